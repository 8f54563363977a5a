// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSources: the damage sources of a level.
package net.minecraft.world.damagesource;

public class DamageSources {
    private final DamageSource fall = new DamageSource("fall");

    public DamageSource fall() { return fall; }
}
