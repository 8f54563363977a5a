// Stand-in for Minecraft's net.minecraft.world.phys.shapes.Shapes: shape factories.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape BLOCK = new VoxelShape(new AABB(0, 0, 0, 1, 1, 1));
    private static final VoxelShape EMPTY = new VoxelShape(null);

    public static VoxelShape block() { return BLOCK; }

    public static VoxelShape box(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        if (minX > maxX || minY > maxY || minZ > maxZ) throw new IllegalArgumentException("The min values need to be smaller or equals to the max values");
        // Only exactly flat boxes become empty here; Minecraft already does so when a side is
        // thinner than 1.0E-7.
        return minX == maxX || minY == maxY || minZ == maxZ ? EMPTY : new VoxelShape(new AABB(minX, minY, minZ, maxX, maxY, maxZ));
    }
}
