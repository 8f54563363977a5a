/*
 * Turns client input into screens. After each client tick it drains the queued clicks on the hub
 * and phone keys. A client-side interaction with a Daltevel NPC opens that NPC's dialogue screen.
 * Each path opens a screen only when a player exists and no screen is already showing.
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
public final class DaltevelClientRuntimeEvents
{
    private DaltevelClientRuntimeEvents()
    {
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event)
    {
        Minecraft minecraft = Minecraft.getInstance();
        // consumeClick returns true once per queued press, so the loop empties the queue. Presses
        // made while a screen is open are therefore dropped, not replayed later. Extra presses in
        // one tick are discarded once the first opens a screen.
        while (DaltevelClientEvents.OPEN_HUB.consumeClick())
        {
            if (minecraft.player != null && minecraft.screen == null)
            {
                minecraft.setScreen(new DaltevelHubScreen());
            }
        }
        while (DaltevelClientEvents.OPEN_PHONE.consumeClick())
        {
            if (minecraft.player != null && minecraft.screen == null)
            {
                minecraft.setScreen(new DaltevelPhoneScreen());
            }
        }
    }

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event)
    {
        Minecraft minecraft = Minecraft.getInstance();
        // Interactions on a server-side level are ignored, so only the client copy opens the
        // dialogue. The screen check stops a second screen from opening over an existing one.
        if (event.getLevel().isClientSide()
                && minecraft.screen == null
                && event.getTarget() instanceof DaltevelNpc npc)
        {
            minecraft.setScreen(new DaltevelDialogueScreen(npc));
        }
    }
}
