/*
 * Lets the player spend wish pieces through four buttons, each sending an exchange command for one
 * reward, with a balance read from DaltevelProfile every frame. The labels in render and the ids
 * in mouseClicked are separate arrays matched by index. Both methods compute the same grid, so the
 * two must stay in step.
 */
package fr.daltevel.client;

import fr.daltevel.gameplay.DaltevelProfile;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class DaltevelExchangeScreen extends Screen {
    private final Screen parent;
    public DaltevelExchangeScreen(Screen parent) { super(Component.literal("Exchange")); this.parent = parent; }
    @Override public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        DaltevelUi.backdrop(g, width, height);
        int w = Math.min(520, width - 20), h = Math.min(330, height - 20);
        int x = (width - w) / 2, y = (height - h) / 2;
        boolean compact = h < 290;
        DaltevelUi.lightPanel(g, x, y, w, h);
        g.drawString(font, Component.literal("WISH PIECE EXCHANGE"), x + 20, y + 18, 0xFF172033, false);
        g.drawString(font, Component.literal("Balance: " + DaltevelProfile.get(minecraft.player, "daltevel_wish_p")), x + w - 130, y + 18, 0xFFFFD166, false);
        // Each label shows a reward and its cost; their order must match ids in mouseClicked.
        String[] labels = {"10 Practice Points  /  10", "1 Miracle Gem  /  50", "1 Gacha Ticket  /  100", "Round DALTEVEL Table  /  25"};
        int[] colors = {0xFF446DDB, 0xFF62D58A, 0xFFFFC857, 0xFFFF6FAF};
        for (int i = 0; i < labels.length; i++) {
            // Panels under 290 tall use two columns. For w 500, buttonW is (500 - 48 - 8) / 2 =
            // 222, and item 3 lands in column 1, row 1, at x + 254, y + 112. Otherwise items form
            // one full-width column with rows 58 apart.
            int columns = compact ? 2 : 1;
            int gap = compact ? 8 : 0;
            int buttonW = compact ? (w - 48 - gap) / 2 : w - 48;
            int bx = x + 24 + (i % columns) * (buttonW + gap);
            int by = y + 58 + (i / columns) * (compact ? 54 : 58);
            DaltevelUi.button(g, font, Component.literal(labels[i]), bx, by, buttonW, 42, colors[i], mouseX, mouseY);
        }
    }
    @Override public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int w = Math.min(520, width - 20), h = Math.min(330, height - 20), x = (width - w) / 2, y = (height - h) / 2;
        boolean compact = h < 290;
        String[] ids = {"practice", "miracle", "ticket", "furniture"};
        for (int i = 0; i < ids.length; i++) {
            int columns = compact ? 2 : 1;
            int gap = compact ? 8 : 0;
            int buttonW = compact ? (w - 48 - gap) / 2 : w - 48;
            int bx = x + 24 + (i % columns) * (buttonW + gap);
            int by = y + 58 + (i / columns) * (compact ? 54 : 58);
            // Only left clicks trigger an exchange; other buttons and misses fall through to the
            // default handling.
            if (button == 0 && DaltevelUi.inside(mouseX, mouseY, bx, by, buttonW, 42)) {
                DaltevelUi.sendCommand("daltevel exchange " + ids[i]); return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }
    @Override public void onClose() { minecraft.setScreen(parent); }
    @Override public boolean isPauseScreen() { return false; }
}
