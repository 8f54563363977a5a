// Stand-in for Minecraft's net.minecraft.world.entity.decoration.PaintingVariant: a painting's size in blocks and its art.
package net.minecraft.world.entity.decoration;

import net.minecraft.resources.ResourceLocation;

public record PaintingVariant(int width, int height, ResourceLocation assetId) {
}
