/*
 * Shows a story support panel with the current save's chapter and three buttons, each of which
 * sends a "daltevel memories" chat command through DaltevelUi.sendCommand. Geometry comes from
 * layout() on every render and click, and mouseClicked repeats the button rectangles that render
 * draws. Closing returns to the screen that opened it.
 */
package fr.daltevel.client;

import fr.daltevel.gameplay.DaltevelV10Campaign;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class DaltevelV10SupportScreen extends Screen {
    private final Screen parent;

    public DaltevelV10SupportScreen(Screen parent) { super(Component.literal("V10 Story Support")); this.parent = parent; }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        DaltevelUi.backdrop(graphics, width, height);
        Layout l = layout();
        DaltevelUi.lightPanel(graphics, l.left, l.top, l.width, l.height);
        graphics.fill(l.left, l.top, l.left + l.width, l.top + 56, 0xFFF7FBFD);
        graphics.fill(l.left, l.top + 53, l.left + l.width, l.top + 56, 0xFF39C5BB);
        graphics.fill(l.left + l.width / 2, l.top + 53, l.left + l.width, l.top + 56, 0xFFFF6FAF);
        graphics.drawString(font, "STORY SUPPORT", l.left + 16, l.top + 12, 0xFF172033, false);
        graphics.drawString(font, "SAFE TO USE - YOUR PROGRESS IS PRESERVED", l.left + 16, l.top + 33, 0xFF66758A, false);
        // The chapter comes from DaltevelV10Campaign and is clamped to at least 1; with no player
        // it shows chapter 1.
        int chapter = minecraft.player == null ? 1 : Math.max(1, DaltevelV10Campaign.chapter(minecraft.player));
        DaltevelUi.softCard(graphics, l.left + 14, l.top + 66, l.width - 28, 45, 0xFF39C5BB);
        graphics.drawString(font, "CURRENT SAVE", l.left + 28, l.top + 76, 0xFF39C5BB, false);
        // A chapter past STORY_CHAPTERS is reported as the epilogue; otherwise it is zero-padded,
        // e.g. "CHAPTER 04".
        String save = chapter > DaltevelV10Campaign.STORY_CHAPTERS ? "EPILOGUE - TITLE AND ENDING ARE PROTECTED" : "CHAPTER " + String.format("%02d", chapter) + " - CHOICES AND REWARDS ARE PROTECTED";
        graphics.drawString(font, DaltevelUi.fit(font, save, l.width - 56), l.left + 28, l.top + 92, 0xFF172033, false);
        // Three equal buttons with a 14 px left margin and 6 px gaps; e.g. a 540 px panel gives
        // (540-40)/3 = 166 px each.
        int cardWidth = (l.width - 40) / 3;
        int y = l.top + 124;
        DaltevelUi.button(graphics, font, Component.literal("REPLAY TUTORIAL"), l.left + 14, y, cardWidth, 29, 0xFF8B5CF6, mouseX, mouseY);
        DaltevelUi.button(graphics, font, Component.literal("REPAIR STORY"), l.left + 20 + cardWidth, y, cardWidth, 29, 0xFF39C5BB, mouseX, mouseY);
        // The label is read on every frame, so it changes as soon as the stored effects setting
        // does.
        boolean reduced = DaltevelV10Campaign.reducedEffects(minecraft.player);
        DaltevelUi.button(graphics, font, Component.literal(reduced ? "FX REDUCED" : "FX FULL"), l.left + 26 + cardWidth * 2, y, cardWidth, 29, 0xFFFF6FAF, mouseX, mouseY);
        graphics.drawString(font, "WHAT THESE BUTTONS DO", l.left + 16, l.top + 170, 0xFFFF6FAF, false);
        // The line limit grows with panel height: a 320 px panel allows (320-198)/12 = 10 lines,
        // and it never drops below 2.
        DaltevelUi.wrapped(graphics, font, Component.literal("Replay shows the opening again without duplicating rewards. Repair rebuilds missing story markers from your existing save. Neither action resets cards, Crystals, chapters or decisions."), l.left + 16, l.top + 188, l.width - 32, 12, 0xFF66758A, Math.max(2, (l.height - 198) / 12));
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only left clicks are handled; other buttons use the default handling.
        if (button != 0) return super.mouseClicked(mouseX, mouseY, button);
        Layout l = layout();
        int cardWidth = (l.width - 40) / 3;
        int y = l.top + 124;
        // Replay sends its command and then closes back to the parent; repair and the effects
        // toggle leave this screen open.
        if (DaltevelUi.inside(mouseX, mouseY, l.left + 14, y, cardWidth, 29)) { DaltevelUi.sendCommand("daltevel memories replay"); onClose(); return true; }
        if (DaltevelUi.inside(mouseX, mouseY, l.left + 20 + cardWidth, y, cardWidth, 29)) { DaltevelUi.sendCommand("daltevel memories recover"); return true; }
        if (DaltevelUi.inside(mouseX, mouseY, l.left + 26 + cardWidth * 2, y, cardWidth, 29)) { DaltevelUi.sendCommand("daltevel memories accessibility"); return true; }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    private Layout layout() {
        // The panel is capped at 540×320, keeps at least 10 px of margin and is centred.
        int width = Math.min(540, this.width - 20);
        int height = Math.min(320, this.height - 20);
        return new Layout(width, height, (this.width - width) / 2, (this.height - height) / 2);
    }

    @Override public void onClose() { minecraft.setScreen(parent); }
    @Override public boolean isPauseScreen() { return false; }

    private record Layout(int width, int height, int left, int top) {}
}
