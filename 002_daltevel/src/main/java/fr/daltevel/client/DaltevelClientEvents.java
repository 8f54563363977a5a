/*
 * Client-only setup on the mod event bus. It declares two key mappings in the daltevel category, K
 * for the hub and J for the phone, and registers them. It also binds entity renderers: each NPC
 * type gets the shared NPC renderer and the broken-Miku entity gets the glitch boss renderer. The
 * key mappings are public static so the client tick handler can poll their clicks.
 */
package fr.daltevel.client;

import com.mojang.blaze3d.platform.InputConstants;

import fr.daltevel.DaltevelEntities;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = "daltevel", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class DaltevelClientEvents
{
    /**
     * K and J are only defaults; the player can rebind them in the controls menu.
     */
    public static final KeyMapping OPEN_HUB = new KeyMapping("key.daltevel.open_hub", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_K,
            "key.categories.daltevel");
    public static final KeyMapping OPEN_PHONE = new KeyMapping("key.daltevel.open_phone", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_J,
            "key.categories.daltevel");

    private DaltevelClientEvents()
    {
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event)
    {
        // One renderer factory is reused for every type in NPC_TYPES, so all NPC types render
        // through the same renderer class.
        DaltevelEntities.NPC_TYPES.forEach(type -> event.registerEntityRenderer(type.get(), DaltevelNpcRenderer::new));
        event.registerEntityRenderer(DaltevelEntities.BROKEN_MIKU.get(), DaltevelGlitchBossRenderer::new);
    }

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event)
    {
        event.register(OPEN_HUB);
        event.register(OPEN_PHONE);
    }
}
