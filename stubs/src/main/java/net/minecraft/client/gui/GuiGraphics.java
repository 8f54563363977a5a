// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics: paints GUI shapes and text into a BufferedImage (textures/items as placeholder boxes).
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class GuiGraphics {
    private static final java.awt.Font GLYPHS = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9);
    private final Minecraft minecraft;
    private final Graphics2D graphics;
    private final PoseStack pose = new PoseStack();
    private final int guiWidth, guiHeight;

    /** Stand-in constructor: paints into {@code image}. */
    public GuiGraphics(Minecraft minecraft, BufferedImage image) {
        this.minecraft = minecraft;
        this.graphics = image.createGraphics();
        this.guiWidth = image.getWidth();
        this.guiHeight = image.getHeight();
        graphics.setFont(GLYPHS);
    }

    public PoseStack pose() { return pose; }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        paint(box(x1, y1, x2, y2), new Color(color, true));
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        paint(box(x1, y1, x2, y2), new GradientPaint(0, y1, new Color(colorFrom, true), 0, y2, new Color(colorTo, true)));
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        return text == null ? 0 : drawString(font, FormattedCharSequence.forward(text, Style.EMPTY), x, y, color, dropShadow);
    }

    public int drawString(Font font, Component text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getVisualOrderText(), x, y, color, dropShadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        if (dropShadow) glyphs(text, x + 1, y + 1, argb, true);
        return glyphs(text, x, y, argb, false) + (dropShadow ? 1 : 0);
    }

    /**
     * Ignores the texture, UV and texture-size arguments and fills the target rectangle with one
     * fixed grey-blue colour, where the game draws that region of the texture.
     */
    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
            int uWidth, int vHeight, int textureWidth, int textureHeight) {
        fill(x, y, x + width, y + height, 0xFF8A8FA8);
    }

    /**
     * Fills a fixed brown box one pixel inside the 16x16 slot for any non-empty stack instead of
     * drawing the item model; an empty stack draws nothing, as in the game.
     */
    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) fill(x + 1, y + 1, x + 15, y + 15, 0xFFB08A5A);
    }

    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) {
        List<Component> lines = stack.getTooltipLines(Item.TooltipContext.of(minecraft.level), minecraft.player, TooltipFlag.NORMAL);
        int width = 0, height = lines.size() == 1 ? -2 : 0;
        for (Component line : lines) width = Math.max(width, font.width(line));
        height += lines.size() * 10 + (lines.isEmpty() ? 0 : 2);
        int x = mouseX + 12, y = mouseY - 12;
        if (x + width > guiWidth) x = Math.max(mouseX - 24 - width, 4);
        if (y + height + 3 > guiHeight) y = guiHeight - height - 3;
        fill(x - 3, y - 4, x + width + 3, y + height + 4, 0xF0100010);
        fillGradient(x - 3, y - 3, x + width + 3, y + height + 3, 0x505000FF, 0x5028007F);
        fill(x - 2, y - 2, x + width + 2, y + height + 2, 0xF0100010);
        for (int i = 0; i < lines.size(); i++) {
            drawString(font, lines.get(i), x, y, 0xFFFFFFFF);
            y += i == 0 ? 12 : 10;
        }
    }

    private static Rectangle box(int x1, int y1, int x2, int y2) {
        return new Rectangle(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    private void paint(Rectangle box, Paint paint) {
        graphics.setTransform(pose.transform());
        graphics.setPaint(paint);
        graphics.fill(box);
    }

    private int glyphs(FormattedCharSequence text, int x, int y, int argb, boolean shadow) {
        graphics.setTransform(pose.transform());
        int[] cursor = {x};
        text.accept((index, style, codePoint) -> {
            TextColor styled = style.getColor();
            int rgb = styled == null ? argb : (argb & 0xFF000000) | styled.getValue();
            if (shadow) rgb = (rgb & 0xFF000000) | (rgb >> 2 & 0x3F3F3F);
            graphics.setColor(new Color(rgb, true));
            // Each code point is drawn with the AWT monospaced font at baseline y + 7 and advances
            // by the fixed Font.GLYPH_WIDTH, unlike the game's per-glyph widths; bold, italic and
            // the other format flags are ignored.
            graphics.drawString(Character.toString(codePoint), cursor[0], y + 7);
            cursor[0] += Font.GLYPH_WIDTH;
            return true;
        });
        return cursor[0];
    }
}
