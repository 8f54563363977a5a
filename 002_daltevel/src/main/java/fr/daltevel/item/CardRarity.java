/*
 * Four star tiers, each tied to a star count, a chat color and the vanilla item Rarity. stars()
 * repeats ★ that many times, so THREE_STAR gives "★★★". The declaration order matters, because
 * MusicCardItem works out cooldown and pitch from ordinal().
 */
package fr.daltevel.item;

import net.minecraft.ChatFormatting;
import net.minecraft.world.item.Rarity;

public enum CardRarity {
    ONE_STAR(1, ChatFormatting.GRAY, Rarity.COMMON),
    TWO_STAR(2, ChatFormatting.GREEN, Rarity.UNCOMMON),
    THREE_STAR(3, ChatFormatting.GOLD, Rarity.RARE),
    FOUR_STAR(4, ChatFormatting.LIGHT_PURPLE, Rarity.EPIC);

    private final int stars;
    private final ChatFormatting color;
    private final Rarity itemRarity;

    CardRarity(int stars, ChatFormatting color, Rarity itemRarity) {
        this.stars = stars;
        this.color = color;
        this.itemRarity = itemRarity;
    }

    public String stars() {
        return "★".repeat(stars);
    }

    public ChatFormatting color() {
        return color;
    }

    public Rarity itemRarity() {
        return itemRarity;
    }
}
