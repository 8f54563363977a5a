/*
 * A single-stack card bound at construction to one effect, duration, amplifier and CardRarity.
 * Used on the server, it applies the effect, starts a cooldown that shortens with rarity, plays a
 * chime whose pitch rises with rarity, and shows an activation message in the rarity color. The
 * tooltip shows stars, a description, and the effect name with its duration.
 */
package fr.daltevel.item;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class MusicCardItem extends Item {
    private final CardRarity cardRarity;
    private final Holder<MobEffect> effect;
    /**
     * Stored in ticks; the tooltip divides by 20 into whole seconds, so 610 shows as 30.
     */
    private final int duration;
    private final int amplifier;

    public MusicCardItem(CardRarity cardRarity, Holder<MobEffect> effect, int duration, int amplifier, Properties properties) {
        // The vanilla item rarity comes from the card rarity, and the stack size is forced to 1
        // whatever the caller's properties say.
        super(properties.rarity(cardRarity.itemRarity()).stacksTo(1));
        this.cardRarity = cardRarity;
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!level.isClientSide()) {
            player.addEffect(new MobEffectInstance(effect, duration, amplifier));
            // The cooldown in seconds is 45 − 5·ordinal: ONE_STAR waits 45 s (900 ticks) and
            // FOUR_STAR 30 s (600 ticks).
            player.getCooldowns().addCooldown(this, 20 * (45 - cardRarity.ordinal() * 5));
            // Pitch is 0.8 + 0.15·ordinal, so it ranges from 0.8 for ONE_STAR to 1.25 for
            // FOUR_STAR.
            level.playSound(null, player.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 1.0f, 0.8f + cardRarity.ordinal() * 0.15f);
            player.displayClientMessage(Component.translatable("message.daltevel.card_activated", cardRarity.stars()).withStyle(cardRarity.color()), true);
        }
        // Both sides report success, and there is no fail case, so repeated use is limited only by
        // the cooldown.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.literal(cardRarity.stars()).withStyle(cardRarity.color()));
        tooltip.add(Component.translatable("tooltip.daltevel.music_card").withStyle(cardRarity.color()));
        tooltip.add(Component.translatable(effect.value().getDescriptionId()).append(" ").append(Component.translatable("tooltip.daltevel.duration", duration / 20)).withStyle(cardRarity.color()));
    }
}
