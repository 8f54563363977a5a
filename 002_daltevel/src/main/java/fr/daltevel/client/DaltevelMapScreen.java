/*
 * Lists seven destinations as a grid of buttons; a left click sends "daltevel travel <id>" to the
 * server and returns to the parent screen. render and mouseClicked compute the same grid geometry
 * independently, so any change to sizes or spacing must be made in both.
 */
package fr.daltevel.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class DaltevelMapScreen extends Screen {
    /**
     * Each id serves as both the translation-key suffix for the button label and the travel
     * command argument. COLORS is indexed in parallel.
     */
    private static final String[] IDS = {"school", "stage", "street", "wonderland", "empty", "broken", "my"};
    private static final int[] COLORS = {0xFF446DDB, 0xFF62D58A, 0xFFF05A67, 0xFFFFC857, 0xFF8B5CF6, 0xFF39C5BB, 0xFF75E4C5};
    private final Screen parent;

    public DaltevelMapScreen(Screen parent) {
        super(Component.translatable("screen.daltevel.map"));
        this.parent = parent;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        DaltevelUi.backdrop(graphics, width, height);
        int w = Math.min(610, width - 20), h = Math.min(320, height - 20), x = (width - w) / 2, y = (height - h) / 2;
        boolean tight = h < 280;
        DaltevelUi.lightPanel(graphics, x, y, w, h);
        graphics.drawString(font, Component.literal("DALTEVEL MAP"), x + 20, y + 16, 0xFF172033, false);
        graphics.drawString(font, Component.translatable("screen.daltevel.map.subtitle"), x + 20, y + 34, 0xFF66758A, false);
        // Two columns once the panel is at least 300 wide. With w=610, bw=(610-40-8)/2=281, and
        // the seven entries fill four rows, the last holding a single button.
        int cols = w >= 300 ? 2 : 1, gap = 8, bw = (w - 40 - gap * (cols - 1)) / cols, bh = tight ? 27 : 34, rowStep = tight ? 31 : 42;
        for (int i = 0; i < IDS.length; i++) {
            // i % cols picks the column and i / cols the row. For example, i=5 with two columns
            // lands in column 1, row 2, so by = y+58+84 on a roomy panel.
            int bx = x + 20 + i % cols * (bw + gap), by = y + 58 + i / cols * rowStep;
            DaltevelUi.button(graphics, font, Component.translatable("screen.daltevel.map." + IDS[i]), bx, by, bw, bh, COLORS[i], mouseX, mouseY);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0) {
            // Mirrors the geometry in render; the two must change together.
            int w = Math.min(610, width - 20), h = Math.min(320, height - 20), x = (width - w) / 2, y = (height - h) / 2, cols = w >= 300 ? 2 : 1,
                    gap = 8,
                    bw = (w - 40 - gap * (cols - 1)) / cols;
            boolean tight = h < 280;
            int bh = tight ? 27 : 34, rowStep = tight ? 31 : 42;
            for (int i = 0; i < IDS.length; i++) {
                int bx = x + 20 + i % cols * (bw + gap), by = y + 58 + i / cols * rowStep;
                if (DaltevelUi.inside(mouseX, mouseY, bx, by, bw, bh)) {
                    // The command is sent before onClose, so the screen switches back to the
                    // parent right after the request goes out.
                    DaltevelUi.sendCommand("daltevel travel " + IDS[i]);
                    onClose();
                    return true;
                }
            }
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
