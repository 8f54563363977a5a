/*
 * Exercises the card and team commands on a fresh player's collection and material scores.
 * Levelling spends practice, and training needs level 60 and miracles. Training also replaces a
 * held untrained card item with the trained one. Skill and mastery spend wish materials, while
 * stories, printing and archive unlocks each pay or succeed once and refuse afterwards. Team slots
 * accept only owned cards, once per team. EVENT_CARD is the current index migrated from legacy
 * index 3, a card the new player does not own.
 */
package fr.daltevel.gameplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.daltevel.DaltevelContent;
import fr.daltevel.HostTestBase;
import fr.daltevel.client.DaltevelCardCatalog;

import java.util.List;

import org.junit.jupiter.api.Test;

class CardAndTeamTest extends HostTestBase {
    private static final int EVENT_CARD = DaltevelCardCatalog.migrateLegacyIndex(3);

    private DaltevelCardCollection.CardState card(int index) {
        return DaltevelCardCollection.get(player(), index);
    }

    /**
     * Sends the level command the given number of times; a refusal does not stop the loop.
     */
    private void levelUp(int index, int times) {
        for (int i = 0; i < times; i++) act("/daltevel card level " + index);
    }

    @Test
    void cardGrowthSpendsMaterialsAndSwapsTheTrainedPhysicalCopy() {
        // 2500 event points buy the event card. 209 practice pays for exactly the 59 level-ups
        // done below, taking it from level 1 to 60 and practice to 0.
        setScore("daltevel_event", 2500);
        setScore("daltevel_practice", 209);
        act("/daltevel event exchange card", "/daltevel card item " + EVENT_CARD);
        levelUp(EVENT_CARD, 58);
        // Training at level 59 is refused. One more level reaches 60, where training succeeds.
        act("/daltevel card train " + EVENT_CARD);
        assertFalse(card(EVENT_CARD).trained());
        levelUp(EVENT_CARD, 1);
        assertEquals(60, card(EVENT_CARD).level());
        assertEquals(0, score("daltevel_practice"));
        act("/daltevel card train " + EVENT_CARD);
        assertTrue(saw("Card updated: Miku: Rainy Window") && card(EVENT_CARD).trained(), seen.toString());
        // Training spends all three miracles, leaving 0, and the untrained copy printed earlier is
        // swapped for one trained copy.
        assertEquals(0, score("daltevel_miracles"));
        assertEquals(0, count(DaltevelContent.COLLECTION_CARD_ITEMS.get(EVENT_CARD).get()));
        assertEquals(1, count(DaltevelContent.TRAINED_COLLECTION_CARD_ITEMS.get(EVENT_CARD).get()));
        setScore("daltevel_miracles", 3);
        setScore("daltevel_wish_p", 20);
        setScore("daltevel_wish_j", 1);
        // A second training is refused and spends nothing. Skill then rises from 1 to 2 and
        // mastery from 0 to 1, using up the 20 wish_p and 1 wish_j set above.
        act("/daltevel card train " + EVENT_CARD, "/daltevel card skill " + EVENT_CARD, "/daltevel card mastery " + EVENT_CARD,
                "/daltevel card favorite " + EVENT_CARD, "/daltevel card lock " + EVENT_CARD);
        assertTrue(saw("This card cannot be updated now."), seen.toString());
        assertEquals(3, score("daltevel_miracles"));
        assertEquals(2, card(EVENT_CARD).skillLevel());
        assertEquals(1, card(EVENT_CARD).mastery());
        assertEquals(0, score("daltevel_wish_p") + score("daltevel_wish_j"));
        assertTrue(card(EVENT_CARD).favorite() && card(EVENT_CARD).locked());
    }

    @Test
    void cardStoryPaysOnceItemIsPrintedOnceAndArchiveSkipsPoolCards() {
        setScore("daltevel_crystals", 0);
        // Reading story 1 twice pays 25 crystals only once, and story 2 stays locked.
        act("/daltevel card story 0 1", "/daltevel card story 0 1");
        assertTrue(saw("Story read with Hatsune Miku. Reward received!") && card(0).storyOne(), seen.toString());
        assertEquals(25, score("daltevel_crystals"));
        act("/daltevel card story 0 2");
        assertTrue(saw("This card story is locked."), seen.toString());
        // A second print is refused while the player still holds the first copy, so exactly one
        // item exists.
        act("/daltevel card item 0", "/daltevel card item 0");
        assertTrue(saw("You already hold this card."), seen.toString());
        assertEquals(1, count(DaltevelContent.COLLECTION_CARD_ITEMS.get(0).get()));
        // The event card is not an archive member and stays unowned. Card 51 is one: it is refused
        // with no wish_p, then unlocked for exactly 30.
        act("/daltevel card archive " + EVENT_CARD);
        assertTrue(saw("This member is not available in the Archive."), seen.toString());
        assertFalse(card(EVENT_CARD).owned());
        act("/daltevel card archive 51");
        assertTrue(saw("Not enough Wish materials."), seen.toString());
        setScore("daltevel_wish_p", 30);
        act("/daltevel card archive 51");
        assertTrue(saw("Archive member unlocked"), seen.toString());
        assertTrue(card(51).owned());
        assertEquals(0, score("daltevel_wish_p"));
    }

    @Test
    void cardUpgradesStopAtLimitsWhenShortAndForCardsNotOwned() {
        setScore("daltevel_practice", 100);
        // 100 practice runs out partway. Level stops at 20 with 71 left, meaning 29 were spent on
        // 19 levels and the 20th cost more than 71.
        levelUp(0, 20);
        assertTrue(saw("This card cannot be updated now."), seen.toString());
        assertEquals(20, card(0).level());
        assertEquals(71, score("daltevel_practice"));
        // Training below level 60 is refused and keeps the 3 miracles a new player holds.
        act("/daltevel card train 0");
        assertFalse(card(0).trained());
        assertEquals(3, score("daltevel_miracles"));
        // With 19 wish_p and no practice, skill, mastery and card 1's level are all refused. They
        // stay at their starting 1, 0 and 1, and no wish_p is spent.
        setScore("daltevel_wish_p", 19);
        setScore("daltevel_practice", 0);
        act("/daltevel card skill 0", "/daltevel card mastery 0", "/daltevel card level 1");
        assertEquals(List.of(1, 0, 1), List.of(card(0).skillLevel(), card(0).mastery(), card(1).level()));
        assertEquals(19, score("daltevel_wish_p"));
        // Every action on an unowned card must be refused with one of three messages. The story
        // action needs an extra story number, 1.
        for (String action : new String[] {"level", "train", "skill", "mastery", "favorite", "lock", "story", "item"}) {
            act("/daltevel card " + action + " " + EVENT_CARD + (action.equals("story") ? " 1" : ""));
            assertTrue(saw("cannot be updated") || saw("story is locked") || saw("You do not own this card."), action + " " + seen);
        }
        assertFalse(card(EVENT_CARD).owned());
    }

    @Test
    void teamSetPutsAnOwnedCardInTheSlot() {
        act("/daltevel team set 1 2 5");
        assertTrue(saw("Team updated."), seen.toString());
        assertEquals(5, DaltevelProfile.teamCard(player(), 1, 2));
    }

    @Test
    void teamTakesOnlyOwnedCardsAndNoCardTwice() {
        act("/daltevel team set 0 0 " + EVENT_CARD);
        assertTrue(saw("This card cannot join the team."), seen.toString());
        // Card 3 cannot fill two slots of team 0, so slot 1 stays -1, the empty value. The same
        // card may still sit in team 0 and team 1 at once.
        act("/daltevel team set 0 0 3", "/daltevel team set 0 1 3");
        assertTrue(saw("This card cannot join the team."), seen.toString());
        assertEquals(-1, DaltevelProfile.teamCard(player(), 0, 1));
        act("/daltevel team set 0 0 3", "/daltevel team set 1 0 3");
        assertEquals(3, DaltevelProfile.teamCard(player(), 0, 0));
        assertEquals(3, DaltevelProfile.teamCard(player(), 1, 0));
    }
}
