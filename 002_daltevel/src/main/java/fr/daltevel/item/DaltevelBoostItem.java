/*
 * A consumable that, after the vanilla finish-use logic, adds timed effects chosen by the Boost
 * value given at construction. The tooltip key is built from the lower-cased enum name, for
 * example tooltip.daltevel.boost.energy_s.
 */
package fr.daltevel.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class DaltevelBoostItem extends Item {
    private final Boost boost;

    public DaltevelBoostItem(Boost boost, Properties properties) {
        super(properties);
        this.boost = boost;
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        // super runs first, so vanilla consumption happens before the effects, and its returned
        // stack is passed back unchanged.
        ItemStack result = super.finishUsingItem(stack, level, entity);
        // Effects are only added on the server.
        if (!level.isClientSide()) {
            switch (boost) {
                case ENERGY_S -> entity.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 600, 0));
                case ENERGY_L -> {
                    entity.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 1500, 1));
                    entity.addEffect(new MobEffectInstance(MobEffects.DIG_SPEED, 1500, 0));
                }
                case FEAST -> {
                    // FEAST gives Absorption II for 2 minutes but Regeneration for only 12
                    // seconds.
                    entity.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 2400, 1));
                    entity.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 240, 0));
                }
                case SNACK -> entity.addEffect(new MobEffectInstance(MobEffects.LUCK, 1200, 0));
                case MOVIE -> {
                    entity.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 3000, 0));
                    entity.addEffect(new MobEffectInstance(MobEffects.LUCK, 1800, 0));
                }
            }
        }
        return result;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // Renaming a Boost constant changes the translation key this tooltip looks up.
        tooltip.add(Component.translatable("tooltip.daltevel.boost." + boost.name().toLowerCase()).withStyle(ChatFormatting.AQUA));
    }

    public enum Boost {
        ENERGY_S,
        ENERGY_L,
        FEAST,
        SNACK,
        MOVIE
    }
}
