// Stand-in for Minecraft's net.minecraft.world.effect.MobEffect: a status effect kind.
package net.minecraft.world.effect;

public class MobEffect {
    String descriptionId;

    protected MobEffect(MobEffectCategory category, int color) {
    }

    public String getDescriptionId() { return descriptionId; }
}
