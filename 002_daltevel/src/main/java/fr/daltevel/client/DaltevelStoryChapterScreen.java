/*
 * Shows one main-story chapter as three pages of translated text, with one button that steps back
 * or closes and another that steps forward, opens the next chapter or closes. The mutable page
 * field is the only state that changes; render draws from it and mouseClicked changes it, and both
 * compute the same button rectangles from the current size. Moving to the next chapter builds a
 * fresh screen at page 0 that keeps the original parent.
 */
package fr.daltevel.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class DaltevelStoryChapterScreen extends Screen {
  /**
   * Indexed directly by chapter, so its seven entries cover the chapter indexes 0 to 6 that the
   * next-chapter logic walks through.
   */
  private static final int[] COLORS = {
    0xFF39C5BB,
    0xFF446DDB,
    0xFF62D58A,
    0xFFF05A67,
    0xFFFFC857,
    0xFF8B5CF6,
    0xFFFF6FAF
  };
  private final Screen parent;
  /**
   * Zero-based; titles and translation keys add 1, so chapter 0 is shown as CHAPTER 01.
   */
  private final int chapter;
  /**
   * Current page, kept within 0 to 2 by mouseClicked.
   */
  private int page;

  public DaltevelStoryChapterScreen(Screen parent, int chapter) {
    super(Component.literal("Chapter " + (chapter + 1)));
    this.parent = parent;
    this.chapter = chapter;
  }

  @Override
  public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    DaltevelUi.backdrop(graphics, this.width, this.height);
    int w = Math.min(760, this.width - 24);
    int h = Math.min(420, this.height - 24);
    int left = (this.width - w) / 2;
    int top = (this.height - h) / 2;
    int accent = COLORS[chapter];
    // Unlike the width, only the height decides the compact layout.
    boolean compact = h < 340;
    DaltevelUi.lightPanel(graphics, left, top, w, h);
    int headerHeight = compact ? 56 : 82;
    graphics.fillGradient(
        left, top, left + w, top + headerHeight, 0xFF203250, 0xFF314969);
    graphics.fill(left, top, left + (compact ? 4 : 7), top + headerHeight, accent);
    graphics.drawString(
        this.font,
        Component.literal(
            "MAIN STORY  /  CHAPTER " + String.format("%02d", chapter + 1)),
        left + (compact ? 14 : 24),
        top + (compact ? 9 : 18),
        accent,
        false);
    graphics.drawString(
        this.font,
        DaltevelUi.fit(
            this.font,
            Component.translatable("screen.daltevel.story.chapter." + (chapter + 1)).getString(),
            w - (compact ? 100 : 90)),
        left + (compact ? 14 : 24),
        top + (compact ? 29 : 43),
        0xFFFFFFFF,
        false);
    graphics.drawString(
        this.font,
        Component.literal((page + 1) + " / 3"),
        left + w - 58,
        top + (compact ? 29 : 43),
        0xFFFFD3E6,
        false);
    int cardX = left + (compact ? 14 : 26);
    int cardY = top + (compact ? 64 : 108);
    int cardWidth = w - (compact ? 28 : 52);
    // At h = 300 the compact card is 300 - 104 = 196 pixels tall.
    int cardHeight = compact ? h - 104 : h - 182;
    DaltevelUi.softCard(graphics, cardX, cardY, cardWidth, cardHeight, accent);
    DaltevelUi.wrapped(
        graphics,
        this.font,
        Component.translatable(
            "story.daltevel.chapter." + (chapter + 1) + ".page." + (page + 1)),
        cardX + (compact ? 12 : 20),
        cardY + (compact ? 13 : 28),
        cardWidth - (compact ? 24 : 40),
        compact ? 13 : 17,
        0xFF172033,
        compact ? Math.max(4, (cardHeight - 22) / 13) : 10);
    int buttonY = top + h - (compact ? 29 : 48);
    int buttonHeight = compact ? 22 : 28;
    DaltevelUi.button(
        graphics,
        this.font,
        Component.literal(page == 0 ? "BACK" : "< PREVIOUS"),
        left + (compact ? 14 : 26),
        buttonY,
        compact ? 104 : 126,
        buttonHeight,
        0xFF39C5BB,
        mouseX,
        mouseY);
    // This label choice must follow the same page and chapter tests as the right-button branch in
    // mouseClicked.
    String next = page < 2 ? "NEXT >" : chapter < 6 ? "NEXT CHAPTER >" : "STORY MENU";
    DaltevelUi.button(
        graphics,
        this.font,
        Component.literal(next),
        left + w - (compact ? 126 : 178),
        buttonY,
        compact ? 112 : 152,
        buttonHeight,
        accent,
        mouseX,
        mouseY);
  }

  @Override
  public boolean mouseClicked(double mouseX, double mouseY, int button) {
    if (button != 0) return super.mouseClicked(mouseX, mouseY, button);
    int w = Math.min(760, this.width - 24);
    int h = Math.min(420, this.height - 24);
    int left = (this.width - w) / 2;
    int top = (this.height - h) / 2;
    boolean compact = h < 340;
    int buttonY = top + h - (compact ? 29 : 48);
    int buttonHeight = compact ? 22 : 28;
    // Left-button rectangle, matching the one drawn in render.
    if (DaltevelUi.inside(
        mouseX, mouseY, left + (compact ? 14 : 26), buttonY, compact ? 104 : 126, buttonHeight)) {
      if (page == 0) onClose();
      else page--;
      return true;
    }
    if (DaltevelUi.inside(
        mouseX,
        mouseY,
        left + w - (compact ? 126 : 178),
        buttonY,
        compact ? 112 : 152,
        buttonHeight)) {
      if (page < 2) page++;
      else if (chapter < 6) minecraft.setScreen(new DaltevelStoryChapterScreen(parent, chapter + 1));
      else onClose();
      return true;
    }
    return super.mouseClicked(mouseX, mouseY, button);
  }

  @Override
  public void onClose() {
    minecraft.setScreen(parent);
  }

  @Override
  public boolean isPauseScreen() {
    return false;
  }
}
