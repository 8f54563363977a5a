// Stand-in for Minecraft's net.minecraft.client.gui.Font: fixed 6 px glyphs, 9 px lines, word wrapping.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    /** Stand-in: every glyph advances this many pixels (spacing included). */
    public static final int GLYPH_WIDTH = 6;
    public final int lineHeight = 9;

    public int width(String text) {
        // Section-sign format codes, such as those ChatFormatting.toString gives, count as glyphs
        // here and in plainSubstrByWidth; Minecraft's Font skips them when measuring.
        return text == null ? 0 : text.codePointCount(0, text.length()) * GLYPH_WIDTH;
    }

    public int width(FormattedText text) {
        return width(text.getString());
    }

    public int width(FormattedCharSequence text) {
        int[] count = {0};
        text.accept((index, style, codePoint) -> {
            count[0]++;
            return true;
        });
        return count[0] * GLYPH_WIDTH;
    }

    public String plainSubstrByWidth(String text, int maxWidth) {
        int chars = Math.max(0, maxWidth / GLYPH_WIDTH);
        return text.codePointCount(0, text.length()) <= chars ? text : text.substring(0, text.offsetByCodePoints(0, chars));
    }

    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        StringBuilder chars = new StringBuilder();
        List<Style> styles = new ArrayList<>();
        text.visit((style, part) -> {
            chars.append(part);
            for (int i = 0; i < part.length(); i++) styles.add(style);
            return Optional.empty();
        }, Style.EMPTY);
        int max = Math.max(1, maxWidth / GLYPH_WIDTH);
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (int start = 0; ; ) {
            int newline = chars.indexOf("\n", start);
            int end = newline < 0 ? chars.length() : newline;
            while (end - start > max) {
                int cut = chars.lastIndexOf(" ", start + max);
                if (cut <= start) {
                    lines.add(range(chars, styles, start, start + max));
                    start += max;
                } else {
                    lines.add(range(chars, styles, start, cut));
                    start = cut + 1;
                }
            }
            lines.add(range(chars, styles, start, end));
            if (newline < 0) return lines;
            start = newline + 1;
        }
    }

    private static FormattedCharSequence range(CharSequence chars, List<Style> styles, int from, int to) {
        return sink -> {
            for (int i = from; i < to; i++) if (!sink.accept(i - from, styles.get(i), chars.charAt(i))) return false;
            return true;
        };
    }
}
