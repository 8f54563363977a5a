// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource: the cause of some damage.
package net.minecraft.world.damagesource;

public class DamageSource {
    public DamageSource(String msgId) {
    }
}
