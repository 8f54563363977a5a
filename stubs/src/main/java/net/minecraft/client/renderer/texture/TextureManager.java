// Stand-in for Minecraft's net.minecraft.client.renderer.texture.TextureManager: names dynamic textures as the real one does.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

/**
 * release only drops the map entry here, whereas the game also frees the texture's GPU id.
 */
public class TextureManager {
    private final Map<ResourceLocation, DynamicTexture> byPath = new HashMap<>();
    private final Map<String, Integer> prefixRegister = new HashMap<>();

    public ResourceLocation register(String name, DynamicTexture texture) {
        int id = prefixRegister.merge(name, 1, Integer::sum);
        ResourceLocation location = ResourceLocation.withDefaultNamespace(String.format("dynamic/%s_%d", name, id));
        byPath.put(location, texture);
        return location;
    }

    public void release(ResourceLocation location) {
        byPath.remove(location);
    }
}
