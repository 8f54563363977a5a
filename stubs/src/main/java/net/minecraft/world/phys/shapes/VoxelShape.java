// Stand-in for Minecraft's net.minecraft.world.phys.shapes.VoxelShape: a block shape, kept as its bounding box.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

public class VoxelShape {
    private final AABB bounds;

    VoxelShape(AABB bounds) { this.bounds = bounds; }

    public boolean isEmpty() { return bounds == null; }

    public AABB bounds() {
        if (bounds == null) throw new UnsupportedOperationException("No bounds for empty shape.");
        return bounds;
    }
}
