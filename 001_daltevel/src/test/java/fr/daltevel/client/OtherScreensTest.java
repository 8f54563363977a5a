/*
 * Clicks through the story, support, memory album, chapter, map, live, music, team, event,
 * practice, character and collection screens. Each step is checked through the chat or action-bar
 * lines it produces, the screen it opens, the dimension reached or the scores it changes. The live
 * test replays a chart read from DaltevelLiveRules. It ticks up to each note's target tick and
 * presses that note's lane key, holding for the note's duration when the note is a hold.
 */
package fr.daltevel.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.daltevel.HostTestBase;
import fr.daltevel.gameplay.DaltevelLiveRules;
import fr.daltevel.gameplay.DaltevelProfile;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OtherScreensTest extends HostTestBase {
    /**
     * Launcher key names indexed by a note's lane number, 0 to 4.
     */
    private static final String[] LANES = {"d", "f", "space", "j", "k"};

    @BeforeEach
    void skipWelcome() {
        act("/daltevel memories welcome");
    }

    @Test
    void storyScreensSendStoryAndMemoriesCommands() {
        act("key K", "click 170 71", "click 299 183", "click 370 183");
        // Starting the story must print both the opening line and the chapter 1 of 7 status.
        assertTrue(saw("[chat] The story begins.") && saw("[chat] Story chapter 1 / 7"), seen.toString());
        act("click 335 208");
        // A new player has no memory fragments, so this unlock is refused with the 8-fragment
        // requirement.
        assertTrue(saw("[chat] You need 8 memory fragments."), seen.toString());
        act("click 335 157");
        assertInstanceOf(DaltevelStoryChapterScreen.class, host.minecraft.screen);
        act("esc", "click 362 28", "click 262 40");
        assertInstanceOf(DaltevelV10SupportScreen.class, host.minecraft.screen);
        // Two support actions in turn: reduced effects switched on, then a recovery.
        act("click 341 148", "click 213 148");
        assertTrue(saw("[chat] Reduced effects on.") && saw("[chat] Recovery done"), seen.toString());
        act("esc", "click 352 40");
        assertInstanceOf(DaltevelMemoryAlbumScreen.class, host.minecraft.screen);
        act("esc", "click 82 210");
        assertInstanceOf(DaltevelV10ChapterScreen.class, host.minecraft.screen);
        act("esc", "click 213 210");
        assertTrue(saw("[chat] Chapter 1 / 6"), seen.toString());
    }

    @Test
    void mapTileTravelsToTheZone() {
        act("key K", "click 268 71", "click 120 80");
        assertTrue(saw("[actionbar] Travelling to school."), seen.toString());
        assertEquals("school_daltevel_v101", player().level().dimension().location().getPath());
    }

    @Test
    void liveScreenStartsPlaysByKeysRewardsAndCancelsOnEscape() {
        // Clears are read first, so the check needs exactly one more clear, whatever the starting
        // count.
        int clears = score("daltevel_live_v8");
        act("key K", "click 170 141", "click 213 96");
        assertTrue(saw("[screen] DaltevelLiveScreen"), seen.toString());
        List<DaltevelLiveRules.Note> chart = DaltevelLiveRules.chart("leo_need", "normal");
        // A press during the countdown is too early for the first note and is not judged
        act("press " + LANES[chart.get(0).lane()]);
        // age holds the tick already reached, and each note only ticks the gap to its target. For
        // example, a note at 60 after age 40 ticks 20. A hold also ticks its duration and
        // releases, moving age to its end tick so the next gap starts there.
        int age = 0;
        for (DaltevelLiveRules.Note note : chart) {
            if (note.targetTick() > age) {
                act("tick " + (note.targetTick() - age));
                age = note.targetTick();
            }
            act("press " + LANES[note.lane()]);
            if (note.kind() == DaltevelLiveRules.NoteKind.HOLD) {
                act("tick " + note.duration(), "release " + LANES[note.lane()]);
                age = note.endTick();
            }
        }
        // Forty extra ticks let the live end and record one clear and one full combo.
        act("tick 40");
        assertEquals(clears + 1, score("daltevel_live_v8"));
        assertEquals(1, score(DaltevelProfile.FULL_COMBOS));
        // Starting again and then escaping cancels the live. That must stop the playing music and
        // return to the select screen.
        act("click 213 207", "click 213 96", "esc");
        assertTrue(saw("[sound] stop minecraft:music_disc.cat"), seen.toString());
        assertInstanceOf(DaltevelLiveSelectScreen.class, host.minecraft.screen);
    }

    @Test
    void musicTeamEventProgressCharacterAndCollectionScreensAct() {
        setScore("daltevel_crystals", 1000);
        // From 1000 crystals these clicks play and stop a preview and buy something costing 450,
        // leaving 550.
        act("key K", "click 268 141", "click 100 78", "click 283 166", "click 358 166", "click 321 191");
        assertTrue(saw("[chat] Playing a preview of glow.") && saw("[chat] Music stopped."), seen.toString());
        assertEquals(550, score("daltevel_crystals"));
        act("esc", "click 268 176", "click 350 130");
        // After the team click, all 5 slots of team 0 must hold a card index.
        for (int slot = 0; slot < 5; slot++) {
            assertTrue(DaltevelProfile.teamCard(player(), 0, slot) >= 0);
        }
        act("esc", "click 366 176", "click 313 115");
        assertInstanceOf(DaltevelEventStoryScreen.class, host.minecraft.screen);
        // Three advances through the event story leave daltevel_evt_story at 1.
        act("click 345 210", "click 345 210", "click 345 210");
        assertEquals(1, score("daltevel_evt_story"));
        // With 10 daltevel_wish_p set, the practice screen clicks must add exactly 10 practice.
        setScore("daltevel_wish_p", 10);
        int practice = score("daltevel_practice");
        act("esc", "click 170 211", "click 240 214", "click 120 88");
        assertEquals(practice + 10, score("daltevel_practice"), seen.toString());
        act("esc", "esc", "click 170 106");
        assertInstanceOf(DaltevelCharacterScreen.class, host.minecraft.screen);
        act("esc", "click 170 176");
        assertInstanceOf(DaltevelCollectionScreen.class, host.minecraft.screen);
    }
}
