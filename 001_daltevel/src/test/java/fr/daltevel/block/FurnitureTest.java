/*
 * Places furniture with the launcher's give and useon actions and reads the resulting block states
 * straight from the server level. Kits build their block one above the clicked block and spend one
 * item. Light styles flip a LIT property that drives light emission, while other styles ignore
 * further uses. Every entry of the V12 furniture catalog must have both a block and an item
 * registered under the daltevel namespace.
 */
package fr.daltevel.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.daltevel.DaltevelContent;
import fr.daltevel.HostTestBase;
import fr.daltevel.gameplay.DaltevelV12FurnitureCatalog;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

class FurnitureTest extends HostTestBase {
    private BlockState at(int x, int y, int z) {
        return player().serverLevel().getBlockState(new BlockPos(x, y, z));
    }

    @Test
    void kitsLightsAndCatalogFurnitureArePlacedAndUsed() {
        // Two kits are given so the count left in hand proves exactly one was spent; using the kit
        // on y 64 builds the sofa at y 65.
        act("give daltevel:studio_sofa_kit 2", "useon 3000 64 0");
        assertSame(DaltevelContent.STUDIO_SOFA.get(), at(3000, 65, 0).getBlock());
        assertEquals(1, player().getMainHandItem().getCount());

        // Across this test and the toggle test, two uses on one spot leave the light lit and three
        // leave it unlit. So the first use places it and each later use flips LIT, here giving
        // emission 12.
        act("give daltevel:colorful_stage_light", "useon 3002 65 0", "useon 3002 65 0");
        assertTrue(at(3002, 65, 0).getValue(DaltevelV9FurnitureBlock.LIT));
        assertEquals(12, at(3002, 65, 0).getLightEmission());

        act("give daltevel:melody_floor_lamp", "useon 3004 65 0", "give daltevel:miku_lounge_chair", "useon 3006 65 0");
        assertTrue(at(3004, 65, 0).getBlock() instanceof DaltevelV12FurnitureBlock);
        assertEquals(12, at(3004, 65, 0).getLightEmission());
        assertEquals(0, at(3006, 65, 0).getLightEmission());
        // Each catalog id must resolve to a V12 furniture block and to an item. The id is the
        // assertion message, so a failure names the entry.
        for (DaltevelV12FurnitureCatalog.Furniture furniture : DaltevelV12FurnitureCatalog.ALL) {
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath("daltevel", furniture.id());
            assertTrue(BuiltInRegistries.BLOCK.get(id) instanceof DaltevelV12FurnitureBlock, furniture.id());
            assertTrue(BuiltInRegistries.ITEM.containsKey(id), furniture.id());
        }
    }

    @Test
    void lightsToggleBackAndOnlyLightStylesLightUp() {
        // Three uses mean place, switch on, switch off, so the light ends unlit with zero
        // emission.
        act("give daltevel:colorful_stage_light", "useon 3010 65 0", "useon 3010 65 0", "useon 3010 65 0");
        assertFalse(at(3010, 65, 0).getValue(DaltevelV9FurnitureBlock.LIT));
        assertEquals(0, at(3010, 65, 0).getLightEmission());
        // The piano is used a second time yet stays unlit, so a use only toggles LIT for light
        // styles.
        act("give daltevel:studio_grand_piano", "useon 3012 65 0", "useon 3012 65 0");
        assertFalse(at(3012, 65, 0).getValue(DaltevelV9FurnitureBlock.LIT));
    }

    @Test
    void kitDoesNotBuildOverFurnitureAlreadyThere() {
        // The sofa kit is used on the block under the desk that was just built at y 65. The desk
        // must survive, and the kit must stay in hand unspent.
        act("give daltevel:school_desk_kit", "useon 3020 64 0", "give daltevel:studio_sofa_kit", "useon 3020 64 0");
        assertSame(DaltevelContent.SCHOOL_DESK.get(), at(3020, 65, 0).getBlock());
        assertSame(DaltevelContent.STUDIO_SOFA_KIT.get(), player().getMainHandItem().getItem());
    }
}
