// Stand-in for Minecraft's net.minecraft.world.phys.shapes.VoxelShape: a block shape, kept as its bounding box.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

public class VoxelShape {
    VoxelShape(AABB bounds) { }
}
