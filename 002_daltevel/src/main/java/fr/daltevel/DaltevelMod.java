/*
 * Mod entry point: the constructor hands the mod event bus to the entity, sound and content
 * registrars, then calls DaltevelGameplay.register() without any bus.
 */
package fr.daltevel;

import fr.daltevel.gameplay.DaltevelGameplay;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

@Mod(DaltevelMod.MOD_ID)
public final class DaltevelMod {
    public static final String MOD_ID = "daltevel";

    public DaltevelMod(IEventBus modEventBus, ModContainer modContainer) {
        DaltevelEntities.register(modEventBus);
        DaltevelSounds.register(modEventBus);
        DaltevelContent.register(modEventBus);
        DaltevelGameplay.register();
    }
}
