/*
 * Checks what each Daltevel item does when used, through the test host's scripted steps. act()
 * runs steps such as give, use, useon, tick and sneak on the test player. Each test then checks
 * potion effects, item cooldowns, held stack counts, scoreboard values read with score() and text
 * lines matched with saw(). The tests rely on a given item landing in the main hand, so held() is
 * the stack just given. Where a score is checked, its starting value is read first and the result
 * is compared against it.
 */
package fr.daltevel.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.daltevel.DaltevelContent;
import fr.daltevel.HostTestBase;
import fr.daltevel.entity.DaltevelNpcProfile;
import fr.daltevel.gameplay.DaltevelProfile;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class ItemsTest extends HostTestBase {
    /**
     * The effect's toString is the failure message, so a failed check names the effect that was
     * off.
     */
    private void assertEffect(Holder<MobEffect> effect, int duration, int amplifier) {
        assertEquals(duration, player().getEffect(effect).getDuration(), effect.toString());
        assertEquals(amplifier, player().getEffect(effect).getAmplifier(), effect.toString());
    }

    private ItemStack held() {
        return player().getMainHandItem();
    }

    @Test
    void ownedCardItemsCastTheirSkillAndTheTrainedCopyToo() {
        // Card 1 can be used right away, unlike card 104 in the next test, so its skill is cast at
        // once and the item goes on cooldown.
        act("give daltevel:skill_card_v95_1", "use");
        assertEffect(MobEffects.REGENERATION, 320, 0);
        assertTrue(saw("[actionbar] Skill used:"), seen.toString());
        assertTrue(player().getCooldowns().isOnCooldown(held().getItem()));

        // The seals are granted so the exchange can go through. The next test shows that card
        // 104's item is refused while the card is not owned, so the effects checked below depend
        // on that exchange.
        DaltevelProfile.addBannerSeals(player(), 0, 300);
        act("/daltevel gacha exchange v95_banner_1 103", "give daltevel:trained_skill_card_v95_104", "use");
        assertTrue(held().getHoverName().getString().endsWith(" [TRAINED]"));
        assertEffect(MobEffects.DAMAGE_BOOST, 320, 0);
        assertEffect(MobEffects.MOVEMENT_SPEED, 320, 0);
    }

    @Test
    void cardItemOfACardNotOwnedIsRefused() {
        // A refused use must leave no effect and start no cooldown on the item.
        act("give daltevel:skill_card_v95_104", "use");
        assertTrue(saw("[actionbar] You do not own this card."), seen.toString());
        assertNull(player().getEffect(MobEffects.DAMAGE_BOOST));
        assertFalse(player().getCooldowns().isOnCooldown(held().getItem()));
    }

    @Test
    void musicCardGivesItsEffectThenCoolsDown() {
        act("give daltevel:card_aiming_idol", "use");
        assertEffect(MobEffects.MOVEMENT_SPEED, 160, 0);
        assertTrue(saw("[actionbar] ★ card activated!"), seen.toString());
        // Still cooling down 899 ticks after the use and over one tick later, which pins the
        // cooldown at exactly 900 ticks.
        act("tick 899");
        assertTrue(player().getCooldowns().isOnCooldown(held().getItem()));
        act("tick");
        assertFalse(player().getCooldowns().isOnCooldown(held().getItem()));
    }

    @Test
    void utilityItemsPayIntoTheirScoresAndAreUsedUp() {
        int crystals = score("daltevel_crystals");
        // Two pieces are given and one is used: the score rises to 1 and one piece stays in hand,
        // so each use spends a single item.
        act("give daltevel:wish_piece 2", "use");
        assertEquals(1, score("daltevel_wish_p"));
        assertEquals(1, held().getCount());
        int practice = score("daltevel_practice");
        act("give daltevel:practice_score", "use");
        assertEquals(practice + 10, score("daltevel_practice"));
        assertTrue(held().isEmpty());
        // Three coins give 30 crystals, so the whole stack converts at 10 crystals per coin and
        // the hand ends up empty.
        act("give daltevel:virtual_coin 3", "use");
        assertEquals(crystals + 30, score("daltevel_crystals"));
        assertTrue(saw("[actionbar] Converted to 30 crystals."), seen.toString());
        assertTrue(held().isEmpty());
        int miracles = score("daltevel_miracles");
        act("give daltevel:miracle_gem", "use");
        assertEquals(miracles + 1, score("daltevel_miracles"));
        assertEffect(MobEffects.REGENERATION, 240, 0);
        assertTrue(player().getCooldowns().isOnCooldown(DaltevelContent.MIRACLE_GEM.get()));
    }

    @Test
    void glowStickAndResonanceCoreAreNotUsedUp() {
        // Neither item shrinks on use. The resonance core posts the story line, which is chapter 0
        // in a fresh test.
        act("give daltevel:glow_stick_cyan", "use");
        assertEquals(1, held().getCount());
        assertEffect(MobEffects.GLOWING, 500, 0);
        assertTrue(player().getCooldowns().isOnCooldown(held().getItem()));
        act("give daltevel:resonance_core", "use");
        assertEquals(1, held().getCount());
        assertTrue(saw("[chat] Story chapter 0"), seen.toString());
    }

    @Test
    void boostFoodGivesItsBoostOnceEaten() {
        act("give daltevel:bonus_energy_l", "use");
        assertTrue(held().isEmpty());
        assertEffect(MobEffects.MOVEMENT_SPEED, 1500, 1);
        assertEffect(MobEffects.DIG_SPEED, 1500, 0);
    }

    @Test
    void introHandsOverBothKeepsakes() {
        act("tick 260");
        assertEquals(1, count(DaltevelContent.FIRST_MEMORY_FRAGMENT.get()));
        assertEquals(1, count(DaltevelContent.MIKU_FIRST_LETTER.get()));
    }

    @Test
    void musicCardHitsEveryNoteOfTheRunningLive() {
        int crystals = score("daltevel_crystals");
        act("/daltevel live start leo_need easy", "give daltevel:music_card");
        // Stops as soon as the clear line appears, and never goes past 300 uses, so the loop ends
        // even if the live never clears.
        for (int i = 0; i < 300 && !saw("[chat] Live clear!"); i++) {
            act("use");
        }
        // The crystal check asks only for at least the 400 reward.
        assertTrue(saw("rank S, score 38800, max combo 32, +400 crystals"), seen.toString());
        assertTrue(score("daltevel_crystals") >= crystals + 400);
        act("use");
        assertTrue(saw("[actionbar] No live is running."), seen.toString());
    }

    @Test
    void cameraPhotographsTheNearestMemberAndCyclesPoses() {
        // Kanade is placed with the spawn egg on block 2002 63 0, two blocks along x from the
        // player, so she is the nearest member.
        player().teleportTo(player().serverLevel(), 2000.5, 64, 0.5, 0, 0);
        act("give daltevel:kanade_spawn_egg", "useon 2002 63 0", "give minecraft:paper", "give daltevel:memory_camera", "use");
        assertTrue(saw("[actionbar] New photo unlocked: Kanade Yoisaki (NATURAL pose)"), seen.toString());
        // The photo score holds one bit per member at that member's ordinal, so a photo of Kanade
        // alone sets only bit 1 << KANADE.ordinal().
        assertEquals(1 << DaltevelNpcProfile.KANADE.ordinal(), score("daltevel_v10_photo"));
        ItemStack photo = player().getInventory().items.stream().filter(s -> s.is(Items.PAPER)).findFirst().orElseThrow();
        assertEquals("Memory Photo: Kanade Yoisaki (NATURAL)", photo.getHoverName().getString());
        // The photo is a renamed paper stack, and the paper count stays at 1.
        assertEquals(1, count(Items.PAPER));

        // A use while sneaking moves the pose score from 0 to 1, and the next plain use
        // photographs the WAVE pose, so pose 0 is NATURAL and pose 1 is WAVE.
        act("sneak on", "use", "sneak off");
        assertEquals(1, score("daltevel_v10_pose"));
        act("use");
        assertTrue(saw("[actionbar] Photo taken: Kanade Yoisaki (WAVE pose)"), seen.toString());
    }

    @Test
    void cameraNeedsPaperAndAVisibleSubject() {
        player().teleportTo(player().serverLevel(), 2100.5, 64, 0.5, 0, 0);
        act("give daltevel:memory_camera", "use");
        assertTrue(saw("[actionbar] No one to photograph here."), seen.toString());
        // The camera is given again after each other item so that it is back in the main hand for
        // the use.
        act("give daltevel:ena_spawn_egg", "useon 2103 63 0", "give daltevel:memory_camera", "use");
        assertTrue(saw("[actionbar] You need paper to print a photo."), seen.toString());
        assertEquals(0, score("daltevel_v10_photo"));
        // A wardrobe at 2101 65 0, on the line from the player to Ena, hides her, so the camera
        // again finds no one and the paper is left unused.
        act("give daltevel:costume_wardrobe", "useon 2101 65 0", "give minecraft:paper", "give daltevel:memory_camera", "use");
        assertTrue(saw("[actionbar] No one to photograph here."), seen.toString());
        assertEquals(1, count(Items.PAPER));
    }
}
