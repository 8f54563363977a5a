// Stand-in for Minecraft's net.minecraft.client.model.geom.ModelPart: empty shell (no entity rendering).
package net.minecraft.client.model.geom;

public final class ModelPart {
}
