/*
 * Client-side game-event hooks that open the mod's screens. Each tick advances
 * DaltevelClientRuntime and turns queued presses of the three key bindings into screens, and
 * right-clicking a mod NPC opens its dialogue.
 */
package fr.daltevel.client;

import fr.daltevel.entity.DaltevelNpc;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

@EventBusSubscriber(modid = "daltevel", value = Dist.CLIENT)
public final class DaltevelClientRuntimeEvents {
    private DaltevelClientRuntimeEvents() {
    }

    @SubscribeEvent
    public static void onClientTick(final ClientTickEvent.Post event) {
        final Minecraft minecraft = Minecraft.getInstance();
        // The runtime ticks before key handling, so a welcome screen opened this tick blocks the
        // hotkeys below.
        DaltevelClientRuntime.tick(minecraft);
        // Each loop drains every queued press so none carry over. A screen opens only in a world
        // with no screen already open, so extra presses in the same tick do nothing.
        while (DaltevelClientEvents.OPEN_HUB.consumeClick()) {
            if (minecraft.player != null && minecraft.screen == null) {
                minecraft.setScreen(new DaltevelHubScreen());
            }
        }
        while (DaltevelClientEvents.OPEN_PHONE.consumeClick()) {
            if (minecraft.player != null && minecraft.screen == null) {
                minecraft.setScreen(new DaltevelPhoneScreen());
            }
        }
        while (DaltevelClientEvents.OPEN_OPTIONS.consumeClick()) {
            if (minecraft.player != null && minecraft.screen == null) {
                // Opened with no parent screen.
                minecraft.setScreen(new DaltevelOptionsScreen(null));
            }
        }
    }

    @SubscribeEvent
    public static void onEntityInteract(final PlayerInteractEvent.EntityInteract event) {
        final Minecraft minecraft = Minecraft.getInstance();
        // The event fires on both logical sides; only the client side opens a screen, and only
        // while no other screen is open.
        if (event.getLevel().isClientSide() && minecraft.screen == null && event.getTarget() instanceof DaltevelNpc npc) {
            minecraft.setScreen(new DaltevelDialogueScreen(npc));
        }
    }
}
