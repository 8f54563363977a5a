/*
 * Checks the single shared boot done through the launcher. The mod object must exist, and the
 * entity, attribute, item, key-mapping and renderer registrations it makes must be visible to the
 * host. The daltevel command tree must also answer a player through chat.
 */
package fr.daltevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.daltevel.client.DaltevelClientEvents;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;

import org.junit.jupiter.api.Test;

class StartTest extends HostTestBase {
    @Test
    void modStartRegistersEntitiesItemsKeysAndRenderers() {
        assertNotNull(host.mod);
        // The count is pinned at 26, so adding or removing an NPC type means changing this number.
        // Each of those types, and the broken Miku, also needs a default attribute supplier.
        assertEquals(26, DaltevelEntities.NPC_TYPES.size());
        DaltevelEntities.NPC_TYPES.forEach(type -> assertTrue(DefaultAttributes.SUPPLIERS.containsKey(type.get())));
        assertTrue(DefaultAttributes.SUPPLIERS.containsKey(DaltevelEntities.BROKEN_MIKU.get()));
        assertTrue(BuiltInRegistries.ITEM.containsKey(ResourceLocation.fromNamespaceAndPath("daltevel", "music_card")));
        assertTrue(host.keyMappings.contains(DaltevelClientEvents.OPEN_HUB));
        assertTrue(host.renderers.renderers.containsKey(DaltevelEntities.MIKU.get()));
    }

    @Test
    void daltevelCommandTreeAnswersInChat() {
        act("/daltevel story status");
        // The drained output is the failure message, so a mismatch prints every line the player
        // saw.
        assertTrue(saw("[chat] Story chapter 0"), seen.toString());
    }
}
