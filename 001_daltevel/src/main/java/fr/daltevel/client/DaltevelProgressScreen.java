/*
 * Shows a read-only progress panel built from the local player's profile counters and card
 * collection. It picks a full layout, or a compact one when the centred panel is narrower than 620
 * or shorter than 360 pixels. render and mouseClicked each recompute the same panel geometry from
 * the window size instead of sharing stored state, so the two button rectangles must be edited in
 * both places together. The two action buttons open the exchange or event screen with this screen
 * as their parent, and closing returns to the screen that opened this one.
 */
package fr.daltevel.client;

import fr.daltevel.gameplay.DaltevelCardCollection;
import fr.daltevel.gameplay.DaltevelProfile;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Player profile, materials, missions and event shortcuts. */
public final class DaltevelProgressScreen extends Screen {
    /**
     * The two arrays are parallel: label i is shown above the value read for objective i.
     * materialValue overrides indices 5 and 6, so reordering either array changes which number
     * appears under which label.
     */
    private static final String[] MATERIAL_LABELS = { "Wish Pieces", "Wish Jewels", "Practice", "Miracle Gems", "Tickets", "Gacha Seals", "Pity", "Event Pts" };
    private static final String[] MATERIAL_OBJECTIVES = { "daltevel_wish_p", "daltevel_wish_j", "daltevel_practice", "daltevel_miracles", "daltevel_tickets", "daltevel_seals", "daltevel_pity", "daltevel_event" };
    private final Screen parent;

    public DaltevelProgressScreen(Screen parent) {
        super(Component.literal("Progress"));
        this.parent = parent;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        DaltevelUi.backdrop(graphics, width, height);
        // The panel is capped at 820x480 and otherwise keeps a 10-pixel margin on each side; a
        // 700x340 window gives w = 680, h = 320, left = 10, top = 10.
        int w = Math.min(820, width - 20);
        int h = Math.min(480, height - 20);
        int left = (width - w) / 2;
        int top = (height - h) / 2;
        // With the 680x320 example above, h < 360 makes the layout compact even though the width
        // alone would allow the full one.
        boolean compact = w < 620 || h < 360;
        DaltevelUi.lightPanel(graphics, left, top, w, h);
        int headerHeight = compact ? 42 : 52;
        graphics.fill(left, top, left + w, top + headerHeight, DaltevelUi.HEADER_SURFACE);
        graphics.fill(left, top + headerHeight - 2, left + w, top + headerHeight, 0xFF39C5BB);
        graphics.drawString(font, Component.literal("PLAYER PROFILE"), left + (compact ? 12 : 20), top + (compact ? 8 : 13), DaltevelUi.TEXT, false);
        graphics.drawString(font, Component.literal("V10 MEMORIES & REWARDS"), left + (compact ? 12 : 20), top + (compact ? 24 : 30), 0xFFFF6FAF, false);
        int counterWidth = compact ? 122 : 150;
        DaltevelUi.crystalCounter(graphics, font, left + w - counterWidth - (compact ? 8 : 20), top + (compact ? 8 : 14), counterWidth);
        // The header and crystal counter are shared by both layouts; the early return keeps the
        // full-size stats, materials and buttons below from being drawn over the compact ones.
        if (compact) {
            renderCompact(graphics, left, top, w, h, mouseX, mouseY);
            return;
        }

        // Two stat cards per row: 54 is the 20-pixel left margin, the 14-pixel gap and the
        // 20-pixel right margin. At w = 820 each card is 383 wide and the second column starts at
        // left + 417.
        int statWidth = (w - 54) / 2;
        stat(graphics, left + 20, top + 70, statWidth, "LOGIN DAYS", Integer.toString(DaltevelProfile.get(minecraft.player, "daltevel_login_v8")), 0xFF62D58A);
        stat(graphics, left + 34 + statWidth, top + 70, statWidth, "CARD COLLECTION", DaltevelCardCollection.ownedCount(minecraft.player) + " / " + DaltevelCardCatalog.ALL.size(), 0xFFFF6FAF);
        stat(graphics, left + 20, top + 124, statWidth, "LIVE CLEARS", Integer.toString(DaltevelProfile.get(minecraft.player, "daltevel_live_v8")), 0xFF8B5CF6);
        stat(graphics, left + 34 + statWidth, top + 124, statWidth, "GACHA PULLS", Integer.toString(DaltevelProfile.get(minecraft.player, "daltevel_pulls_v8")), 0xFFFFC857);

        graphics.drawString(font, Component.literal("MATERIALS"), left + 20, top + 190, DaltevelUi.TEXT, false);
        int materialGap = 6;
        // Four material cards per row with three 6-pixel gaps, so the eight labels fill two rows
        // 43 pixels apart; at w = 820 each card is (820 - 40 - 18) / 4 = 190 wide.
        int materialWidth = (w - 40 - materialGap * 3) / 4;
        for (int i = 0; i < MATERIAL_LABELS.length; i++) {
            int x = left + 20 + (i % 4) * (materialWidth + materialGap);
            int y = top + 210 + (i / 4) * 43;
            DaltevelUi.softCard(graphics, x, y, materialWidth, 35, i % 2 == 0 ? 0xFF39C5BB : 0xFFFF6FAF);
            graphics.drawString(font, DaltevelUi.fit(font, MATERIAL_LABELS[i], materialWidth - 15), x + 10, y + 6, DaltevelUi.MUTED, false);
            graphics.drawString(font, Integer.toString(materialValue(i)), x + 10, y + 19, DaltevelUi.TEXT, false);
        }

        // Keeps the mission block 132 pixels above the bottom, clamped between top + 298 and top +
        // 310. With h = 480 that is top + 348, clamped down to top + 310; with h = 360 it is top +
        // 228, raised to top + 298 so it stays below the materials.
        int missionY = Math.max(top + 298, Math.min(top + 310, top + h - 132));
        graphics.drawString(font, Component.literal("MISSIONS"), left + 20, missionY, 0xFFFF6FAF, false);
        graphics.drawString(font, Component.literal("DAILY  Complete one Live and one gacha pull"), left + 20, missionY + 20, DaltevelUi.TEXT, false);
        graphics.drawString(font, Component.literal("WEEKLY  Clear 5 Lives and perform 20 pulls"), left + 20, missionY + 36, DaltevelUi.MUTED, false);
        graphics.drawString(font, Component.literal("COLLECTION  Reach 10, 50, 100, 250 and 502 unique cards"), left + 20, missionY + 52, DaltevelUi.MUTED, false);

        // These button positions must match exchangeX, eventX and actionY in mouseClicked, or
        // clicks would miss the drawn buttons.
        int actionY = top + h - 38;
        int actionWidth = 132;
        DaltevelUi.button(graphics, font, Component.literal("EXCHANGE"), left + w - actionWidth * 2 - 28, actionY, actionWidth, 26, 0xFF39C5BB, mouseX, mouseY);
        DaltevelUi.button(graphics, font, Component.literal("OPEN EVENT"), left + w - actionWidth - 18, actionY, actionWidth, 26, 0xFFFF6FAF, mouseX, mouseY);
    }

    /**
     * Compact variant: the four stats sit on one row, the same eight materials use 31-pixel rows,
     * the mission text is shortened, and the smaller buttons sit at fixed offsets from the right
     * edge.
     */
    private void renderCompact(GuiGraphics graphics, int left, int top, int w, int h, int mouseX, int mouseY) {
        String[] statLabels = { "LOGIN", "CARDS", "LIVES", "PULLS" };
        String[] statValues = {
            Integer.toString(DaltevelProfile.get(minecraft.player, "daltevel_login_v8")),
            DaltevelCardCollection.ownedCount(minecraft.player) + "/" + DaltevelCardCatalog.ALL.size(),
            Integer.toString(DaltevelProfile.get(minecraft.player, "daltevel_live_v8")),
            Integer.toString(DaltevelProfile.get(minecraft.player, "daltevel_pulls_v8"))
        };
        int[] statColors = { 0xFF62D58A, 0xFFFF6FAF, 0xFF8B5CF6, 0xFFFFC857 };
        int gap = 5;
        // At w = 600, each of the four stat cards is (600 - 24 - 15) / 4 = 140 wide; the materials
        // below reuse the same width.
        int statWidth = (w - 24 - gap * 3) / 4;
        for (int index = 0; index < statLabels.length; index++) {
            statCompact(graphics, left + 12 + index * (statWidth + gap), top + 50, statWidth, statLabels[index], statValues[index], statColors[index]);
        }

        graphics.drawString(font, Component.literal("MATERIALS"), left + 12, top + 88, DaltevelUi.TEXT, false);
        int materialWidth = (w - 24 - gap * 3) / 4;
        for (int index = 0; index < MATERIAL_LABELS.length; index++) {
            int x = left + 12 + (index % 4) * (materialWidth + gap);
            int y = top + 100 + (index / 4) * 31;
            DaltevelUi.softCard(graphics, x, y, materialWidth, 27, index % 2 == 0 ? 0xFF39C5BB : 0xFFFF6FAF);
            graphics.drawString(font, DaltevelUi.fit(font, MATERIAL_LABELS[index], materialWidth - 13), x + 8, y + 4, DaltevelUi.MUTED, false);
            graphics.drawString(font, Integer.toString(materialValue(index)), x + 8, y + 15, DaltevelUi.TEXT, false);
        }
        graphics.drawString(font, Component.literal("MISSIONS"), left + 12, top + 165, 0xFFFF6FAF, false);
        graphics.drawString(font, Component.literal("DAILY  1 Live + 1 gacha pull"), left + 12, top + 178, DaltevelUi.TEXT, false);
        graphics.drawString(font, Component.literal("WEEKLY  5 Lives + 20 pulls"), left + 12, top + 190, DaltevelUi.MUTED, false);
        graphics.drawString(font, Component.literal("COLLECTION  10 / 50 / 100 / 250 / 502"), left + 12, top + 202, DaltevelUi.MUTED, false);
        int actionY = top + h - 28;
        DaltevelUi.button(graphics, font, Component.literal("EXCHANGE"), left + w - 214, actionY, 98, 21, 0xFF39C5BB, mouseX, mouseY);
        DaltevelUi.button(graphics, font, Component.literal("OPEN EVENT"), left + w - 110, actionY, 98, 21, 0xFFFF6FAF, mouseX, mouseY);
    }

    private void stat(GuiGraphics graphics, int x, int y, int w, String label, String value, int color) {
        DaltevelUi.softCard(graphics, x, y, w, 44, color);
        graphics.drawString(font, label, x + 13, y + 8, DaltevelUi.MUTED, false);
        graphics.drawString(font, value, x + 13, y + 25, color, false);
    }

    private void statCompact(GuiGraphics graphics, int x, int y, int w, String label, String value, int color) {
        DaltevelUi.softCard(graphics, x, y, w, 31, color);
        graphics.drawString(font, label, x + 8, y + 5, DaltevelUi.MUTED, false);
        graphics.drawString(font, value, x + 8, y + 17, color, false);
    }

    /**
     * Index 5 shows the seal total across all banners and index 6 the pity of the permanent
     * banner. Every other index reads the profile objective at the same position in
     * MATERIAL_OBJECTIVES, so the objective names at positions 5 and 6 are not read here.
     */
    private int materialValue(int index) {
        if (index == 5) {
            return DaltevelProfile.totalBannerSeals(minecraft.player);
        }
        if (index == 6) {
            return DaltevelProfile.bannerPity(minecraft.player, DaltevelBannerCatalog.permanent().index());
        }
        return DaltevelProfile.get(minecraft.player, MATERIAL_OBJECTIVES[index]);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button is handled here; other buttons fall through to the default Screen
        // handling.
        if (button != 0) {
            return super.mouseClicked(mouseX, mouseY, button);
        }
        int w = Math.min(820, width - 20);
        int h = Math.min(480, height - 20);
        int left = (width - w) / 2;
        int top = (height - h) / 2;
        boolean compact = w < 620 || h < 360;
        // Compact buttons are 98 wide at w - 214 and w - 110, leaving a 6-pixel gap. Full buttons
        // are 132 wide at w - 292 and w - 150, leaving a 10-pixel gap.
        int actionY = top + h - (compact ? 28 : 38);
        int actionWidth = compact ? 98 : 132;
        int exchangeX = compact ? left + w - 214 : left + w - actionWidth * 2 - 28;
        int eventX = compact ? left + w - 110 : left + w - actionWidth - 18;
        int actionHeight = compact ? 21 : 26;
        if (DaltevelUi.inside(mouseX, mouseY, exchangeX, actionY, actionWidth, actionHeight)) {
            // Passing this as the parent lets the exchange screen come back here when it closes.
            minecraft.setScreen(new DaltevelExchangeScreen(this));
            return true;
        }
        if (DaltevelUi.inside(mouseX, mouseY, eventX, actionY, actionWidth, actionHeight)) {
            minecraft.setScreen(new DaltevelEventScreen(this));
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public void onClose() {
        // Returns to the opening screen instead of closing the whole GUI.
        minecraft.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
