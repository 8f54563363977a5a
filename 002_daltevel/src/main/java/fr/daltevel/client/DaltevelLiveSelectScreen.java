/*
 * Lets the player pick one of five songs and a difficulty, then opens DaltevelLiveScreen for that
 * pick. Both render and mouseClicked recompute the same layout from the current width and height,
 * so a click lands on the button that was drawn; changing the geometry in one method without the
 * other misaligns clicks. Rows take their command, label and colour from the same index in three
 * parallel arrays. Closing returns to the screen that opened this one.
 */
package fr.daltevel.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class DaltevelLiveSelectScreen extends Screen {
    /**
     * COMMANDS, LABELS and COLORS are parallel: row i uses entry i of each, so all three must stay
     * the same length.
     */
    private static final String[] COMMANDS = {"leo_need", "more_more_jump", "vivid_bad_squad", "wonderlands_showtime", "nightcord"};
    private static final String[] LABELS = {"Cat / Leo/need", "Chirp / MORE MORE JUMP!", "Pigstep / Vivid BAD SQUAD", "Creator / Wonderlands x Showtime", "Otherside / Nightcord at 25:00"};
    /**
     * render also indexes COLORS by difficulty to tint the difficulty button, so it needs at least
     * as many entries as DIFFICULTIES.
     */
    private static final int[] COLORS = {0xFF446DDB, 0xFF62D58A, 0xFFF05A67, 0xFFFFC857, 0xFF8B5CF6};
    private final Screen parent;
    private static final String[] DIFFICULTIES = {"easy", "normal", "hard", "expert", "master"};
    /**
     * Index into DIFFICULTIES. It starts at 1 ("normal") and is only changed by clicks on the
     * difficulty button.
     */
    private int difficulty = 1;

    public DaltevelLiveSelectScreen(Screen parent) {
        super(Component.translatable("screen.daltevel.live"));
        this.parent = parent;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        DaltevelUi.backdrop(graphics, width, height);
        // The panel is capped at 430x310 and keeps 10 px from each window edge. A window 250 high
        // gives h=230, which is below 280, so the tight spacing is used.
        int w = Math.min(430, width - 20), h = Math.min(310, height - 20), x = (width - w) / 2, y = (height - h) / 2;
        boolean tight = h < 280;
        DaltevelUi.lightPanel(graphics, x, y, w, h);
        DaltevelUi.centered(graphics, font, Component.literal("DALTEVEL LIVE"), width / 2, y + (tight ? 12 : 18), 0xFF172033);
        DaltevelUi.centered(graphics, font, Component.translatable("screen.daltevel.live.select"), width / 2, y + 36, 0xFF66758A);
        DaltevelUi.button(graphics, font, Component.literal("DIFFICULTY: " + DIFFICULTIES[difficulty].toUpperCase()), x + 90, y + (tight ? 47 : 51), w - 180, 21, COLORS[difficulty], mouseX, mouseY);
        // In the roomy case h=310 gives (310-86-24)/5 = 40, which is clamped to 30. Tight panels
        // use a fixed 27.
        int gap = tight ? 4 : 6, rowHeight = tight ? 27 : Math.max(22, Math.min(30, (h - 86 - gap * 4) / 5)), listY = y + (tight ? 73 : 80);
        for (int i = 0; i < COMMANDS.length; i++) {
            DaltevelUi.button(graphics, font, Component.literal(LABELS[i]), x + 45, listY + i * (rowHeight + gap), w - 90, rowHeight, COLORS[i], mouseX, mouseY);
        }
        if (!tight) DaltevelUi.centered(graphics, font, Component.translatable("screen.daltevel.live.controls"), width / 2, y + h - 20, 0xFF66758A);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0) {
            // This geometry must match render exactly, or the hit boxes drift from the drawn
            // buttons.
            int w = Math.min(430, width - 20), h = Math.min(310, height - 20), x = (width - w) / 2, y = (height - h) / 2;
            boolean tight = h < 280;
            int gap = tight ? 4 : 6,
                    rowHeight = tight ? 27 : Math.max(22, Math.min(30, (h - 86 - gap * 4) / 5));
            if (DaltevelUi.inside(mouseX, mouseY, x + 90, y + (tight ? 47 : 51), w - 180, 21)) {
                // Cycles through the five difficulties, wrapping from "master" back to "easy".
                difficulty = (difficulty + 1) % DIFFICULTIES.length;
                return true;
            }
            int listY = y + (tight ? 73 : 80);
            for (int i = 0; i < COMMANDS.length; i++)
                if (DaltevelUi.inside(mouseX, mouseY, x + 45, listY + i * (rowHeight + gap), w - 90, rowHeight)) {
                    // Passes this screen as the parent, along with the row's command id, label and
                    // colour and the current difficulty name.
                    minecraft.setScreen(new DaltevelLiveScreen(this, COMMANDS[i], LABELS[i], COLORS[i], DIFFICULTIES[difficulty]));
                    return true;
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
