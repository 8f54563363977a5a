/*
 * Checks that travel, expedition, enter and leave move the player to the right dimension and build
 * what they land on. Each test calls a command through act and then reads block states, NPCs and
 * bosses in the player's new level. The tests check fixed positions, so they depend on the
 * builders placing the zone frames, island centers and sanctuary at the same coordinates every
 * time.
 */
package fr.daltevel.gameplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.daltevel.HostTestBase;
import fr.daltevel.entity.DaltevelGlitchBoss;
import fr.daltevel.entity.DaltevelNpc;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class TravelTest extends HostTestBase {
    @Test
    void travelBuildsEachGroupZoneWithItsResidentsAndTakesThePlayerThere() {
        // Map.of gives no fixed order, so each zone's checks depend only on that zone's own travel
        // command.
        Map<String, ResourceKey<Level>> levels = Map.of("school", DaltevelGameplayLogic.SCHOOL_DALTEVEL_LEVEL,
                "stage", DaltevelGameplayLogic.STAGE_DALTEVEL_LEVEL, "street", DaltevelGameplayLogic.STREET_DALTEVEL_LEVEL,
                "wonderland", DaltevelGameplayLogic.WONDERLAND_DALTEVEL_LEVEL, "empty", DaltevelGameplayLogic.EMPTY_DALTEVEL_LEVEL);
        Map<String, String> residents = Map.of("school", "ichika", "stage", "minori", "street", "kohane",
                "wonderland", "tsukasa", "empty", "kanade");
        levels.forEach((zone, key) -> {
            act("/daltevel travel " + zone);
            ServerLevel level = player().serverLevel();
            assertEquals(key, level.dimension(), zone);
            assertTrue(saw("Travelling to " + zone + "."), seen.toString());
            // Every group zone has reinforced deepslate at the same two positions, and its
            // resident NPC stands somewhere within the box around the origin.
            assertTrue(level.getBlockState(new BlockPos(92, 96, 0)).is(Blocks.REINFORCED_DEEPSLATE), zone);
            assertTrue(level.getBlockState(new BlockPos(96, 94, 1)).is(Blocks.REINFORCED_DEEPSLATE), zone);
            assertTrue(level.getEntitiesOfClass(DaltevelNpc.class, new AABB(-108, 80, -108, 108, 170, 108))
                    .stream().anyMatch(npc -> npc.profile().id().equals(residents.get(zone))), zone);
            // Each visit tags the player with the zone's name. The story uses these tags to decide
            // when a chapter can move forward.
            assertTrue(player().getTags().contains("daltevel.visit." + zone), zone);
        });
    }

    @Test
    void travelMyPreparesTheHomeIslandAndLandsThePlayerOnIt() {
        act("/daltevel travel my");
        ServerLevel level = player().serverLevel();
        assertEquals(DaltevelGameplayLogic.MY_DALTEVEL_LEVEL, level.dimension());
        // The home island has grass at CENTER and bedrock 16 blocks below it, and the player lands
        // on the block just above CENTER.
        assertTrue(level.getBlockState(MyDaltevelBuilder.CENTER).is(Blocks.GRASS_BLOCK));
        assertTrue(level.getBlockState(MyDaltevelBuilder.CENTER.offset(0, -16, 0)).is(Blocks.BEDROCK));
        assertEquals(MyDaltevelBuilder.CENTER.above(), player().blockPosition());
    }

    @Test
    void expeditionsBuildTheirOwnIslandsAndLandThePlayerOnThePad() {
        // All four islands share one dimension and sit 96 blocks apart, each with its own surface
        // height.
        Map<String, BlockPos> centers = Map.of("crystal", new BlockPos(0, 82, 0), "melody", new BlockPos(96, 84, 0),
                "quarry", new BlockPos(0, 80, 96), "festival", new BlockPos(96, 83, 96));
        centers.forEach((island, center) -> {
            act("/daltevel expedition " + island);
            ServerLevel level = player().serverLevel();
            assertEquals(DaltevelGameplayLogic.MY_DALTEVEL_EXPEDITIONS_LEVEL, level.dimension(), island);
            // Each island has a lodestone 5 blocks below its center and a smooth quartz pad just
            // above it. The player stands two blocks above the center.
            assertTrue(level.getBlockState(center.below(5)).is(Blocks.LODESTONE), island);
            assertTrue(level.getBlockState(center.above()).is(Blocks.SMOOTH_QUARTZ), island);
            assertEquals(center.above(2), player().blockPosition(), island);
        });
        // A crystal decoration away from the center sits on the lowered surface
        ServerLevel level = player().serverLevel();
        // The amethyst block at y 82 sits directly on moss at y 81.
        assertTrue(level.getBlockState(new BlockPos(5, 82, -6)).is(Blocks.AMETHYST_BLOCK));
        assertTrue(level.getBlockState(new BlockPos(5, 81, -6)).is(Blocks.MOSS_BLOCK));
    }

    @Test
    void enterReachesTheSanctuaryWithTheLostMikuAndLeaveReturnsToTheOverworld() {
        // Campaign chapter 5 opens the Broken Daltevel. Cyan glass lies just west of CENTER, and
        // one lost Miku waits nearby.
        setScore(DaltevelProfile.V10_CHAPTER, 5);
        act("/daltevel travel broken");
        ServerLevel level = player().serverLevel();
        assertEquals(DaltevelGameplayLogic.BROKEN_DALTEVEL_LEVEL, level.dimension());
        assertTrue(saw("You entered the Daltevel."), seen.toString());
        assertTrue(level.getBlockState(MyDaltevelBuilder.CENTER.offset(-1, 0, 0)).is(Blocks.CYAN_STAINED_GLASS));
        assertEquals(1, lostMikus(level));
        // Leaving returns the player to the overworld at 0, 65, 0.
        act("/daltevel leave");
        assertEquals(Level.OVERWORLD, player().level().dimension());
        assertEquals(new BlockPos(0, 65, 0), player().blockPosition());
        assertTrue(saw("You left the Daltevel."), seen.toString());
    }

    @Test
    void theBrokenDaltevelOpensOnlyFromCampaignChapterFiveAndKeepsOneLostMiku() {
        // At chapter 4 both enter and travel broken are refused, and the player stays in the
        // overworld.
        setScore(DaltevelProfile.V10_CHAPTER, 4);
        act("/daltevel enter");
        assertTrue(saw("The Broken Daltevel is still locked."), seen.toString());
        assertEquals(Level.OVERWORLD, player().level().dimension());
        act("/daltevel travel broken");
        assertEquals(Level.OVERWORLD, player().level().dimension());
        setScore(DaltevelProfile.V10_CHAPTER, 5);
        // Entering a second time does not spawn another lost Miku.
        act("/daltevel enter", "/daltevel leave", "/daltevel enter");
        assertEquals(DaltevelGameplayLogic.BROKEN_DALTEVEL_LEVEL, player().level().dimension());
        assertEquals(1, lostMikus(player().serverLevel()));
    }

    private static int lostMikus(ServerLevel level) {
        // Counts glitch bosses within 24 blocks of the block 7 south of CENTER and one block up.
        return level.getEntitiesOfClass(DaltevelGlitchBoss.class, new AABB(MyDaltevelBuilder.CENTER.offset(0, 1, 7)).inflate(24)).size();
    }
}
