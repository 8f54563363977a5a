/*
 * Drives the two story lines with /daltevel commands: the memory-fragment story, with stages
 * checked through DaltevelStory.stage, and the V10 memories campaign, with chapter, memory, choice
 * and album bitmasks kept in scoreboard objectives. Each test sets up a state, tries to move
 * forward, and checks both the success messages and that a failed attempt changes nothing. It also
 * covers support actions such as reduced effects, replaying the intro, album recovery and closing
 * the welcome.
 */
package fr.daltevel.gameplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.daltevel.DaltevelContent;
import fr.daltevel.HostTestBase;

import org.junit.jupiter.api.Test;

class StoryCommandsTest extends HostTestBase {
    @Test
    void storyStartStatusAndAdvanceWithEightFragments() {
        // Starting the story sets stage 1 and gives 2 fragments and a music card. Crystals go from
        // the starting 300 to 1200.
        act("/daltevel story start");
        assertTrue(saw("The story begins."), seen.toString());
        assertEquals(1, DaltevelStory.stage(player()));
        assertEquals(2, count(DaltevelContent.MEMORY_FRAGMENT.get()));
        assertEquals(1, count(DaltevelContent.MUSIC_CARD.get()));
        assertEquals(1200, DaltevelCurrency.get(player()));
        act("/daltevel story status");
        assertTrue(saw("Story chapter 1 / 7"), seen.toString());
        // Adding 6 fragments reaches the 8 that chapter 1 needs. Advancing uses all of them up and
        // moves the story to stage 2.
        act("give daltevel:memory_fragment 6", "/daltevel story advance");
        assertTrue(saw("Chapter 1 complete!"), seen.toString());
        assertEquals(2, DaltevelStory.stage(player()));
        assertEquals(0, count(DaltevelContent.MEMORY_FRAGMENT.get()));
    }

    @Test
    void storyChaptersStayLockedUntilTheirGoalIsMet() {
        // Advancing before the story has started leaves the stage where it is.
        act("/daltevel story advance");
        assertEquals(1, DaltevelStory.stage(player()));
        act("/daltevel story start", "/daltevel story advance");
        assertTrue(saw("You need 8 memory fragments."), seen.toString());
        assertEquals(1, DaltevelStory.stage(player()));
        assertEquals(2, count(DaltevelContent.MEMORY_FRAGMENT.get()));
        assertEquals(1200, DaltevelCurrency.get(player()));
        // Chapter 2 needs visits to the school, stage, street and wonderland zones, and chapter 3
        // needs the empty zone as well.
        act("give daltevel:memory_fragment 6", "/daltevel story advance", "/daltevel travel school", "/daltevel travel stage",
                "/daltevel travel street", "/daltevel travel wonderland", "/daltevel story advance");
        assertEquals(2, DaltevelStory.stage(player()));
        act("/daltevel travel empty", "/daltevel story advance");
        assertEquals(3, DaltevelStory.stage(player()));
    }

    @Test
    void memoriesStatusAdvanceAndChoose() {
        act("/daltevel memories status");
        assertTrue(saw("Chapter 1 / 6, memories 0, quests 0"), seen.toString());
        // Memory bit 0 meets chapter 1's goal. Advancing pays 400 crystals, moves to chapter 2 and
        // sets album bit 0.
        setScore(DaltevelProfile.V10_MEMORIES, 0b1);
        int crystals = DaltevelCurrency.get(player());
        act("/daltevel memories advance");
        assertTrue(saw("Chapter 1 complete! +400 crystals"), seen.toString());
        assertEquals(2, score(DaltevelProfile.V10_CHAPTER));
        assertEquals(0b1, score(DaltevelProfile.V10_ALBUM_CHAPTERS));
        assertEquals(crystals + 400, DaltevelCurrency.get(player()));
        // listen is stored as choice 1 for chapter index 0.
        act("/daltevel memories choose listen");
        assertTrue(saw("You chose: Listen."), seen.toString());
        assertEquals(1, DaltevelV10Campaign.choice(player(), 0));
    }

    @Test
    void campaignRefusesLockedChaptersAndUnknownOrRepeatedChoices() {
        // With no memories the chapter does not advance, and a choice before the chapter is done
        // is not available.
        act("/daltevel memories advance", "/daltevel memories choose listen");
        assertEquals(1, score(DaltevelProfile.V10_CHAPTER));
        assertTrue(saw("This choice is not available."), seen.toString());
        assertEquals(0, score(DaltevelProfile.V10_CHOICES));
        setScore(DaltevelProfile.V10_CHAPTER, 2);
        setScore(DaltevelProfile.V10_MEMORIES, 0b11111);
        // Chapter 2 has all five memory bits but still does not advance until a choice is made.
        // fly and preserve are not valid choices here.
        act("/daltevel memories advance", "/daltevel memories choose fly", "/daltevel memories choose preserve");
        assertEquals(2, score(DaltevelProfile.V10_CHAPTER));
        assertEquals(0, score(DaltevelProfile.V10_CHOICES));
        // reach is stored as choice 2, the repeated listen is refused, and then the chapter
        // advances to 3.
        act("/daltevel memories choose reach", "/daltevel memories choose listen", "/daltevel memories advance");
        assertEquals(2, DaltevelV10Campaign.choice(player(), 0));
        assertEquals(3, score(DaltevelProfile.V10_CHAPTER));
    }

    @Test
    void supportActionsToggleEffectsReplayTheIntroAndRecoverTheAlbum() {
        // accessibility turns reduced effects on and off, one step per call.
        act("/daltevel memories accessibility");
        assertTrue(saw("Reduced effects on."), seen.toString());
        assertTrue(DaltevelV10Campaign.reducedEffects(player()));
        act("/daltevel memories accessibility");
        assertFalse(DaltevelV10Campaign.reducedEffects(player()));
        // Replaying the intro plays its lines again but does not hand out a second first fragment.
        act("tick 330", "/daltevel memories replay", "tick 330");
        assertTrue(saw("Replay started."), seen.toString());
        assertTrue(saw("Miku: Welcome to the Daltevel."), seen.toString());
        assertEquals(1, count(DaltevelContent.FIRST_MEMORY_FRAGMENT.get()));
        setScore(DaltevelProfile.V10_CHAPTER, 3);
        // At chapter 3, recovery fills the missing album bit for chapter 2, giving 0b11, and
        // reports one fix.
        act("/daltevel memories recover");
        assertTrue(saw("Recovery done: 1 fixes."), seen.toString());
        assertEquals(0b11, score(DaltevelProfile.V10_ALBUM_CHAPTERS));
    }

    @Test
    void memoriesWelcomeEndsTheWelcomeSoItsScreenNoLongerOpens() {
        // Once the welcome value is 2 no welcome screen opens, and a second welcome call leaves it
        // at 2.
        act("/daltevel memories welcome", "tick 25");
        assertEquals(2, score(DaltevelProfile.V11_WELCOME));
        assertFalse(saw("DaltevelWelcomeScreen"), seen.toString());
        assertNull(host.minecraft.screen);
        act("/daltevel memories welcome");
        assertEquals(2, score(DaltevelProfile.V11_WELCOME));
    }
}
