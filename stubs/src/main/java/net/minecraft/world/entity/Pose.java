// Stand-in for Minecraft's net.minecraft.world.entity.Pose: the body pose of an entity.
package net.minecraft.world.entity;

public enum Pose {
    STANDING, SLEEPING, CROUCHING,
    SITTING
}
