/*
 * One item class serves several consumables, chosen by the Utility value given at construction. On
 * the server, use switches on that value, and each case reports whether one item is spent, which
 * controls both the stack shrink and the chime. Tooltips build their translation key from the same
 * value.
 */
package fr.daltevel.item;

import fr.daltevel.gameplay.DaltevelCurrency;
import fr.daltevel.gameplay.DaltevelProfile;
import fr.daltevel.gameplay.DaltevelStory;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class DaltevelUtilityItem extends Item {
    public enum Utility { MEMORY_FRAGMENT, MEMORY_CRYSTAL, MIRACLE_GEM, VIRTUAL_COIN, WISH_PIECE, WISH_JEWEL,
        PRACTICE_SCORE, RESONANCE_CORE, GLOW_STICK }
    private final Utility utility;
    public DaltevelUtilityItem(Utility utility, Properties properties) { super(properties); this.utility = utility; }

    @Override public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The client only reports success, and every effect and profile change happens on the
        // server.
        if (level.isClientSide()) return InteractionResultHolder.success(stack);
        boolean consumed = switch (utility) {
            // Effect durations are in ticks, so 100 gives five seconds of level-one speed.
            case MEMORY_FRAGMENT -> { player.giveExperiencePoints(2); player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 100, 0)); yield true; }
            case MEMORY_CRYSTAL -> { player.heal(4.0F); player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 240, 0)); yield true; }
            // Fully heals the player and puts a 3600-tick (three-minute) cooldown on this item.
            // The miracle counter grows only for server players.
            case MIRACLE_GEM -> { if (player instanceof ServerPlayer sp) DaltevelProfile.add(sp, "daltevel_miracles", 1); player.heal(player.getMaxHealth()); player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 240, 0)); player.getCooldowns().addCooldown(this, 3600); yield true; }
            // Converts the whole stack at ten crystals per coin, so 16 coins give 160. The case
            // empties the stack itself and yields false, so the shrink below does not run a second
            // time.
            case VIRTUAL_COIN -> { if (player instanceof ServerPlayer sp) { int crystals = stack.getCount() * 10; DaltevelCurrency.add(sp, crystals); stack.setCount(0); player.displayClientMessage(Component.translatable("message.daltevel.crystals.converted", crystals), true); } yield false; }
            case WISH_PIECE -> { if (player instanceof ServerPlayer sp) DaltevelProfile.add(sp, "daltevel_wish_p", 1); yield true; }
            case WISH_JEWEL -> { if (player instanceof ServerPlayer sp) DaltevelProfile.add(sp, "daltevel_wish_j", 1); player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 300, 0)); yield true; }
            case PRACTICE_SCORE -> { if (player instanceof ServerPlayer sp) DaltevelProfile.add(sp, "daltevel_practice", 10); yield true; }
            // Only shows story status, so nothing is spent.
            case RESONANCE_CORE -> { if (player instanceof ServerPlayer sp) DaltevelStory.status(sp); yield false; }
            // The item is not used up, and the 700-tick cooldown is what limits reuse.
            case GLOW_STICK -> { player.addEffect(new MobEffectInstance(MobEffects.GLOWING, 500, 0)); player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 500, 0)); player.getCooldowns().addCooldown(this, 700); yield false; }
        };
        // Players with instant building keep the item, but the chime still plays.
        if (consumed && !player.getAbilities().instabuild) stack.shrink(1);
        if (consumed) player.playSound(SoundEvents.AMETHYST_BLOCK_CHIME, 0.7F, 1.25F);
        // Returns consume in every server case, including uses that spent nothing.
        return InteractionResultHolder.consume(stack);
    }

    @Override public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // The key follows the enum name in lower case, so MIRACLE_GEM gives
        // tooltip.daltevel.utility.miracle_gem.
        tooltip.add(Component.translatable("tooltip.daltevel.utility." + utility.name().toLowerCase()).withStyle(ChatFormatting.AQUA));
    }

    private static boolean repairOtherHand(Player player, InteractionHand usedHand, int amount) {
        ItemStack target = player.getItemInHand(usedHand == InteractionHand.MAIN_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND);
        if (target.isEmpty() || !target.isDamaged()) {
            player.displayClientMessage(Component.translatable("message.daltevel.repair_missing"), true);
            return false;
        }
        target.setDamageValue(Math.max(0, target.getDamageValue() - amount));
        return true;
    }
}
