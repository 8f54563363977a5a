/*
 * Spawns member NPCs from spawn eggs next to placed furniture and ticks until their pose changes.
 * It also runs the Broken Daltevel entry and the Lost Miku rescue through commands and
 * interaction. spawn uses the egg on y 63 and takes the first NPC in the one-block box at y 64. If
 * no NPC is there, get(0) throws.
 */
package fr.daltevel.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.daltevel.HostTestBase;
import fr.daltevel.gameplay.DaltevelCardCollection;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class NpcAndBossTest extends HostTestBase {
    private DaltevelNpc spawn(String member, int x, int z) {
        act("give daltevel:" + member + "_spawn_egg", "useon " + x + " 63 " + z);
        return player().serverLevel().getEntitiesOfClass(DaltevelNpc.class, new AABB(new BlockPos(x, 64, z))).get(0);
    }

    private Pose firstActivity(DaltevelNpc npc) {
        // Ticks one at a time until the NPC stops standing, giving up after 4000 ticks. It returns
        // whatever pose the NPC then has.
        for (int i = 0; i < 4000 && npc.getPose() == Pose.STANDING; i++) {
            act("tick");
        }
        return npc.getPose();
    }

    @Test
    void membersSitSleepAndInspectNearFurniture() {
        act("give daltevel:miku_lounge_chair", "useon 4000 64 0", "give minecraft:red_bed", "useon 4100 64 0",
                "give minecraft:chest", "useon 4200 64 0");
        DaltevelNpc sitter = spawn("ichika", 4003, 0);
        DaltevelNpc sleeper = spawn("saki", 4103, 0);
        DaltevelNpc inspector = spawn("honami", 4203, 0);
        assertEquals(Pose.SITTING, firstActivity(sitter));
        // The sitter has moved toward the chair at x 4000, so its x ends below its spawn at 4003.
        assertTrue(sitter.getX() < 4003.0);
        assertEquals(Pose.SLEEPING, firstActivity(sleeper));
        assertEquals(Pose.CROUCHING, firstActivity(inspector));
    }

    @Test
    void membersPickTheNearestFurnitureAndStandUpAfterwards() {
        // The sofa is 5 blocks away on one side and the bed 2 on the other. The NPC must choose
        // the nearer bed and sleep.
        act("give daltevel:studio_sofa_kit", "useon 4300 63 -5", "give minecraft:red_bed", "useon 4300 64 2");
        DaltevelNpc npc = spawn("shiho", 4300, 0);
        assertEquals(Pose.SLEEPING, firstActivity(npc));
        // It must stand again within 600 ticks. An NPC spawned with no furniture near stays
        // standing.
        for (int i = 0; i < 600 && npc.getPose() != Pose.STANDING; i++) {
            act("tick");
        }
        assertEquals(Pose.STANDING, npc.getPose());
        DaltevelNpc alone = spawn("minori", 4400, 0);
        act("tick 600");
        assertEquals(Pose.STANDING, alone.getPose());
    }

    @Test
    void lostMikuCannotBeRescuedBeforeTheStoryAllows() {
        // With no progress, entry is refused. A chapter score of 5 allows entry, but interacting
        // with the broken Miku still refuses the rescue and leaves a glitch boss within 64 blocks.
        act("/daltevel enter");
        assertTrue(saw("The Broken Daltevel is still locked."), seen.toString());
        setScore("daltevel_v10_ch", 5);
        act("/daltevel enter", "interact daltevel:broken_miku");
        assertTrue(saw("[chat] You cannot rescue Miku yet."), seen.toString());
        assertFalse(player().serverLevel().getEntitiesOfClass(DaltevelGlitchBoss.class, player().getBoundingBox().inflate(64)).isEmpty());
    }

    @Test
    void rescuingLostMikuBringsMikuBackAndEndsTheStory() {
        // The daltevel.story.6 tag is enough for entry and rescue. The rescue must remove the
        // boss, leave one Miku NPC inside the boss's box, set story chapter 7 of 7 and make card
        // 27 owned.
        player().addTag("daltevel.story.6");
        act("/daltevel enter");
        DaltevelGlitchBoss boss = player().serverLevel().getEntitiesOfClass(DaltevelGlitchBoss.class, player().getBoundingBox().inflate(64)).get(0);
        act("interact daltevel:broken_miku", "/daltevel story status");
        assertTrue(saw("[chat] Miku is saved!"), seen.toString());
        assertTrue(saw("[chat] Story chapter 7 / 7"), seen.toString());
        assertTrue(boss.isRemoved());
        List<DaltevelNpc> miku = player().serverLevel().getEntitiesOfClass(DaltevelNpc.class, boss.getBoundingBox(),
                npc -> npc.profile() == DaltevelNpcProfile.MIKU);
        assertEquals(1, miku.size());
        assertTrue(DaltevelCardCollection.get(player(), 27).owned());
    }
}
