// Stand-in for Minecraft's net.minecraft.client.renderer.texture.DynamicTexture: holds the image (never uploaded).
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture {
    public DynamicTexture(NativeImage pixels) {
    }

    public void setFilter(boolean blur, boolean mipmap) {}
}
