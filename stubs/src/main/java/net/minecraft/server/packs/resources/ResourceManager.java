// Stand-in for Minecraft's net.minecraft.server.packs.resources.ResourceManager: looks resources up in assets/<namespace>/<path> on the classpath.
package net.minecraft.server.packs.resources;

import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    public Optional<Resource> getResource(ResourceLocation location) {
        String path = "assets/" + location.getNamespace() + "/" + location.getPath();
        return Optional.ofNullable(ResourceManager.class.getClassLoader().getResource(path)).map(Resource::new);
    }
}
