/*
 * A jukebox-playable item whose constructor binds the given JukeboxSong key through
 * Item.Properties and marks it RARE. Its only other behaviour is two extra tooltip lines: an aqua
 * description and a dark-gray audio note.
 */
package fr.daltevel.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.JukeboxSong;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;

public final class MovieDiscItem extends Item {
    public MovieDiscItem(ResourceKey<JukeboxSong> song, Properties properties) {
        // stacksTo and rarity are applied after the caller's properties, so they override any
        // stack size or rarity already set there.
        super(properties.stacksTo(1).rarity(Rarity.RARE).jukeboxPlayable(song));
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("tooltip.daltevel.movie_disc").withStyle(ChatFormatting.AQUA));
        tooltip.add(Component.translatable("tooltip.daltevel.audio_fallback").withStyle(ChatFormatting.DARK_GRAY));
    }
}
