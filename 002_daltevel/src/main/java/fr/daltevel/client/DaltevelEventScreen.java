/*
 * Shows the event hub: a header with the player's event points, a story card that opens the next
 * or final chapter, and three exchange cards that each send a command. Points and story progress
 * are read from DaltevelProfile on every frame rather than cached. The layout switches to a
 * compact variant when the window is narrow or short. mouseClicked rebuilds the same positions to
 * hit-test the buttons, so the two methods must change together. Closing returns to the screen
 * that opened this one.
 */
package fr.daltevel.client;

import fr.daltevel.gameplay.DaltevelProfile;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class DaltevelEventScreen extends Screen {
    /**
     * These four arrays are parallel and indexed by card slot. render loops over REWARD_LABELS and
     * mouseClicked over REWARD_COMMANDS, so all four must keep the same length and order.
     */
    private static final String[] REWARD_LABELS = {"4★ EVENT CARD", "ARCADE CABINET", "TRAINING MATERIALS"};
    private static final String[] REWARD_COSTS = {"2500", "600", "250"};
    private static final String[] REWARD_COMMANDS = {"card", "furniture", "materials"};
    private static final int[] REWARD_COLORS = {0xFFFF76C7, 0xFF62D58A, 0xFFFFC857};
    private final Screen parent;
    public DaltevelEventScreen(Screen parent) {
        super(Component.literal("Broken World"));
        this.parent = parent;
    }
    @Override public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        DaltevelUi.backdrop(g, width, height);
        int w = Math.min(820, width - 20);
        int h = Math.min(460, height - 20);
        int x = (width - w) / 2;
        int y = (height - h) / 2;
        // The layout is compact when the capped panel is under 620 wide or 360 tall. For a 600 by
        // 400 window, w is 580, so compact applies.
        boolean compact = w < 620 || h < 360;
        DaltevelUi.lightPanel(g, x, y, w, h);
        int headerH = compact ? 66 : 104;
        g.fillGradient(x, y, x + w, y + headerH, 0xFF263859, 0xFF17233C);
        g.fill(x, y, x + (compact ? 4 : 7), y + headerH, 0xFF39C5BB);
        g.fill(x + (compact ? 4 : 7), y + headerH - 3, x + w, y + headerH, 0xFFFF6FAF);
        g.drawString(font, Component.literal("EVENT STORY"), x + (compact ? 14 : 24), y + (compact ? 8 : 17), 0xFF39C5BB, false);
        g.drawString(font, Component.literal("BROKEN WORLD"), x + (compact ? 14 : 24), y + (compact ? 24 : 38), 0xFFFFFFFF, false);
        g.drawString(font, Component.literal("Restore the voices that connect every DALTEVEL"), x + (compact ? 14 : 24), y + (compact ? 42 : 59), 0xFFFFB8D9, false);
        if (!compact) g.drawString(font, Component.literal("BONUS  Leo/need + Nightcord"), x + 24, y + 81, 0xFFC7D2E5, false);
        int pts = DaltevelProfile.get(minecraft.player, "daltevel_event");
        g.drawString(font, Component.literal("EVENT PTS"), x + w - (compact ? 92 : 150), y + (compact ? 12 : 22), 0xFFC7D2E5, false);
        g.drawString(font, Integer.toString(pts), x + w - (compact ? 92 : 150), y + (compact ? 29 : 43), 0xFFFFC857, false);

        // Story progress is clamped to 5, the number of chapters; 5 means every chapter has been
        // read.
        int chapter = Math.min(5, DaltevelProfile.get(minecraft.player, "daltevel_evt_story"));
        int storyY = y + (compact ? 74 : 122);
        int storyH = compact ? 64 : 88;
        DaltevelUi.softCard(g, x + (compact ? 12 : 20), storyY, w - (compact ? 24 : 40), storyH, 0xFFFF6FAF);
        g.drawString(font, Component.literal(chapter >= 5 ? "STORY COMPLETE" : "NEXT CHAPTER  " + (chapter + 1) + " / 5"), x + (compact ? 24 : 36), storyY + (compact ? 10 : 15), 0xFF172033, false);
        // The shown requirement is progress times 300. For example, with progress at 2 it shows
        // 600 points before chapter 3. The points themselves are not checked on this screen.
        String requirement = chapter >= 5 ? "Replay the final chapter whenever you want." : "Unlock requirement: " + (chapter * 300) + " Event Points";
        g.drawString(font, DaltevelUi.fit(font, requirement, w - (compact ? 230 : 330)), x + (compact ? 24 : 36), storyY + (compact ? 29 : 35), 0xFF66758A, false);
        int storyButtonW = compact ? 166 : 222;
        int storyButtonH = compact ? 28 : 38;
        DaltevelUi.button(g, font, Component.literal(chapter >= 5 ? "REPLAY FINAL CHAPTER" : "READ NEXT EVENT STORY"), x + w - storyButtonW - (compact ? 20 : 38), storyY + (compact ? 18 : 22), storyButtonW, storyButtonH, 0xFFFF6FAF, mouseX, mouseY);

        g.drawString(font, Component.literal("EVENT EXCHANGE"), x + (compact ? 12 : 20), storyY + (compact ? 72 : 113), 0xFF172033, false);
        int gap = compact ? 6 : 10;
        int horizontalMargin = compact ? 24 : 40;
        // Three equal cards share the width left after the side margins and two gaps. At w 820
        // that is (820 - 40 - 20) / 3 = 253, with integer division dropping any remainder.
        int cardW = (w - horizontalMargin - gap * 2) / 3;
        int cardY = storyY + (compact ? 85 : 135);
        int cardH = compact ? 72 : 92;
        for (int i = 0; i < REWARD_LABELS.length; i++) {
            int cx = x + (compact ? 12 : 20) + i * (cardW + gap);
            DaltevelUi.softCard(g, cx, cardY, cardW, cardH, REWARD_COLORS[i]);
            g.drawString(font, DaltevelUi.fit(font, REWARD_LABELS[i], cardW - 24), cx + (compact ? 8 : 12), cardY + (compact ? 8 : 13), 0xFF172033, false);
            g.drawString(font, Component.literal(REWARD_COSTS[i] + " PTS"), cx + (compact ? 8 : 12), cardY + (compact ? 22 : 31), REWARD_COLORS[i], false);
            DaltevelUi.button(g, font, Component.literal("EXCHANGE"), cx + (compact ? 6 : 10), cardY + (compact ? 43 : 55), cardW - (compact ? 12 : 20), compact ? 22 : 25, REWARD_COLORS[i], mouseX, mouseY);
        }
    }
    @Override public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0) return super.mouseClicked(mouseX, mouseY, button);
        int w = Math.min(820, width - 20), h = Math.min(460, height - 20), x = (width - w) / 2, y = (height - h) / 2;
        boolean compact = w < 620 || h < 360;
        int storyY = y + (compact ? 74 : 122);
        int storyButtonW = compact ? 166 : 222;
        int storyButtonH = compact ? 28 : 38;
        if (DaltevelUi.inside(mouseX, mouseY, x + w - storyButtonW - (compact ? 20 : 38), storyY + (compact ? 18 : 22), storyButtonW, storyButtonH)) {
            // Progress is read again at click time rather than taken from render. Below 5, the
            // story screen opens chapter index progress and grants progress when finished. At 5,
            // it replays the last chapter, index 4, without granting.
            int progress = Math.min(5, DaltevelProfile.get(minecraft.player, "daltevel_evt_story"));
            minecraft.setScreen(new DaltevelEventStoryScreen(this, progress >= 5 ? 4 : progress, progress < 5));
            return true;
        }
        int gap = compact ? 6 : 10;
        int horizontalMargin = compact ? 24 : 40;
        int cardW = (w - horizontalMargin - gap * 2) / 3;
        int cardY = storyY + (compact ? 85 : 135);
        for (int i = 0; i < REWARD_COMMANDS.length; i++) {
            int cx = x + (compact ? 12 : 20) + i * (cardW + gap);
            if (DaltevelUi.inside(mouseX, mouseY, cx + (compact ? 6 : 10), cardY + (compact ? 43 : 55), cardW - (compact ? 12 : 20), compact ? 22 : 25)) {
                // Only the reward id is sent; any cost check happens on the command side, not
                // here.
                DaltevelUi.sendCommand("daltevel event exchange " + REWARD_COMMANDS[i]);
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }
    @Override public void onClose() { minecraft.setScreen(parent); }
    @Override public boolean isPauseScreen() { return false; }
}
