/*
 * Runs gacha commands on the first day of the banner rotation. It checks crystals, tickets,
 * per-banner pity and seals, the pull count, history and card ownership. Before each test the day
 * time is set to 0, and banner becomes the first active banner that is not the permanent one.
 * pullLines counts drained chat lines starting with a star, one per card drawn. lastPulled reads
 * history slot 0, which is -1 when nothing was pulled.
 */
package fr.daltevel.gameplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.daltevel.HostTestBase;
import fr.daltevel.client.DaltevelBannerCatalog;
import fr.daltevel.client.DaltevelCardCatalog;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GachaTest extends HostTestBase {
    private static final int PERMANENT = DaltevelBannerCatalog.permanent().index();
    private DaltevelBannerCatalog.BannerEntry banner;

    @BeforeEach
    void firstDayOfTheRotation() {
        player().serverLevel().setDayTime(0);
        banner = DaltevelGachaRotation.active(player().level()).stream().filter(b -> b.index() != PERMANENT).findFirst().orElseThrow();
    }

    private long pullLines() {
        return seen.stream().filter(line -> line.startsWith("[chat] ★")).count();
    }

    private int lastPulled() {
        return DaltevelProfile.historyCard(player(), 0);
    }

    private boolean featured(int card) {
        return Arrays.stream(banner.featured()).anyMatch(index -> index == card);
    }

    @Test
    void paidPullsSpendCrystalsRaisePitySealsAndHistory() {
        // Tags are filled with earlier daily claims, so the first pull today must still complete
        // the daily mission and pay 50 crystals at the 1024-tag limit.
        setScore("daltevel_crystals", 300);
        fillWithEarlierDays("daltevel.v8.daily.gacha.");
        act("/daltevel gacha single");
        assertEquals(1, pullLines(), seen.toString());
        assertTrue(saw("Daily mission complete! +50 crystals"), seen.toString());
        assertTrue(saw(DaltevelCardCatalog.byIndex(lastPulled()).title()), seen.toString());
        // A ten-pull costs 3000 crystals and a 2-draw on the featured banner costs 600, so the
        // balance ends at exactly 0.
        setScore("daltevel_crystals", 3000);
        act("/daltevel gacha ten");
        assertEquals(10, pullLines(), seen.toString());
        setScore("daltevel_crystals", 600);
        act("/daltevel gacha draw " + banner.id() + " 2");
        assertEquals(2, pullLines(), seen.toString());
        assertEquals(0, score("daltevel_crystals"));
        // The single and ten pulls went to the permanent banner, so its pity and seals reach 11 (1
        // + 10). The featured banner gets 2 seals, and the total is 13 pulls.
        assertEquals(11, DaltevelProfile.bannerPity(player(), PERMANENT));
        assertEquals(11, DaltevelProfile.bannerSeals(player(), PERMANENT));
        assertEquals(2, DaltevelProfile.bannerSeals(player(), banner.index()));
        assertEquals(13, score("daltevel_pulls_v8"));
        assertTrue(DaltevelCardCollection.get(player(), lastPulled()).owned());
    }

    @Test
    void freePullOncePerDayAndTicketPullSpendsATicket() {
        // The free pull works once per day; the second is refused. The ticket pulls then leave 0
        // tickets, and the pull total is 2: the free pull and one ticket pull.
        fillWithEarlierDays("daltevel.v8.free.");
        act("/daltevel gacha free", "/daltevel gacha free");
        assertTrue(saw("Today's free pull is already used."), seen.toString());
        assertTrue(lastPulled() >= 0);
        act("/daltevel gacha ticket", "/daltevel gacha ticket");
        assertEquals(0, score("daltevel_tickets"));
        assertEquals(2, score("daltevel_pulls_v8"));
    }

    @Test
    void sealExchangeTakesThreeHundredSealsForAFeaturedFourStarOnly() {
        // card is a featured 4-star on this banner, and other is a 4-star not featured here.
        int card = Arrays.stream(banner.featured()).filter(i -> DaltevelCardCatalog.byIndex(i).rarity() == 4).findFirst().orElseThrow();
        int other = DaltevelCardCatalog.ALL.stream().filter(c -> c.rarity() == 4 && !featured(c.index())).findFirst().orElseThrow().index();
        // With 299 seals the exchange is refused. At exactly 300 a non-featured card is still
        // refused and neither card is granted. The featured card then costs all 300, leaving 0.
        DaltevelProfile.addBannerSeals(player(), banner.index(), 299);
        act("/daltevel gacha exchange " + banner.id() + " " + card);
        assertTrue(saw("You need 300 seals and a featured 4-star card."), seen.toString());
        DaltevelProfile.addBannerSeals(player(), banner.index(), 1);
        act("/daltevel gacha exchange " + banner.id() + " " + other);
        assertFalse(DaltevelCardCollection.get(player(), other).owned() || DaltevelCardCollection.get(player(), card).owned());
        act("/daltevel gacha exchange " + banner.id() + " " + card);
        assertTrue(DaltevelCardCollection.get(player(), card).owned());
        assertEquals(0, DaltevelProfile.bannerSeals(player(), banner.index()));
    }

    @Test
    void pullingShortOfCrystalsOrOnAnInactiveBannerSpendsNothing() {
        // 299 crystals is one short of a single pull, so nothing is spent and pity stays 0. A
        // banner not active on day 0 refuses even with 3000 crystals, and history stays empty.
        setScore("daltevel_crystals", 299);
        act("/daltevel gacha draw " + banner.id() + " 1");
        assertTrue(saw("You need 300 crystals."), seen.toString());
        assertEquals(299, score("daltevel_crystals"));
        assertEquals(0, DaltevelProfile.bannerPity(player(), banner.index()));
        DaltevelBannerCatalog.BannerEntry inactive = DaltevelBannerCatalog.ALL.stream()
                .filter(entry -> !DaltevelGachaRotation.isActive(player().level(), entry)).findFirst().orElseThrow();
        setScore("daltevel_crystals", 3000);
        act("/daltevel gacha draw " + inactive.id() + " 10");
        assertTrue(saw("This gacha is not active right now."), seen.toString());
        assertEquals(3000, score("daltevel_crystals"));
        assertEquals(-1, lastPulled());
    }

    @Test
    void pityGuaranteesAFourStarAtFiftyAndAFeaturedCardAtHundredThenResets() {
        // Pity 49 makes the next pull the 50th, which must be 4-star, and pity then reads 50
        // without resetting. From 99, the 100th pull must be a featured 4-star and resets pity to
        // 0. Seals still count both pulls, giving 2.
        DaltevelProfile.setBannerPity(player(), banner.index(), 49);
        setScore("daltevel_crystals", 300);
        act("/daltevel gacha draw " + banner.id() + " 1");
        assertEquals(4, DaltevelCardCatalog.byIndex(lastPulled()).rarity());
        assertEquals(50, DaltevelProfile.bannerPity(player(), banner.index()));
        DaltevelProfile.setBannerPity(player(), banner.index(), 99);
        setScore("daltevel_crystals", 300);
        act("/daltevel gacha draw " + banner.id() + " 1");
        assertTrue(featured(lastPulled()) && DaltevelCardCatalog.byIndex(lastPulled()).rarity() == 4, "pulled " + lastPulled());
        assertEquals(0, DaltevelProfile.bannerPity(player(), banner.index()));
        assertEquals(2, DaltevelProfile.bannerSeals(player(), banner.index()));
    }
}
