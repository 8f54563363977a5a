// Stand-in for Minecraft's net.minecraft.world.level.block.Mirror.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    /**
     * This stub has no NONE constant, unlike Minecraft's Mirror.
     */
    LEFT_RIGHT, FRONT_BACK;

    public Rotation getRotation(Direction direction) {
        boolean zAxis = direction == Direction.NORTH || direction == Direction.SOUTH;
        boolean xAxis = direction == Direction.EAST || direction == Direction.WEST;
        return this == LEFT_RIGHT && zAxis || this == FRONT_BACK && xAxis ? Rotation.CLOCKWISE_180 : Rotation.NONE;
    }
}
