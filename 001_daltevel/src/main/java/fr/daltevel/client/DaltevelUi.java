/*
 * Holds the palette and drawing primitives that the DALTEVEL screens share. The theme colours sit
 * in public static fields that applyTheme overwrites, and the class initialiser applies the light
 * theme first. So every helper that reads those fields (softPanel, lightPanel, softCard,
 * roundedCard) draws in whichever theme was applied last. Shapes are layered from roundedRect,
 * itself three plain fills, while fit and centered lay out labels and openScale and darkMode read
 * the client options.
 */
package fr.daltevel.client;

import fr.daltevel.gameplay.DaltevelCurrency;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** Shared drawing and input helpers of the DALTEVEL screens. */
public final class DaltevelUi {
    /**
     * Colours are ARGB ints whose top byte is alpha: an FF prefix is opaque, and SURFACE's F2 lets
     * a little of what lies beneath show through.
     */
    public static int TEXT;
    public static int MUTED;
    public static int SURFACE;
    public static int HEADER_SURFACE;
    public static int CARD_SURFACE;
    public static int BUTTON_SURFACE;
    public static int HOVER_SURFACE;
    public static int DIVIDER;

    static {
        applyTheme(false);
    }

    private DaltevelUi() {
    }

    /**
     * Rewrites all eight palette fields together, and only screens drawn after the call pick up
     * the new colours; darkMode only reads the option and does not call this.
     */
    public static void applyTheme(boolean dark) {
        TEXT = dark ? 0xFFEAF1FB : 0xFF172033;
        MUTED = dark ? 0xFF9AA9BE : 0xFF66758A;
        SURFACE = dark ? 0xF2172234 : 0xF2F8FCFE;
        HEADER_SURFACE = dark ? 0xFF1C2940 : 0xFFFFFFFF;
        CARD_SURFACE = dark ? 0xFF223049 : 0xFFFFFFFF;
        BUTTON_SURFACE = dark ? 0xFF26354F : 0xFFF1F5FA;
        HOVER_SURFACE = dark ? 0xFF31456A : 0xFFE2F7F5;
        DIVIDER = dark ? 0xFF33445F : 0xFFD9E2EC;
    }

    public static boolean darkMode() {
        return DaltevelClientOptions.darkMode();
    }

    /** Scale of a menu opened {@code age} ticks ago: a short ease from 92% to full size. */
    public static float openScale(float age) {
        // With animations off the menu opens at full size at once. Otherwise t climbs from 0 to 1
        // over six ticks through the ease-out 1 - (1 - t)². Age 0 gives 0.92, age 3 gives 0.92 +
        // 0.08 × 0.75 = 0.98, and age 6 onward gives 1.0; a negative age is not clamped and falls
        // below 0.92.
        if (!DaltevelClientOptions.menuAnimations()) return 1.0F;
        float t = Math.min(1.0F, age / 6.0F);
        return 0.92F + 0.08F * (1.0F - (1.0F - t) * (1.0F - t));
    }

    public static void backdrop(GuiGraphics graphics, int width, int height) {
        // Reads the option directly rather than the palette fields, so the gradient follows the
        // setting even while the fields still hold the other theme.
        boolean dark = darkMode();
        graphics.fillGradient(0, 0, width, height, dark ? 0xD00B1220 : 0xB0DDF4F2, dark ? 0xD0180F20 : 0xB0FBE3EE);
    }

    /** Dark panel for light text. */
    public static void panel(GuiGraphics graphics, int x, int y, int width, int height) {
        roundedRect(graphics, x + 3, y + 4, width, height, 0x55071320);
        roundedRect(graphics, x, y, width, height, 0xF2101828);
        graphics.fill(x + 1, y, x + width - 1, y + 2, 0xFF39C5BB);
        // The pink part covers the right third, capped at 120 pixels, and is drawn over the teal:
        // a 300-wide panel gets 100 pink pixels and a 600-wide one gets 120.
        graphics.fill(x + width - Math.min(120, width / 3), y, x + width - 1, y + 2, 0xFFFF6FAF);
    }

    /** Themed panel with a soft shadow and the teal/pink top line. */
    public static void softPanel(GuiGraphics graphics, int x, int y, int width, int height) {
        roundedRect(graphics, x + 4, y + 5, width, height, 0x44071124);
        roundedRect(graphics, x, y, width, height, SURFACE);
        graphics.fill(x + 1, y, x + width / 2, y + 2, 0xFF39C5BB);
        graphics.fill(x + width / 2, y, x + width - 1, y + 2, 0xFFFF6FAF);
    }

    /** Themed plain panel with a thin outline. */
    public static void lightPanel(GuiGraphics graphics, int x, int y, int width, int height) {
        roundedRect(graphics, x + 3, y + 4, width, height, 0x33071124);
        roundedRect(graphics, x, y, width, height, DIVIDER);
        roundedRect(graphics, x + 1, y + 1, width - 2, height - 2, SURFACE);
    }

    public static void softCard(GuiGraphics graphics, int x, int y, int width, int height, int accent) {
        roundedRect(graphics, x, y, width, height, CARD_SURFACE);
        graphics.fill(x, y + 1, x + 3, y + height - 1, accent);
        graphics.fill(x + 3, y + height - 1, x + width - 1, y + height, DIVIDER);
    }

    public static void roundedCard(GuiGraphics graphics, int x, int y, int width, int height, int accent) {
        roundedRect(graphics, x + 2, y + 2, width, height, 0x2A071124);
        roundedRect(graphics, x, y, width, height, CARD_SURFACE);
        graphics.fill(x + 1, y, x + width - 1, y + 3, accent);
    }

    /** A rectangle with its four corner pixels cut. */
    public static void roundedRect(GuiGraphics graphics, int x, int y, int width, int height, int color) {
        // The centre fill spans the full height, while the two 1-pixel side columns stop one pixel
        // short at the top and bottom, so only the four corner pixels stay empty.
        graphics.fill(x + 1, y, x + width - 1, y + height, color);
        graphics.fill(x, y + 1, x + 1, y + height - 1, color);
        graphics.fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    public static void button(GuiGraphics graphics, Font font, Component label, int x, int y, int width, int height,
            int color, int mouseX, int mouseY) {
        boolean hovered = inside(mouseX, mouseY, x, y, width, height);
        roundedRect(graphics, x + 1, y + 2, width, height, 0x33071124);
        roundedRect(graphics, x, y, width, height, color);
        // The hover tint is translucent white laid over the fill, so it lightens any button
        // colour; the next fill darkens the bottom 2 pixels.
        if (hovered) roundedRect(graphics, x, y, width, height, 0x30FFFFFF);
        graphics.fill(x + 1, y + height - 2, x + width - 1, y + height, 0x30000000);
        // The label is cut to the width less 8 pixels of padding. With a height of 20 and a
        // 9-pixel line height, the text sits at y + 5 + 1 = y + 6.
        centered(graphics, font, fit(font, label.getString(), width - 8), x + width / 2,
                y + (height - font.lineHeight) / 2 + 1, 0xFFFFFFFF);
    }

    public static void pill(GuiGraphics graphics, Font font, String text, int x, int y, int width, int height, int color) {
        roundedRect(graphics, x, y, width, height, color);
        centered(graphics, font, fit(font, text, width - 6), x + width / 2, y + (height - font.lineHeight) / 2 + 1, 0xFFFFFFFF);
    }

    /** The player's crystals in a dark counter 23 pixels high. */
    public static void crystalCounter(GuiGraphics graphics, Font font, int x, int y, int width) {
        roundedRect(graphics, x, y, width, 23, 0xE92A3048);
        crystalIcon(graphics, x + 12, y + 11);
        String crystals = DaltevelCurrency.get(Minecraft.getInstance().player) + " CRYSTALS";
        graphics.drawString(font, fit(font, crystals, width - 30), x + 22, y + 8, 0xFFFFFFFF, false);
    }

    /** A small crystal centred on (x, y). */
    public static void crystalIcon(GuiGraphics graphics, int x, int y) {
        for (int row = -4; row <= 4; row++) {
            // Each row steps one pixel narrower on each side away from the middle: row 0 is 9
            // pixels wide and rows ±4 are 1 pixel. This gives a diamond whose upper half is the
            // lighter colour.
            int half = 4 - Math.abs(row);
            graphics.fill(x - half, y + row, x + half + 1, y + row + 1, row < 0 ? 0xFF8FF5EC : 0xFF39C5BB);
        }
        graphics.fill(x - 1, y - 2, x, y - 1, 0xFFFFFFFF);
    }

    public static void centered(GuiGraphics graphics, Font font, String text, int centerX, int y, int color) {
        graphics.drawString(font, text, centerX - font.width(text) / 2, y, color, false);
    }

    public static void centered(GuiGraphics graphics, Font font, Component text, int centerX, int y, int color) {
        graphics.drawString(font, text, centerX - font.width(text) / 2, y, color, false);
    }

    public static void centered(GuiGraphics graphics, Font font, FormattedCharSequence text, int centerX, int y, int color) {
        graphics.drawString(font, text, centerX - font.width(text) / 2, y, color, false);
    }

    /** The text, cut with "..." to fit within maxWidth. */
    public static String fit(Font font, String text, int maxWidth) {
        if (font.width(text) <= maxWidth) return text;
        // Keeps as much of the text as fits beside the dots. When maxWidth is narrower than the
        // dots themselves, the prefix is empty and the result is just "...", which can still
        // overflow maxWidth.
        return font.plainSubstrByWidth(text, Math.max(0, maxWidth - font.width("..."))) + "...";
    }

    /** Draws at most maxLines wrapped lines and returns the y below the last one. */
    public static int wrapped(GuiGraphics graphics, Font font, Component text, int x, int y, int width, int lineHeight,
            int color, int maxLines) {
        List<FormattedCharSequence> lines = font.split(text, width);
        // Lines past maxLines are dropped with no ellipsis, and a maxLines of 0 or less draws
        // nothing and returns y unchanged.
        for (int index = 0; index < lines.size() && index < maxLines; index++) {
            graphics.drawString(font, lines.get(index), x, y, color, false);
            y += lineHeight;
        }
        return y;
    }

    public static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
        // The test is half-open on both axes: with x 10 and width 20, mouseX 10 is inside and 30
        // is not, so adjacent boxes never both claim a pixel.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /** Sends the line as the player's typed command. */
    public static void sendCommand(String command) {
        // Only one leading slash is removed, because the connection's sendCommand takes the
        // command without it; with no client player, the player dereference throws
        // NullPointerException.
        Minecraft.getInstance().player.connection.sendCommand(command.startsWith("/") ? command.substring(1) : command);
    }
}
