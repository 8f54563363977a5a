package fr.daltevel.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/** The prologue keepsakes: the first memory fragment and Miku's first letter. */
public final class DaltevelKeepsakeItem extends Item {
    public enum Keepsake { FIRST_MEMORY, MIKU_LETTER }

    private final Keepsake keepsake;

    public DaltevelKeepsakeItem(Keepsake keepsake, Properties properties) {
        super(properties);
        this.keepsake = keepsake;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("tooltip.daltevel.keepsake." + keepsake.name().toLowerCase()).withStyle(ChatFormatting.LIGHT_PURPLE));
    }
}
