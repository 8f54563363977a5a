/*
 * Shows one card's art as large as the window allows on a dark backdrop, with its name in a bottom
 * bar. Escape returns to the opening screen.
 */
package fr.daltevel.client;

import fr.daltevel.client.DaltevelCardCatalog.CardEntry;
import fr.daltevel.gameplay.DaltevelCardCollection;
import fr.daltevel.gameplay.DaltevelCardCollection.CardState;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class DaltevelCardGalleryScreen extends Screen {
    private final Screen parent;
    private final int cardIndex;

    public DaltevelCardGalleryScreen(final Screen parent, final int cardIndex) {
        super(Component.literal("Card Gallery"));
        this.parent = parent;
        this.cardIndex = cardIndex;
    }

    @Override
    public void render(final GuiGraphics graphics, final int mouseX, final int mouseY, final float partialTick) {
        graphics.fill(0, 0, this.width, this.height, 0xFF050912);
        final CardEntry card = DaltevelCardCatalog.byIndex(this.cardIndex);
        final CardState state = DaltevelCardCollection.get(this.minecraft.player, this.cardIndex);
        // Largest square that keeps 30 pixels of width and 46 of height free. For 854x480 this
        // gives min(824, 434) = 434, centred.
        final int size = Math.min(this.width - 30, this.height - 46);
        // Trained art is used once the card is trained.
        DaltevelCardArt.blit(graphics, card, state.trained(), (this.width - size) / 2, (this.height - size) / 2, size, size);
        graphics.fill(0, this.height - 29, this.width, this.height, 0xD9000000);
        DaltevelUi.centered(graphics, this.font, card.name(), this.width / 2, this.height - 20, 0xFFFFFFFF);
    }

    @Override
    public void onClose() {
        this.minecraft.setScreen(this.parent);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
