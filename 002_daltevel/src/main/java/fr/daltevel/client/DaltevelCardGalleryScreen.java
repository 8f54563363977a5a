/*
 * Shows a card's art full-screen on a dark background with its name in a bottom caption band,
 * returning to the opening screen when closed.
 */
package fr.daltevel.client;

import fr.daltevel.gameplay.DaltevelCardCollection;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class DaltevelCardGalleryScreen extends Screen {
    private final Screen parent;
    private final int cardIndex;

    public DaltevelCardGalleryScreen(Screen parent, int cardIndex) {
        super(Component.literal("Card Gallery"));
        this.parent = parent;
        this.cardIndex = cardIndex;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, width, height, 0xFF050912);
        DaltevelCardCatalog.CardEntry card = DaltevelCardCatalog.byIndex(cardIndex);
        DaltevelCardCollection.CardState state = DaltevelCardCollection.get(minecraft.player, cardIndex);
        // The largest square leaving 30 pixels of width and 46 of height free, centered; an 854 by
        // 480 window gives min(824, 434) = 434.
        int size = Math.min(width - 30, height - 46);
        graphics.blit(DaltevelCardArt.texture(card, state.trained()), (width - size) / 2, (height - size) / 2,
                size, size, 0.0F, 0.0F, 256, 256, 256, 256);
        graphics.fill(0, height - 29, width, height, 0xD9000000);
        DaltevelUi.centered(graphics, font, card.name(), width / 2, height - 20, 0xFFFFFFFF);
    }

    @Override
    public void onClose() {
        // Goes back to the screen that opened the gallery, such as the card detail screen.
        minecraft.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
