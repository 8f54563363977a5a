/*
 * A single-stack item for one catalog card, which it looks up by index for its name, tooltip and
 * skill. On the server, using it reads the player's DaltevelCardCollection state for that card.
 * Using an unowned card fails. An owned card applies effects chosen by its skill type, or by its
 * attribute if the skill type is not one of those handled. Duration, amplifier and cooldown grow
 * with skill level and mastery.
 */
package fr.daltevel.item;

import fr.daltevel.client.DaltevelCardCatalog;
import fr.daltevel.gameplay.DaltevelCardCollection;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class CollectionCardItem extends Item {
    /**
     * The same index is used in both DaltevelCardCatalog and DaltevelCardCollection.
     */
    private final int cardIndex;

    public CollectionCardItem(int cardIndex, Properties properties) {
        super(properties.stacksTo(1));
        this.cardIndex = cardIndex;
    }

    public int cardIndex() {
        return cardIndex;
    }

    @Override
    public Component getName(ItemStack stack) {
        return DaltevelCardCatalog.byIndex(cardIndex).name();
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The client reports success without checking ownership, so only the server decides
        // whether the card takes effect.
        if (level.isClientSide()) return InteractionResultHolder.sidedSuccess(stack, true);
        DaltevelCardCollection.CardState state = DaltevelCardCollection.get(player, cardIndex);
        if (!state.owned()) {
            player.displayClientMessage(Component.translatable("message.daltevel.card_item.not_owned"), true);
            // A failed use starts no cooldown.
            return InteractionResultHolder.fail(stack);
        }
        DaltevelCardCatalog.CardEntry card = DaltevelCardCatalog.byIndex(cardIndex);
        int skill = state.skillLevel();
        // The duration in ticks is 20 × (12 + 4·skill + 2·mastery); skill 3 with mastery 1 gives
        // 20 × 26 = 520 ticks.
        int duration = 20 * (12 + skill * 4 + state.mastery() * 2);
        // Integer division gives amplifier 0 for skill 1–2 (and for skill 0), 1 for skill 3–4, and
        // 2 from skill 5 up.
        int amplifier = Math.min(2, (skill - 1) / 2);
        switch (card.skillType()) {
            case "life_recovery" -> {
                player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, duration, amplifier));
                player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, duration, 0));
                // Skill 2 heals 2 + 3 = 5 health.
                player.heal(2 + skill * 1.5f);
            }
            case "judgment_up" -> {
                player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, duration, amplifier));
                player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, duration, 0));
            }
            case "score_up_condition_life" -> {
                player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, duration, amplifier));
                player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, duration, 0));
            }
            case "score_up_keep" -> {
                player.addEffect(new MobEffectInstance(MobEffects.DIG_SPEED, duration, amplifier));
                player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, duration, 0));
            }
            // These three skill types share one set of effects.
            case "score_up_character_rank", "score_up_unit_count", "other_member_score_up_reference_rate" -> {
                player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, duration, amplifier));
                player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, duration, 0));
            }
            // Any skill type not listed above falls through to the attribute-based effect.
            default -> applyAttributeSkill(player, card, duration, amplifier, skill);
        }
        // The cooldown in seconds is max(20, 42 − 4·skill − mastery), converted to ticks; skill 3
        // with mastery 1 gives 29 s, or 580 ticks, and the floor is 20 s.
        int cooldown = 20 * Math.max(20, 42 - skill * 4 - state.mastery());
        player.getCooldowns().addCooldown(this, cooldown);
        // Pitch rises by 0.08 per rarity point, so rarity 4 plays at 1.22.
        level.playSound(null, player.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 0.9f, 0.9f + card.rarity() * 0.08f);
        player.displayClientMessage(Component.translatable("message.daltevel.card_item.activated", card.skillName(), skill), true);
        return InteractionResultHolder.sidedSuccess(stack, false);
    }

    /**
     * Each attribute applies one effect, and only PURE also heals. MYSTERIOUS ignores the
     * amplifier and always gives level 0. An attribute outside these five cases applies nothing.
     */
    private static void applyAttributeSkill(Player player, DaltevelCardCatalog.CardEntry card, int duration, int amplifier, int skill) {
        switch (card.attribute()) {
            case CUTE -> player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, duration, amplifier));
            case COOL -> player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, duration, amplifier));
            case PURE -> {
                player.heal(1 + skill);
                player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, duration, amplifier));
            }
            case HAPPY -> player.addEffect(new MobEffectInstance(MobEffects.DIG_SPEED, duration, amplifier));
            case MYSTERIOUS -> player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, duration, 0));
        }
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        DaltevelCardCatalog.CardEntry card = DaltevelCardCatalog.byIndex(cardIndex);
        // The tooltip lines, in order: star string in the card color, character and attribute in
        // the attribute color, skill name, then a generic description.
        tooltip.add(Component.literal(card.stars()).withColor(card.color()));
        tooltip.add(Component.literal(card.characterName() + " | " + card.attribute().label()).withColor(card.attribute().color()));
        tooltip.add(Component.literal(card.skillName()).withColor(0x39C5BB));
        tooltip.add(Component.translatable("tooltip.daltevel.collection_card").withColor(0x65758C));
    }
}
