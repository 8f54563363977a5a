/*
 * Checks what logging in and letting server ticks pass do for a player: the starting grants, the
 * once-per-day login reward, the welcome screen, and the intro and welcome-back scenes. It also
 * covers zone-arrival memories and the My DALTEVEL rules. Each test drives time with "tick n",
 * "relog" and "fall n" through act and reads scoreboard objectives through score. Most effects
 * only show up after enough ticks have passed, so each tick count is long enough for the effect
 * being checked to land.
 */
package fr.daltevel.gameplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.daltevel.DaltevelContent;
import fr.daltevel.DaltevelEntities;
import fr.daltevel.HostTestBase;
import fr.daltevel.entity.DaltevelGlitchBoss;
import fr.daltevel.entity.DaltevelNpc;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class LoginAndTickTest extends HostTestBase {
    @Test
    void loginSetsUpObjectivesStarterGrantsDailyRewardCampaignAndWelcome() {
        // A first login gives 20 practice points, 1 gacha ticket, 26 owned cards, login day 1, 300
        // crystals and chapter 1. It also sets the welcome to 1, which stands for pending.
        assertTrue(saw("[chat] Welcome to DALTEVEL!"), seen.toString());
        assertNotNull(host.server.getScoreboard().getObjective(DaltevelProfile.V11_WELCOME));
        assertEquals(20, score(DaltevelProfile.PRACTICE_POINTS));
        assertEquals(1, score(DaltevelProfile.GACHA_TICKETS));
        assertEquals(26, DaltevelCardCollection.ownedCount(player()));
        assertEquals(1, score(DaltevelProfile.LOGIN_DAYS));
        assertEquals(300, DaltevelCurrency.get(player()));
        assertEquals(1, score(DaltevelProfile.V10_CHAPTER));
        assertEquals(1, score(DaltevelProfile.V11_WELCOME));
        // The welcome screen opens only after some ticks, not at the moment of login.
        act("tick 20");
        assertTrue(saw("[screen] DaltevelWelcomeScreen"), seen.toString());
    }

    @Test
    void loggingInAgainTheSameDayGrantsNothingTwiceAndKeepsTheWelcomeDone() {
        // While the welcome is pending, each login opens the screen again within 19 ticks, so the
        // screen appears twice here.
        act("tick 19", "relog", "tick 19");
        assertEquals(2, seen.stream().filter(line -> line.equals("[screen] DaltevelWelcomeScreen")).count(), seen.toString());
        // memories welcome sets the welcome value to 2. After that a relog opens no screen and
        // repeats none of the day's grants.
        act("/daltevel memories welcome", "relog", "tick 25");
        assertFalse(saw("[screen] DaltevelWelcomeScreen"), seen.toString());
        assertEquals(1, score(DaltevelProfile.LOGIN_DAYS));
        assertEquals(300, DaltevelCurrency.get(player()));
        assertEquals(20, score(DaltevelProfile.PRACTICE_POINTS));
        assertEquals(2, score(DaltevelProfile.V11_WELCOME));
        // After the stored login days are filled with earlier days and a full day of 24000 ticks
        // passes, the next relog counts as login day 2 and pays 100 crystals. A second relog on
        // that same day pays nothing.
        fillWithEarlierDays("daltevel.v8.login.");
        act("tick 24000", "relog");
        assertTrue(saw("[chat] Login day 2: +100 crystals"), seen.toString());
        act("relog");
        assertFalse(saw("Login day"), seen.toString());
    }

    @Test
    void aStoryPlayerLoggingInGetsTheWelcomeBackSequence() {
        // A player who has started the story gets the welcome-back lines within 225 ticks of
        // relogging, together with the first memory fragment.
        act("/daltevel story start", "relog", "tick 225");
        assertTrue(saw("Miku: Welcome back!"), seen.toString());
        assertEquals(1, count(DaltevelContent.FIRST_MEMORY_FRAGMENT.get()));
    }

    @Test
    void introBeatsGiveKeepsakesAndStartTheStoryThenAZoneArrivalRestoresItsMemory() {
        // After 330 ticks the intro has run: it hands out the first fragment and Miku's letter and
        // sets the story to stage 1.
        act("tick 330");
        assertTrue(saw("Miku: Welcome to the Daltevel."), seen.toString());
        assertEquals(1, count(DaltevelContent.FIRST_MEMORY_FRAGMENT.get()));
        assertEquals(1, count(DaltevelContent.MIKU_FIRST_LETTER.get()));
        assertEquals(1, DaltevelStory.stage(player()));
        // Staying 190 ticks in the school zone restores its memory. That sets bit 0 of
        // V10_MEMORIES and brings the fragment count to 3.
        act("/daltevel travel school", "tick 190");
        assertTrue(saw("Memory restored: School Daltevel"), seen.toString());
        assertEquals(1, score(DaltevelProfile.V10_MEMORIES));
        assertEquals(3, count(DaltevelContent.MEMORY_FRAGMENT.get()));
    }

    @Test
    void leavingAZoneCancelsItsArrivalAndAnArrivalIsRestoredOnlyOnce() {
        // Leaving the stage zone only 30 ticks after arriving cancels the arrival, so no memory
        // bit is set.
        act("tick 330", "/daltevel travel stage", "tick 30", "/daltevel leave", "tick 190");
        assertEquals(0, score(DaltevelProfile.V10_MEMORIES));
        // The stage memory is bit 1, so the value becomes 0b10 = 2. The second full stay restores
        // nothing new, and the fragment count stays at 3.
        act("/daltevel travel stage", "tick 190", "/daltevel leave", "/daltevel travel stage", "tick 190");
        assertEquals(2, score(DaltevelProfile.V10_MEMORIES));
        assertEquals(3, count(DaltevelContent.MEMORY_FRAGMENT.get()));
    }

    @Test
    void myDaltevelGroundsFlightClearsHostilesBringsVisitorsAndStopsFallDamage() {
        // After 40 ticks in My DALTEVEL the player can no longer fly and the nearby glitch boss is
        // removed. At least two visitors arrive, and the visitor day is stored as dayTime / 24000
        // + 1, which makes day 0 store 1.
        act("/daltevel travel my", "fly");
        DaltevelGlitchBoss hostile = spawnBossNearPlayer();
        act("tick 40");
        assertFalse(player().getAbilities().mayfly);
        assertFalse(player().getAbilities().flying);
        assertTrue(hostile.isRemoved());
        assertTrue(visitors().size() >= 2);
        assertTrue(saw("came to visit!"), seen.toString());
        int day = score(DaltevelProfile.V10_VISITOR_DAY);
        assertEquals(player().serverLevel().getDayTime() / 24000L + 1, day);
        // Falling 40 blocks there leaves health at 20/20.
        act("fall 40");
        assertTrue(saw("[health] 20/20"), seen.toString());
    }

    @Test
    void aNewDaySendsYesterdaysVisitorsHome() {
        act("/daltevel travel my", "tick 40");
        DaltevelNpc yesterday = visitors().get(0);
        ServerLevel level = player().serverLevel();
        // Moving the clock forward 24000 ticks starts a new day. The next check removes
        // yesterday's visitors, brings new ones and stores the new day number.
        level.setDayTime(level.getDayTime() + 24000L);
        act("tick 40");
        assertTrue(yesterday.isRemoved());
        assertEquals(level.getDayTime() / 24000L + 1, score(DaltevelProfile.V10_VISITOR_DAY));
        assertTrue(visitors().size() >= 2);
        // Another player's first visit that day leaves this player's visitors where they are
        DaltevelNpc today = visitors().get(0);
        // The neighbour travels home on the same day, which adds one more "came to visit!" line,
        // for two in all.
        host.login("Neighbour");
        act("/daltevel travel my", "tick 40");
        assertFalse(today.isRemoved());
        assertEquals(2, seen.stream().filter(line -> line.contains("came to visit!")).count(), seen.toString());
    }

    @Test
    void myDaltevelRulesHoldOnExpeditionsWithoutVisitorsButNotInTheOverworld() {
        // Expedition islands follow the same rules: flight is removed and falls do no damage, but
        // the visitor day stays 0 because no visitors come.
        act("/daltevel expedition melody", "fly", "tick 40");
        assertFalse(player().getAbilities().mayfly);
        assertEquals(0, score(DaltevelProfile.V10_VISITOR_DAY));
        act("fall 40");
        assertTrue(saw("[health] 20/20"), seen.toString());
        act("/daltevel leave", "fly", "tick 20");
        assertTrue(player().getAbilities().mayfly);
        // Back in the overworld flight is allowed again and a 10-block fall does normal damage: 10
        // - 3 = 7, leaving 13/20.
        act("fall 10");
        assertTrue(saw("[health] 13/20"), seen.toString());
    }

    @Test
    void aPlayerSavedInTheOldMyDaltevelIsMovedToTheNewOne() {
        // A player saved in the my_daltevel_v11 dimension is moved to MY_DALTEVEL_LEVEL within one
        // tick and told that the terrain was repaired.
        ServerLevel legacy = host.server.getLevel(ResourceKey.create(Registries.DIMENSION,
                ResourceLocation.fromNamespaceAndPath("daltevel", "my_daltevel_v11")));
        player().teleportTo(legacy, 0.5, 120.0, 0.5, 0.0F, 0.0F);
        act("tick 1");
        assertEquals(DaltevelGameplayLogic.MY_DALTEVEL_LEVEL, player().level().dimension());
        assertTrue(saw("My DALTEVEL terrain repaired for V11.1."), seen.toString());
    }

    private DaltevelGlitchBoss spawnBossNearPlayer() {
        // Places a newly created broken Miku boss 3 blocks east of the player, where the My
        // DALTEVEL clearing will find it.
        DaltevelGlitchBoss boss = DaltevelEntities.BROKEN_MIKU.get().create(player().serverLevel());
        boss.moveTo(player().getX() + 3, player().getY(), player().getZ(), 0.0F, 0.0F);
        player().serverLevel().addFreshEntity(boss);
        return boss;
    }

    /**
     * Counts as visitors only the NPCs tagged daltevel.v10.visitor within 8 blocks of the player's
     * block.
     */
    private List<DaltevelNpc> visitors() {
        return player().serverLevel().getEntitiesOfClass(DaltevelNpc.class, new AABB(player().blockPosition()).inflate(8.0),
                npc -> npc.getTags().contains("daltevel.v10.visitor"));
    }
}
