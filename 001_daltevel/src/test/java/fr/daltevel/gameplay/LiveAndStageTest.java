/*
 * Plays rhythm lives and builds performance spaces through /daltevel commands, then checks the
 * chat, actionbar and sound lines collected in seen and the scoreboard values that record clears,
 * crystals and wish pieces. The live tests follow one chart from start to clear or failure. The
 * stage, gallery and showcase tests first move the player to a fixed spot and then look for the
 * blocks, NPCs and paintings built around that spot.
 */
package fr.daltevel.gameplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.daltevel.DaltevelContent;
import fr.daltevel.HostTestBase;
import fr.daltevel.client.DaltevelCardCatalog;
import fr.daltevel.entity.DaltevelNpc;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.decoration.Painting;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class LiveAndStageTest extends HostTestBase {
    /**
     * Sends one hit per note from from up to but not including to, so hits(0, 31, ...) covers
     * notes 0 to 30 and leaves note 31, the last of the 32-note chart, for the caller.
     */
    private void hits(int from, int to, String judgement) {
        for (int note = from; note < to; note++) act("/daltevel live hit " + note + " " + judgement);
    }

    /**
     * Moves the player to the middle of the block column at height 100 and returns that block
     * position, which the tests then use as the center of the built stage or gallery.
     */
    private BlockPos standAt(int x, int z) {
        player().teleportTo(player().serverLevel(), x + 0.5, 100, z + 0.5, 0.0F, 0.0F);
        return player().blockPosition();
    }

    /**
     * Searches 48 blocks around center and keeps only paintings whose variant key has the daltevel
     * namespace. orElseThrow fails the test if a painting's variant has no registry key.
     */
    private List<Painting> daltevelPaintings(BlockPos center) {
        return player().serverLevel().getEntitiesOfClass(Painting.class, new AABB(center).inflate(48)).stream()
                .filter(painting -> painting.getVariant().unwrapKey().orElseThrow().location().getNamespace().equals("daltevel")).toList();
    }

    @Test
    void livePlayedToTheLastNoteRewardsByRank() {
        act("/daltevel live start leo_need easy");
        assertTrue(saw("[chat] Live started: C418 - Cat") && saw("[sound] minecraft:music_disc.cat"), seen.toString());
        hits(0, 31, "perfect");
        // The last note is sent on its own so the clear is checked right after it. Thirty-two
        // PERFECT hits give rank S, max combo 32 and +400 crystals, and the record stops.
        act("/daltevel live hit 31 perfect");
        assertTrue(saw("Live clear! C418 - Cat - rank S") && saw("max combo 32, +400 crystals"), seen.toString());
        assertTrue(saw("[sound] stop minecraft:music_disc.cat record") && saw("Full combo!"), seen.toString());
        assertEquals(1, score("daltevel_live_v8"));
        assertEquals(1, score("daltevel_ap_v9"));
        assertEquals(2, score("daltevel_wish_p"));
        // nightcord starts a different song, Otherside. cancel stops its record, and a hit sent
        // after that only gets the actionbar reply that no live is running.
        act("/daltevel live nightcord", "/daltevel live cancel", "/daltevel live hit 0 perfect");
        assertTrue(saw("Live started: Lena Raine - Otherside") && saw("[sound] stop minecraft:music_disc.otherside record")
                && saw("[actionbar] No live is running."), seen.toString());
    }

    @Test
    void judgementsDriveComboHealthAndTheFirstClearBonus() {
        // The second hit on note 0 is ignored, so only one actionbar line appears: PERFECT adds
        // 1000 and the combo becomes 1.
        act("/daltevel live start leo_need easy", "/daltevel live hit 0 perfect", "/daltevel live hit 0 perfect");
        assertEquals(List.of("[actionbar] PERFECT  Combo 1  Score 1000"), seen.stream().filter(line -> line.startsWith("[actionbar]")).toList());
        act("/daltevel live hit 1 great");
        // GREAT adds 700, so 1000 + 700 = 1700, and the combo keeps counting up to 2.
        assertTrue(saw("[actionbar] GREAT  Combo 2  Score 1700"), seen.toString());
        act("/daltevel live hit 2 miss", "/daltevel live hit 3 bogus");
        // A miss drops the combo to 0 but takes nothing from the score, which stays at 1700.
        assertTrue(saw("[actionbar] MISS  Combo 0  Score 1700"), seen.toString());
        hits(4, 11, "miss");
        // The misses on notes 4 to 10 do not end the live yet; the miss on note 11 is the one that
        // fails it.
        assertFalse(saw("Live clear!"), seen.toString());
        // Crystals are set to 0 so the checks below can show that a failed live pays nothing and
        // records no clear in daltevel_live_v8.
        setScore("daltevel_crystals", 0);
        act("/daltevel live hit 11 miss");
        assertTrue(saw("[chat] Live failed! C418 - Cat") && !saw("Live clear!"), seen.toString());
        assertEquals(0, score("daltevel_crystals"));
        assertEquals(0, score("daltevel_live_v8"));
        act("/daltevel live start leo_need easy");
        hits(0, 32, "good");
        // An all-GOOD first clear ranks C, pays +160 crystals and adds no wish pieces.
        assertTrue(saw("rank C") && saw("+160 crystals"), seen.toString());
        assertEquals(0, score("daltevel_wish_p"));
        act("/daltevel live start leo_need easy");
        hits(0, 32, "good");
        // Clearing the same live again pays only +60, so the first-clear bonus works out to 160 -
        // 60 = 100 crystals.
        assertTrue(saw("rank C") && saw("+60 crystals"), seen.toString());
        act("/daltevel live start memories_finale normal");
        assertTrue(saw("This live unlocks in chapter 6."), seen.toString());
    }

    @Test
    void concertBuildsTheStageWithTheTeamCast() {
        BlockPos stage = standAt(3000, 3000);
        DaltevelCardCatalog.CardEntry leader = DaltevelCardCatalog.byIndex(3);
        // team set 0 0 3 places card index 3 as leader. The concert must then spawn exactly one
        // NPC of that card's character within 18 blocks of the stage.
        act("/daltevel team set 0 0 3", "/daltevel concert");
        assertTrue(saw("started a concert!"), seen.toString());
        // The stage places sea lantern at the player's own block and polished deepslate 5 blocks
        // along both x and z.
        assertEquals(Blocks.SEA_LANTERN, player().serverLevel().getBlockState(stage).getBlock());
        assertEquals(Blocks.POLISHED_DEEPSLATE, player().serverLevel().getBlockState(stage.offset(5, 0, 5)).getBlock());
        assertEquals(1, player().serverLevel().getEntitiesOfClass(DaltevelNpc.class, new AABB(stage).inflate(18)).stream()
                .filter(npc -> npc.profile().id().equals(leader.character())).count());
    }

    @Test
    void galleryHangsAPaintingForEachOwnedFourStar() {
        BlockPos center = standAt(3100, 3000);
        // 2500 event points pay for the card exchange. That card is the only owned four-star, so
        // exactly one painting, miku_r4, is hung.
        setScore("daltevel_event", 2500);
        act("/daltevel event exchange card", "/daltevel gallery");
        assertTrue(saw("[chat] The gallery is ready."), seen.toString());
        List<Painting> paintings = daltevelPaintings(center);
        assertEquals(1, paintings.size());
        assertEquals("miku_r4", paintings.get(0).getVariant().unwrapKey().orElseThrow().location().getPath());
    }

    @Test
    void showcaseOpensOnlyAfterUnlockAndGrantsEverything() {
        BlockPos center = standAt(3200, 3000);
        setScore("daltevel_crystals", 0);
        // While the showcase is locked it grants nothing, and crystals stay at 0.
        act("/daltevel showcase");
        assertTrue(saw("The showcase is locked."), seen.toString());
        assertEquals(0, score("daltevel_crystals"));
        // After unlock prism39 the showcase grants at least 3000 crystals, one music card and
        // every catalog card. It also hangs 26 paintings near a point 30 blocks east and places
        // sea lantern under the player.
        act("/daltevel unlock prism39", "/daltevel showcase");
        assertTrue(saw("The showcase is unlocked!") && saw("Showcase ready"), seen.toString());
        assertTrue(score("daltevel_crystals") >= 3000);
        assertEquals(1, count(DaltevelContent.MUSIC_CARD.get()));
        assertEquals(DaltevelCardCatalog.ALL.size(), DaltevelCardCollection.ownedCount(player()));
        assertEquals(26, daltevelPaintings(center.offset(30, 0, 0)).size());
        assertEquals(Blocks.SEA_LANTERN, player().serverLevel().getBlockState(center).getBlock());
    }
}
