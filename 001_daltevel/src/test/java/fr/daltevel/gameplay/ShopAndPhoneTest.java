/*
 * Exercises the ways to spend currency: event points, wish pieces, the crystal shop, the music
 * shop, phone messages and quests. Each test sets balances with setScore, runs commands through
 * act and reads back both the scoreboard objectives and the item counts. The success cases use
 * exact amounts, so a price or reward that changes shows up as a wrong leftover balance. The
 * failure cases check that a refused purchase changes nothing.
 */
package fr.daltevel.gameplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.daltevel.DaltevelContent;
import fr.daltevel.HostTestBase;
import fr.daltevel.client.DaltevelCardCatalog;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

import org.junit.jupiter.api.Test;

class ShopAndPhoneTest extends HostTestBase {
    private static Item item(String id) {
        // Looks up a daltevel item by its registry path, such as slider or disc_glow.
        return BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("daltevel", id));
    }

    @Test
    void eventStoryUnlocksChaptersByPointsAndExchangeSpendsThem() {
        setScore("daltevel_crystals", 0);
        setScore("daltevel_event", 850);
        // With 850 points the first story call unlocks chapter 2 and pays 250 crystals. The second
        // call gets no further, so chapter 3 needs more than 850.
        act("/daltevel event story", "/daltevel event story");
        assertTrue(saw("Event chapter 2 unlocked!"), seen.toString());
        assertEquals(2, score("daltevel_evt_story"));
        assertEquals(250, score("daltevel_crystals"));
        // The materials and furniture exchanges together use up all 850 points. Materials raise
        // practice from the starting 20 to 40 and add miracles, and furniture gives an arcade
        // cabinet.
        act("/daltevel event exchange materials", "/daltevel event exchange furniture");
        assertEquals(40, score("daltevel_practice"));
        assertEquals(5, score("daltevel_miracles"));
        assertEquals(1, count(DaltevelContent.ARCADE_CABINET_ITEM.get()));
        assertEquals(0, score("daltevel_event"));
    }

    @Test
    void phoneReadMarksAnUnlockedMessageAndQuestClaimPaysOnce() {
        // Message 0 has no goal, so reading it sets bit 0 at once.
        act("/daltevel phone read 0");
        assertTrue(DaltevelProfile.hasBit(player(), "daltevel_phone_v9", 0));
        setScore("daltevel_live_v8", 1);
        setScore("daltevel_crystals", 0);
        // Quest 0 needs one recorded live clear and pays 150 crystals.
        act("/daltevel quest claim 0");
        assertTrue(saw("First performance complete!  +150 CRYSTALS"), seen.toString());
        assertEquals(150, score("daltevel_crystals"));
        assertTrue(DaltevelProfile.hasBit(player(), "daltevel_quest_v9", 0));
    }

    @Test
    void wishPieceExchangeGivesEachReward() {
        // The 185 wish pieces are exactly enough for the four exchanges. They give +10 practice,
        // +1 miracle, +1 ticket and a round table.
        setScore("daltevel_wish_p", 185);
        act("/daltevel exchange practice", "/daltevel exchange miracle", "/daltevel exchange ticket", "/daltevel exchange furniture");
        assertEquals(0, score("daltevel_wish_p"));
        assertEquals(30, score("daltevel_practice"));
        assertEquals(4, score("daltevel_miracles"));
        assertEquals(2, score("daltevel_tickets"));
        assertEquals(1, count(DaltevelContent.ROUND_TABLE_ITEM.get()));
    }

    @Test
    void shopBuyGivesTheItemOrTheMaterial() {
        setScore("daltevel_crystals", 310);
        // The slider and the practice bundle cost 310 crystals together. The bundle adds 10
        // practice, so 20 becomes 30.
        act("/daltevel shop buy slider", "/daltevel shop buy practice_bundle");
        assertTrue(saw("[actionbar] Practice Score x10 purchased."), seen.toString());
        assertEquals(1, count(item("slider")));
        assertEquals(30, score("daltevel_practice"));
        assertEquals(0, score("daltevel_crystals"));
    }

    @Test
    void musicShopSellsADiscOncePreviewsAndStops() {
        setScore("daltevel_crystals", 900);
        // Glow costs 450, so 900 drops to 450. A second purchase is refused because the disc is
        // already owned, and no crystals are taken.
        act("/daltevel music buy glow");
        assertTrue(saw("Bought glow for 450 crystals."), seen.toString());
        assertEquals(1, count(item("disc_glow")));
        act("/daltevel music buy glow");
        assertTrue(saw("You already own glow."), seen.toString());
        assertEquals(450, score("daltevel_crystals"));
        // A preview plays the song's daltevel sound. Both stop and close stop every sound in the
        // music category.
        act("/daltevel music preview fun");
        assertTrue(saw("[sound] daltevel:fun") && saw("Playing a preview of FUN!!."), seen.toString());
        act("/daltevel music stop");
        assertTrue(saw("[sound] stop * music") && saw("Music stopped."), seen.toString());
        act("/daltevel music close");
        assertTrue(saw("[sound] stop * music"), seen.toString());
    }

    @Test
    void spendingShortOfCrystalsOrMaterialsFailsAndSpendsNothing() {
        // 109 crystals are not enough for the slider. needle asks for 300, and unknown names such
        // as nothing are refused.
        setScore("daltevel_crystals", 109);
        act("/daltevel shop buy slider");
        assertTrue(saw("[actionbar] Not enough Crystals for Festival Slider."), seen.toString());
        act("/daltevel music buy needle", "/daltevel shop buy nothing", "/daltevel music buy nothing");
        assertTrue(saw("You need 300 crystals for needLe.") && saw("Unknown song."), seen.toString());
        assertEquals(109, score("daltevel_crystals"));
        assertEquals(0, count(item("slider")) + count(item("disc_needle")));
        setScore("daltevel_wish_p", 49);
        // 49 wish pieces are not enough for a miracle, and gold is not an exchange option. Pieces
        // and miracles stay as they were.
        act("/daltevel exchange miracle", "/daltevel exchange gold");
        assertEquals(49, score("daltevel_wish_p"));
        assertEquals(3, score("daltevel_miracles"));
        setScore("daltevel_event", 299);
        // 299 event points buy no furniture and unlock no chapter, and the unknown option gold is
        // also refused.
        act("/daltevel event exchange furniture", "/daltevel event exchange gold", "/daltevel event story", "/daltevel event story");
        assertEquals(299, score("daltevel_event"));
        assertEquals(0, count(DaltevelContent.ARCADE_CABINET_ITEM.get()));
        assertEquals(1, score("daltevel_evt_story"));
    }

    @Test
    void phoneMessagesAndQuestsNeedTheirGoalAndPayOnlyOnce() {
        // Message 1 and quest 0 both need a goal that has not been met yet, so neither sets its
        // bit.
        act("/daltevel phone read 1");
        assertFalse(DaltevelProfile.hasBit(player(), "daltevel_phone_v9", 1));
        setScore("daltevel_crystals", 0);
        act("/daltevel quest claim 0");
        assertFalse(DaltevelProfile.hasBit(player(), "daltevel_quest_v9", 0));
        setScore("daltevel_live_v8", 5);
        // With 5 clears recorded, message 1 unlocks. Quest 1 pays 250 only once, quest 20 is
        // ignored, and the quest mask is 1 << 1 = 2 because quest 0 was never claimed here.
        act("/daltevel phone read 1", "/daltevel quest claim 1", "/daltevel quest claim 1", "/daltevel quest claim 20");
        assertTrue(DaltevelProfile.hasBit(player(), "daltevel_phone_v9", 1));
        assertEquals(250, score("daltevel_crystals"));
        assertEquals(1 << 1, score("daltevel_quest_v9"));
    }

    @Test
    void argumentsOutOfRangeAnswerBrigadierErrors() {
        setScore("daltevel_crystals", 3300);
        // Brigadier checks argument ranges before any command code runs: draws go from 1 to 10,
        // messages up to 29, team slots up to 4 and story parts up to 2.
        act("/daltevel gacha draw x 11");
        assertTrue(saw("[chat] Integer must not be more than 10, found 11"), seen.toString());
        assertTrue(saw("[chat] ...ha draw x 11<--[HERE]"), seen.toString());
        act("/daltevel phone read 30", "/daltevel team set 0 5 1", "/daltevel card story 0 3", "/daltevel gacha draw x 0");
        assertTrue(saw("Integer must not be more than 29, found 30") && saw("Integer must not be more than 4, found 5")
                && saw("Integer must not be more than 2, found 3") && saw("Integer must not be less than 1, found 0"), seen.toString());
        // Card indexes go up to ALL.size() - 1. The reply reports 501 as the maximum and 502 as
        // the value found, so the catalog holds 502 cards.
        act("/daltevel card level " + DaltevelCardCatalog.ALL.size());
        assertTrue(saw("Integer must not be more than 501, found 502"), seen.toString());
        // shop without a subcommand is incomplete. No command in this test spends the 3300
        // crystals.
        act("/daltevel shop");
        assertTrue(saw("Unknown or incomplete command"), seen.toString());
        assertEquals(3300, score("daltevel_crystals"));
    }
}
