/*
 * Drives the card album and gacha screens by key presses and clicks, then checks the server-side
 * card collection, pull count, history, tickets, crystals and banner seals they change. Each test
 * first sends the memories welcome command. Without it, the welcome screen that opens after login
 * would still be waiting. The two helpers sum seals over every banner in the catalog and find the
 * lowest-indexed owned card.
 */
package fr.daltevel.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.daltevel.HostTestBase;
import fr.daltevel.gameplay.DaltevelCardCollection;
import fr.daltevel.gameplay.DaltevelProfile;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CardAndGachaScreensTest extends HostTestBase {
    @BeforeEach
    void skipWelcome() {
        act("/daltevel memories welcome");
    }

    @Test
    void albumOpensOwnedCardDetailWhoseActionsGrowTheCard() {
        // The last spot is clicked twice to reach the detail screen, which the instanceOf check
        // confirms.
        act("key K", "click 268 106", "click 300 98", "click 48 140", "click 48 140");
        assertInstanceOf(DaltevelCardDetailScreen.class, host.minecraft.screen);
        int card = firstOwnedCard();
        // The level is read before the action click, so the assertion proves exactly one level was
        // added, whatever the card started at.
        int level = DaltevelCardCollection.get(player(), card).level();
        act("click 192 158");
        assertEquals(level + 1, DaltevelCardCollection.get(player(), card).level(), seen.toString());
        // Opening the first story screen from the detail screen also marks storyOne on the stored
        // card state.
        act("click 240 185");
        assertInstanceOf(DaltevelCardStoryScreen.class, host.minecraft.screen);
        assertTrue(DaltevelCardCollection.get(player(), card).storyOne());
        act("esc", "click 336 185");
        assertInstanceOf(DaltevelCardGalleryScreen.class, host.minecraft.screen);
    }

    @Test
    void albumCharacterFilterListsThatMembersOwnCards() {
        act("key K", "click 268 106", "click 300 98", "click 117 98", "click 48 140", "click 48 140", "click 384 185", "esc");
        assertTrue(saw("Card printed: Ichika: First Step"), seen.toString());
        // After one filter click the printed card is Ichika's. Twenty further clicks leave the
        // filter on the member whose printed card is Miku's.
        for (int click = 0; click < 20; click++) {
            act("click 117 98");
        }
        act("click 48 140", "click 48 140", "click 384 185");
        assertTrue(saw("Card printed: Miku: First Step"), seen.toString());
    }

    @Test
    void gachaSelectDrawsPaidFreeAndTicketPullsThenShowsRatesHistoryAndExchange() {
        // One ticket is set so that one of the later select-screen draws can be a ticket pull,
        // which leaves the ticket count at 0.
        setScore("daltevel_tickets", 1);
        act("key K", "click 366 106", "click 331 200");
        assertInstanceOf(DaltevelGachaScreen.class, host.minecraft.screen);
        // The first draw stores one pull and a history entry in slot 0. historyCard gives a card
        // index of 0 or more once a pull is stored, and -1 before.
        assertEquals(1, score("daltevel_pulls_v8"));
        assertTrue(DaltevelProfile.historyCard(player(), 0) >= 0);
        act("tick 2", "click 377 215", "click 213 215");
        assertInstanceOf(DaltevelGachaSelectScreen.class, host.minecraft.screen);
        act("click 234 200", "esc", "click 280 200", "esc");
        // The two extra draws from the select screen raise the pull count from 1 to 3 and use up
        // the single ticket.
        assertEquals(3, score("daltevel_pulls_v8"));
        assertEquals(0, score("daltevel_tickets"));
        act("click 188 200");
        assertInstanceOf(DaltevelGachaInfoScreen.class, host.minecraft.screen);
        act("esc", "click 249 20", "click 48 144", "click 321 188");
        // The exchange is refused while seals are short. Then 300 seals are added to every banner,
        // so whichever banner the exchange screen uses can pay.
        assertTrue(saw("300 Gacha Seals are required."), seen.toString());
        DaltevelBannerCatalog.ALL.forEach(banner -> DaltevelProfile.addBannerSeals(player(), banner.index(), 300));
        int seals = allSeals();
        act("click 321 188");
        // Comparing sums across all banners proves exactly 300 seals were taken, without knowing
        // which banner paid.
        assertEquals(seals - 300, allSeals(), seen.toString());
    }

    @Test
    void gachaRefusesPaidAndTicketPullsThePlayerCannotAfford() {
        // 100 crystals is below the 300 a paid pull needs and no ticket is held. Both draw buttons
        // must therefore leave the select screen open, show their action-bar refusals, record no
        // pull and keep the crystals.
        setScore("daltevel_crystals", 100);
        setScore("daltevel_tickets", 0);
        act("key K", "click 366 106", "click 331 200", "click 280 200");
        assertInstanceOf(DaltevelGachaSelectScreen.class, host.minecraft.screen);
        assertTrue(saw("[actionbar] You need 300 crystals.") && saw("[actionbar] No gacha ticket available."), seen.toString());
        assertEquals(0, score("daltevel_pulls_v8"));
        assertEquals(100, score("daltevel_crystals"));
    }

    private int allSeals() {
        return DaltevelBannerCatalog.ALL.stream().mapToInt(banner -> DaltevelProfile.bannerSeals(player(), banner.index())).sum();
    }

    /**
     * Walks the catalog in order and returns the first owned card's index, or -1 when the player
     * owns none.
     */
    private int firstOwnedCard() {
        for (DaltevelCardCatalog.CardEntry card : DaltevelCardCatalog.ALL) {
            if (DaltevelCardCollection.get(player(), card.index()).owned()) {
                return card.index();
            }
        }
        return -1;
    }
}
