// Stand-in for Minecraft's net.minecraft.world.phys.HitResult: what a look or click hit.
package net.minecraft.world.phys;

public abstract class HitResult {
    protected HitResult(Vec3 location) { }
}
