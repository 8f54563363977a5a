// Stand-in for Minecraft's net.minecraft.core.particles.ParticleTypes: the vanilla particles used here.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

/**
 * Each type here is registered with overrideLimiter false, whereas the game passes true for some,
 * such as electric_spark and wax_off.
 */
public class ParticleTypes {
    public static final SimpleParticleType CHERRY_LEAVES = register("cherry_leaves");
    public static final SimpleParticleType ELECTRIC_SPARK = register("electric_spark");
    public static final SimpleParticleType END_ROD = register("end_rod");
    public static final SimpleParticleType FIREWORK = register("firework");
    public static final SimpleParticleType FLASH = register("flash");
    public static final SimpleParticleType NOTE = register("note");
    public static final SimpleParticleType REVERSE_PORTAL = register("reverse_portal");
    public static final SimpleParticleType WAX_OFF = register("wax_off");

    private static SimpleParticleType register(String name) {
        return Registry.register(BuiltInRegistries.PARTICLE_TYPE, name, new SimpleParticleType(false));
    }
}
