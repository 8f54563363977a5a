/*
 * Checks the hub, phone, options and welcome screens and NPC dialogue end to end. Each test
 * presses keys, clicks or ticks through the launcher, then looks at the player's dimension, the
 * open screen, profile scores and bits, client options, the saved options file or the drained
 * output. Client options live on the one host shared by all tests. Tests that change an option
 * therefore switch it back before they finish.
 */
package fr.daltevel.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.daltevel.HostTestBase;
import fr.daltevel.gameplay.DaltevelGameplayLogic;
import fr.daltevel.gameplay.DaltevelProfile;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class HubAndPhoneScreensTest extends HostTestBase {

    @Test
    void hubTilesLeadToMyDaltevelExpeditionsLeaveAndShop() {
        act("/daltevel memories welcome", "key K");
        assertTrue(saw("[screen] DaltevelHubScreen"), seen.toString());
        act("click 366 71", "click 200 78");
        assertEquals(DaltevelGameplayLogic.MY_DALTEVEL_LEVEL, player().level().dimension());
        act("key K", "click 366 71", "click 200 107");
        assertEquals(DaltevelGameplayLogic.MY_DALTEVEL_EXPEDITIONS_LEVEL, player().level().dimension());
        // This tile sends the player back to the overworld and leaves no screen open.
        act("key K", "click 65 209");
        assertEquals(Level.OVERWORLD, player().level().dimension());
        assertNull(host.minecraft.screen);
        // 5000 crystals makes the shop purchase affordable. The check only requires the balance to
        // drop, not a particular price.
        setScore("daltevel_crystals", 5000);
        act("key K", "click 366 141", "click 116 115");
        assertInstanceOf(DaltevelShopScreen.class, host.minecraft.screen);
        assertTrue(score("daltevel_crystals") < 5000, seen.toString());
    }

    @Test
    void phoneReadsMessagesAndClaimsCompletedQuests() {
        act("key J");
        assertInstanceOf(DaltevelPhoneScreen.class, host.minecraft.screen);
        // Reading the first message sets bit 0 of the daltevel_phone_v9 score.
        act("click 240 107");
        assertTrue(DaltevelProfile.hasBit(player(), "daltevel_phone_v9", 0));
        // One live clear completes the first quest. Claiming it must set quest bit 0 and add
        // exactly 150 crystals to the balance read just before.
        setScore("daltevel_live_v8", 1);
        int crystals = score("daltevel_crystals");
        act("click 240 20", "click 256 70", "click 240 107", "click 213 204");
        assertTrue(DaltevelProfile.hasBit(player(), "daltevel_quest_v9", 0), seen.toString());
        assertEquals(crystals + 150, score("daltevel_crystals"));
    }

    @Test
    void phoneToastOnlyWhenUnreadRisesAndToastsAreOn() throws Exception {
        // The first ten ticks settle the unread count before live clears are raised. The later
        // rise is what must produce the phone toast.
        act("tick 10");
        setScore("daltevel_live_v8", 1);
        act("tick 10");
        assertTrue(saw("[toast] DALTEVEL PHONE"), seen.toString());
        act("tick 20");
        // Unread did not change over these 20 ticks, so no toast line may appear.
        assertFalse(saw("[toast]"), "no toast while unread stays the same");
        host.minecraft.setScreen(null);
        // This click turns phone toasts off. The same click at the end turns them back on, so
        // later tests on the shared client still get toasts.
        act("key P", "click 213 218");
        assertFalse(DaltevelClientOptions.phoneToasts());
        // Unread rises again, yet with toasts off nothing may be shown.
        setScore("daltevel_live_v8", 3);
        act("esc", "tick 20");
        assertFalse(saw("[toast]"), seen.toString());
        act("key P", "click 213 218");
    }

    @Test
    void optionsKeyTogglesDarkModeSavedInGameDirectory() throws Exception {
        act("key P");
        assertInstanceOf(DaltevelOptionsScreen.class, host.minecraft.screen);
        // Turning dark mode on changes DaltevelUi.TEXT and writes darkMode=true to
        // config/daltevel-client.properties under the game directory.
        act("click 213 175");
        assertTrue(DaltevelClientOptions.darkMode());
        assertEquals(0xFFEAF1FB, DaltevelUi.TEXT);
        Path saved = host.minecraft.gameDirectory.toPath().resolve("config/daltevel-client.properties");
        assertTrue(Files.readString(saved).contains("darkMode=true"));
        // The second click restores the first text colour and leaves dark mode off for the other
        // tests.
        act("click 213 175");
        assertEquals(0xFF172033, DaltevelUi.TEXT);
    }

    @Test
    void welcomeOpensAfterLoginOnceAndSendsMemoriesWelcome() {
        // 19 ticks after login are enough for the welcome screen to open by itself.
        act("tick 19");
        assertInstanceOf(DaltevelWelcomeScreen.class, host.minecraft.screen);
        // Escape does not close the welcome screen. It only closes after the three clicks below,
        // which leave V11_WELCOME at 2.
        act("esc");
        assertInstanceOf(DaltevelWelcomeScreen.class, host.minecraft.screen);
        act("click 319 202", "click 319 202", "click 319 202");
        assertNull(host.minecraft.screen);
        assertEquals(2, score(DaltevelProfile.V11_WELCOME));
        // Once the welcome is completed, 30 more ticks must not open it again.
        act("tick 30");
        assertFalse(saw("DaltevelWelcomeScreen"), seen.toString());
    }

    @Test
    void rightClickingAnNpcOpensDialogueAndRewardsOneTalkADay() {
        act("/daltevel memories welcome", "/daltevel travel school", "tick 2");
        int crystals = score("daltevel_crystals");
        act("interact daltevel:ichika");
        assertInstanceOf(DaltevelDialogueScreen.class, host.minecraft.screen);
        assertEquals(crystals + 5, score("daltevel_crystals"));
        // A second talk on the same day opens the dialogue again but pays nothing.
        act("esc", "interact daltevel:ichika");
        assertTrue(saw("[screen] DaltevelDialogueScreen"), seen.toString());
        assertEquals(crystals + 5, score("daltevel_crystals"));
        // Filling the tags to the 1024 limit with earlier-day talk claims, then passing a full day
        // of 24000 ticks, checks that a new day's talk still pays 5 when the tag list is full.
        fillWithEarlierDays("daltevel.v8.talk.ichika.");
        act("esc", "tick 24000");
        crystals = score("daltevel_crystals");
        act("interact daltevel:ichika");
        assertEquals(crystals + 5, score("daltevel_crystals"));
    }
}
