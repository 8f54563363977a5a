/*
 * Shows one story chapter as four pages of translated text. The left button goes back a page and
 * the right button goes forward, and each one returns to the parent screen at its end. render and
 * mouseClicked compute the panel and button rectangles separately, so both must change together.
 */
package fr.daltevel.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class DaltevelV10ChapterScreen extends Screen {
    /**
     * Accent colour per chapter, indexed by the zero-based chapter, so chapter must be 0 to 5 or
     * render throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] COLORS = {0xFF39C5BB, 0xFF4C6FE7, 0xFF62D58A, 0xFFFFB84D, 0xFF8B5CF6, 0xFFFF6EB5};
    private final Screen parent;
    /**
     * Zero-based; translation keys and the header add 1, so chapter 0 reads the v10.chapter.1 keys
     * and shows CHAPTER 01.
     */
    private final int chapter;
    /**
     * Zero-based page 0 to 3, matching the key suffixes page.1 to page.4.
     */
    private int page;

    public DaltevelV10ChapterScreen(Screen parent, int chapter) {
        super(Component.translatable("v10.chapter." + (chapter + 1) + ".title"));
        this.parent = parent;
        this.chapter = chapter;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        DaltevelUi.backdrop(graphics, width, height);
        int panelWidth = Math.min(760, width - 24);
        int panelHeight = Math.min(420, height - 24);
        int left = (width - panelWidth) / 2;
        int top = (height - panelHeight) / 2;
        int accent = COLORS[chapter];
        // Compact mode starts below 340 tall or 620 wide, using tighter margins and a shorter
        // header.
        boolean compact = panelHeight < 340 || panelWidth < 620;
        int headerHeight = compact ? 56 : 78;

        DaltevelUi.lightPanel(graphics, left, top, panelWidth, panelHeight);
        graphics.fillGradient(left, top, left + panelWidth, top + headerHeight, 0xFF173047, 0xFF263E58);
        graphics.fill(left, top, left + (compact ? 4 : 7), top + headerHeight, accent);
        graphics.drawString(font, "MEMORIES ACROSS THE DALTEVEL  /  CHAPTER " + String.format("%02d", chapter + 1), left + (compact ? 14 : 22), top + (compact ? 10 : 17), accent, false);
        graphics.drawString(font, DaltevelUi.fit(font, Component.translatable("v10.chapter." + (chapter + 1) + ".title").getString(), panelWidth - (compact ? 84 : 120)), left + (compact ? 14 : 22), top + (compact ? 31 : 43), 0xFFFFFFFF, false);
        graphics.drawString(font, (page + 1) + " / 4", left + panelWidth - (compact ? 48 : 56), top + (compact ? 31 : 43), 0xFFFFCDE1, false);

        int cardX = left + (compact ? 14 : 26);
        int cardY = top + (compact ? 66 : 102);
        int cardWidth = panelWidth - (compact ? 28 : 52);
        int buttonY = top + panelHeight - (compact ? 32 : 43);
        // With a full 420-pixel panel, the card spans top + 102 to top + 377 minus a 21-pixel gap,
        // so it is 254 tall.
        int cardHeight = buttonY - cardY - (compact ? 6 : 21);
        DaltevelUi.softCard(graphics, cardX, cardY, cardWidth, cardHeight, accent);
        // The line limit for 254 pixels is (254 - 46) / 17 = 12; Math.max still allows one line on
        // very small screens.
        DaltevelUi.wrapped(graphics, font, Component.translatable("v10.chapter." + (chapter + 1) + ".page." + (page + 1)), cardX + (compact ? 14 : 22), cardY + (compact ? 16 : 28), cardWidth - (compact ? 28 : 44), compact ? 12 : 17, DaltevelUi.TEXT, Math.max(1, (cardHeight - (compact ? 28 : 46)) / (compact ? 12 : 17)));

        // Compact buttons split the width: two 14-pixel margins and a 6-pixel gap leave
        // (panelWidth - 34) / 2 for each button.
        int buttonWidth = compact ? (panelWidth - 34) / 2 : 140;
        DaltevelUi.button(graphics, font, Component.literal(page == 0 ? "BACK" : "< PREVIOUS"), left + (compact ? 14 : 26), buttonY, buttonWidth, compact ? 22 : 27, 0xFF39C5BB, mouseX, mouseY);
        int nextWidth = compact ? buttonWidth : 160;
        DaltevelUi.button(graphics, font, Component.literal(page == 3 ? "RETURN TO STORY" : "NEXT >"), left + panelWidth - nextWidth - (compact ? 14 : 26), buttonY, nextWidth, compact ? 22 : 27, accent, mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0) {
            return super.mouseClicked(mouseX, mouseY, button);
        }
        int panelWidth = Math.min(760, width - 24);
        int panelHeight = Math.min(420, height - 24);
        int left = (width - panelWidth) / 2;
        int top = (height - panelHeight) / 2;
        boolean compact = panelHeight < 340 || panelWidth < 620;
        int buttonY = top + panelHeight - (compact ? 32 : 43);
        int buttonWidth = compact ? (panelWidth - 34) / 2 : 140;
        int buttonHeight = compact ? 22 : 27;
        // On page 0 this button leaves the chapter; otherwise it steps back a page.
        if (DaltevelUi.inside(mouseX, mouseY, left + (compact ? 14 : 26), buttonY, buttonWidth, buttonHeight)) {
            if (page == 0) {
                onClose();
            } else {
                page--;
            }
            return true;
        }
        int nextWidth = compact ? buttonWidth : 160;
        if (DaltevelUi.inside(mouseX, mouseY, left + panelWidth - nextWidth - (compact ? 14 : 26), buttonY, nextWidth, buttonHeight)) {
            // Pages advance until page 3, where the same button closes the screen.
            if (page < 3) {
                page++;
            } else {
                onClose();
            }
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public void onClose() {
        // Returns to the screen that opened this chapter.
        minecraft.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
