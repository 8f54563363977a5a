// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSources: the damage sources of a level.
package net.minecraft.world.damagesource;

public class DamageSources {
    private final DamageSource fall = new DamageSource("fall");
    private final DamageSource generic = new DamageSource("generic");
    private final DamageSource genericKill = new DamageSource("genericKill");

    public DamageSource fall() { return fall; }
    public DamageSource generic() { return generic; }
    public DamageSource genericKill() { return genericKill; }
}
