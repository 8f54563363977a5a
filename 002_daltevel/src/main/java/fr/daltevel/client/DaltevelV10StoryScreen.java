/*
 * Draws the story campaign screen: a header with progress and counters, a set of chapter tabs, a
 * detail card for the selected chapter and a row of action buttons. Left clicks on those same
 * regions become screen changes or chat commands sent through DaltevelUi.sendCommand. Both render
 * and mouseClicked rebuild the geometry from layout() on every call, so each hit box must repeat
 * the arithmetic of the code that draws it. The only mutable state is the selected tab index;
 * campaign progress is read fresh from the player's profile each time.
 */
package fr.daltevel.client;

import fr.daltevel.gameplay.DaltevelProfile;
import fr.daltevel.gameplay.DaltevelV10Campaign;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class DaltevelV10StoryScreen extends Screen {
    /**
     * Accent colour per chapter, indexed by the zero-based chapter index; locked chapters use a
     * grey instead.
     */
    private static final int[] COLORS = {0xFF39C5BB, 0xFF4C6FE7, 0xFF62D58A, 0xFFFFB84D, 0xFF8B5CF6, 0xFFFF6EB5};
    private final Screen parent;
    /**
     * Zero-based index of the chapter shown in the detail card; starts at 0 and changes only when
     * a tab is clicked.
     */
    private int selected;

    public DaltevelV10StoryScreen(Screen parent) {
        super(Component.literal("Memories Across the DALTEVEL"));
        this.parent = parent;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Order matters: the backdrop and panel go first, then the header, list and detail paint
        // over them.
        DaltevelUi.backdrop(graphics, width, height);
        Layout l = layout();
        DaltevelUi.lightPanel(graphics, l.left, l.top, l.width, l.height);
        renderHeader(graphics, l, mouseX, mouseY);
        renderChapterList(graphics, l, mouseX, mouseY);
        renderDetail(graphics, l, mouseX, mouseY);
    }

    private void renderHeader(GuiGraphics g, Layout l, int mouseX, int mouseY) {
        // The header band is 62 px tall; its last 3 px form a divider whose right half is
        // overdrawn in pink.
        g.fill(l.left, l.top, l.left + l.width, l.top + 62, 0xFFF7FBFD);
        g.fill(l.left, l.top + 59, l.left + l.width, l.top + 62, 0xFF39C5BB);
        g.fill(l.left + l.width / 2, l.top + 59, l.left + l.width, l.top + 62, 0xFFFF6FAF);
        g.drawString(font, "MEMORIES ACROSS THE DALTEVEL", l.left + 18, l.top + 13, 0xFF172033, false);
        int chapter = campaignChapter();
        // A chapter value above STORY_CHAPTERS means the story is finished, so the label reads
        // EPILOGUE; otherwise it is zero-padded, e.g. chapter 3 gives "CHAPTER 03".
        String progress = chapter > DaltevelV10Campaign.STORY_CHAPTERS ? "EPILOGUE" : "CHAPTER " + String.format("%02d", Math.max(1, chapter));
        g.drawString(font, progress, l.left + 18, l.top + 35, 0xFFFF6FAF, false);
        // Compact layouts use shorter labels so the counters fit beside the narrower SUPPORT
        // button.
        String totals = l.compact
                ? DaltevelV10Campaign.memoryCount(minecraft.player) + "/7 MEM  " + DaltevelV10Campaign.completedQuestCount(minecraft.player) + "/26  BOND " + DaltevelV10Campaign.mikuBond(minecraft.player)
                : DaltevelV10Campaign.memoryCount(minecraft.player) + "/7 MEMORIES   " + DaltevelV10Campaign.completedQuestCount(minecraft.player) + "/26 LETTERS   BOND " + DaltevelV10Campaign.mikuBond(minecraft.player);
        int albumW = albumWidth(l);
        int supportW = supportWidth(l);
        int statsX = l.compact ? l.left + 104 : l.left + Math.min(210, l.width / 3);
        // The stats text may run from statsX to 8 px short of the SUPPORT button; fit truncates it
        // to that width, but never below 18 px.
        int statsW = l.left + l.width - albumW - supportW - 30 - statsX;
        g.drawString(font, DaltevelUi.fit(font, totals, Math.max(18, statsW)), statsX, l.top + 35, 0xFF66758A, false);
        // These rectangles are repeated in mouseClicked; SUPPORT sits 8 px left of MEMORY ALBUM,
        // which ends 14 px from the panel's right edge.
        DaltevelUi.button(g, font, Component.literal("SUPPORT"), l.left + l.width - albumW - supportW - 22, l.top + 16, supportW, 28, 0xFF8B5CF6, mouseX, mouseY);
        DaltevelUi.button(g, font, Component.literal("MEMORY ALBUM"), l.left + l.width - albumW - 14, l.top + 16, albumW, 28, 0xFF39C5BB, mouseX, mouseY);
    }

    private void renderChapterList(GuiGraphics g, Layout l, int mouseX, int mouseY) {
        int chapter = campaignChapter();
        // The compact layout puts the tabs side by side in one row, stepping rowStep across, and
        // only the two-digit number fits on each.
        if (l.compact) {
            for (int index = 0; index < DaltevelV10Campaign.STORY_CHAPTERS; index++) {
                int x = l.listX + index * l.rowStep;
                // A chapter is unlocked once the campaign chapter has reached it, e.g. campaign
                // chapter 3 unlocks indices 0 to 2.
                boolean unlocked = chapter >= index + 1;
                int color = unlocked ? COLORS[index] : 0xFF9BACBF;
                DaltevelUi.softCard(g, x, l.listY, l.listWidth, l.rowHeight, color);
                // The selected tab gets a 3 px underline in its colour.
                if (selected == index) g.fill(x + 4, l.listY + l.rowHeight - 3, x + l.listWidth, l.listY + l.rowHeight, color);
                DaltevelUi.centered(g, font, String.format("%02d", index + 1), x + l.listWidth / 2, l.listY + 8, color);
            }
            return;
        }
        for (int index = 0; index < DaltevelV10Campaign.STORY_CHAPTERS; index++) {
            int y = l.listY + index * l.rowStep;
            boolean unlocked = chapter >= index + 1;
            int color = unlocked ? COLORS[index] : 0xFF9BACBF;
            DaltevelUi.softCard(g, l.listX, y, l.listWidth, l.rowHeight, color);
            // In the vertical list the selection is a 5 px stripe on the left edge of the row.
            if (selected == index) g.fill(l.listX, y, l.listX + 5, y + l.rowHeight, color);
            g.drawString(font, String.format("%02d", index + 1), l.listX + 13, y + 11, color, false);
            String title = unlocked ? Component.translatable("v10.chapter." + (index + 1) + ".title").getString() : "LOCKED MEMORY";
            g.drawString(font, DaltevelUi.fit(font, title, l.listWidth - 58), l.listX + 44, y + 11, 0xFF172033, false);
            // Chapters before the campaign chapter count as RESTORED, the equal one as CURRENT and
            // later ones as LOCKED; only RESTORED is drawn green.
            String state = chapter > index + 1 ? "RESTORED" : chapter == index + 1 ? "CURRENT" : "LOCKED";
            g.drawString(font, state, l.listX + 44, y + 25, chapter > index + 1 ? 0xFF4BBF79 : 0xFF66758A, false);
        }
    }

    private void renderDetail(GuiGraphics g, Layout l, int mouseX, int mouseY) {
        // Compact screens use a separate, shorter card and a three-button action row.
        if (l.compact) { renderCompactDetail(g, l, mouseX, mouseY); return; }
        int chapter = campaignChapter();
        int color = COLORS[selected];
        DaltevelUi.softCard(g, l.detailX, l.detailY, l.detailWidth, l.detailHeight, color);
        boolean unlocked = chapter >= selected + 1;
        // A locked chapter shows only a placeholder title; its summary, objective and choice are
        // hidden.
        g.drawString(font, unlocked ? Component.translatable("v10.chapter." + (selected + 1) + ".title") : Component.literal("LOCKED MEMORY"), l.detailX + 16, l.detailY + 16, unlocked ? color : 0xFF66758A, false);
        if (unlocked) {
            DaltevelUi.wrapped(g, font, Component.translatable("v10.chapter." + (selected + 1) + ".summary"), l.detailX + 16, l.detailY + 40, l.detailWidth - 32, 14, 0xFF172033, 5);
            g.fill(l.detailX + 16, l.detailY + 119, l.detailX + l.detailWidth - 16, l.detailY + 121, 0xFFD7E2E9);
            g.drawString(font, "CURRENT OBJECTIVE", l.detailX + 16, l.detailY + 136, color, false);
            // The objective follows the campaign chapter, not the selected tab, and is clamped to
            // 1..STORY_CHAPTERS, so the epilogue shows the last chapter's objective.
            DaltevelUi.wrapped(g, font, Component.translatable("v10.campaign.objective." + Math.min(DaltevelV10Campaign.STORY_CHAPTERS, Math.max(1, chapter))), l.detailX + 16, l.detailY + 156, l.detailWidth - 32, 13, 0xFF66758A, 4);
            // renderChoice returns early unless the selected chapter is the current one and has a
            // choice slot.
            renderChoice(g, l, chapter, mouseX, mouseY);
        }
        int buttonY = l.detailY + l.detailHeight - 38;
        // The button is drawn greyed out even when the chapter is locked; mouseClicked ignores
        // clicks on it until the chapter unlocks.
        DaltevelUi.button(g, font, Component.literal("READ CHAPTER"), l.detailX + 14, buttonY, l.detailWidth - 28, 25, unlocked ? color : 0xFF9BACBF, mouseX, mouseY);
        // Both buttons sit 38 px above the panel bottom, matching layout's actionY and the half
        // width that mouseClicked recomputes.
        int actionY = l.top + l.height - 38;
        int actionW = (l.width - 42) / 2;
        // On the final chapter the STATUS slot turns into FINAL LIVE, which opens the live screen
        // instead of sending the status command.
        DaltevelUi.button(g, font, Component.literal(chapter == DaltevelV10Campaign.STORY_CHAPTERS ? "FINAL LIVE" : "STATUS"), l.left + 14, actionY, actionW, 25, 0xFF39C5BB, mouseX, mouseY);
        // Past the last chapter the label becomes STORY COMPLETE and mouseClicked stops sending
        // advance.
        DaltevelUi.button(g, font, Component.literal(chapter > DaltevelV10Campaign.STORY_CHAPTERS ? "STORY COMPLETE" : "CONTINUE STORY"), l.left + 22 + actionW, actionY, actionW, 25, 0xFFFF6FAF, mouseX, mouseY);
    }

    private void renderCompactDetail(GuiGraphics g, Layout l, int mouseX, int mouseY) {
        int chapter = campaignChapter();
        int color = COLORS[selected];
        boolean unlocked = chapter >= selected + 1;
        DaltevelUi.softCard(g, l.detailX, l.detailY, l.detailWidth, l.detailHeight, color);
        String title = unlocked ? Component.translatable("v10.chapter." + (selected + 1) + ".title").getString() : "LOCKED MEMORY";
        g.drawString(font, DaltevelUi.fit(font, title, l.detailWidth - 28), l.detailX + 14, l.detailY + 9, unlocked ? color : 0xFF66758A, false);
        if (unlocked) {
            DaltevelUi.wrapped(g, font, Component.translatable("v10.chapter." + (selected + 1) + ".summary"), l.detailX + 14, l.detailY + 26, l.detailWidth - 28, 11, 0xFF172033, 2);
            int choiceSlot = choiceSlot();
            // The choice prompt replaces the objective only while the selected chapter is the
            // current one, has a choice slot and has no option picked yet (stored value 0).
            boolean choiceTurn = choiceSlot >= 0 && chapter == selected + 1 && DaltevelV10Campaign.choice(minecraft.player, choiceSlot) == 0;
            g.fill(l.detailX + 14, l.detailY + 52, l.detailX + l.detailWidth - 14, l.detailY + 54, 0xFFD7E2E9);
            if (choiceTurn) {
                g.drawString(font, "CHOOSE YOUR MEMORY", l.detailX + 14, l.detailY + 61, color, false);
                renderChoice(g, l, chapter, mouseX, mouseY);
            } else {
                g.drawString(font, "CURRENT OBJECTIVE", l.detailX + 14, l.detailY + 61, color, false);
                DaltevelUi.wrapped(g, font, Component.translatable("v10.campaign.objective." + Math.min(DaltevelV10Campaign.STORY_CHAPTERS, Math.max(1, chapter))), l.detailX + 14, l.detailY + 77, l.detailWidth - 28, 11, 0xFF66758A, 2);
            }
        }
        // Three equal buttons with 6 px gaps, starting 10 px in from the panel; e.g. a 600 px
        // panel gives (600-32)/3 = 189 px each.
        int width = compactActionWidth(l);
        int left = l.left + 10;
        DaltevelUi.button(g, font, Component.literal("READ"), left, l.actionY, width, l.actionHeight, unlocked ? color : 0xFF9BACBF, mouseX, mouseY);
        DaltevelUi.button(g, font, Component.literal(chapter == DaltevelV10Campaign.STORY_CHAPTERS ? "FINAL LIVE" : "STATUS"), left + width + 6, l.actionY, width, l.actionHeight, 0xFF39C5BB, mouseX, mouseY);
        DaltevelUi.button(g, font, Component.literal(chapter > DaltevelV10Campaign.STORY_CHAPTERS ? "COMPLETE" : "CONTINUE"), left + (width + 6) * 2, l.actionY, width, l.actionHeight, 0xFFFF6FAF, mouseX, mouseY);
    }

    private void renderChoice(GuiGraphics g, Layout l, int chapter, int mouseX, int mouseY) {
        int slot = choiceSlot();
        // Choices are only offered for the chapter the player is currently on.
        if (slot < 0 || chapter != selected + 1) return;
        int current = DaltevelV10Campaign.choice(minecraft.player, slot);
        int y = l.compact ? l.detailY + 77 : l.detailY + l.detailHeight - 72;
        // A non-zero stored value means the choice is already made; the wide layout shows the
        // chosen option's translated label, and the compact layout shows nothing here because its
        // caller draws the objective instead.
        if (current != 0) {
            if (l.compact) return;
            String label = "v10.choice." + slot + "." + current;
            DaltevelUi.centered(g, font, Component.translatable(label).getString(), l.detailX + l.detailWidth / 2, y + 10, 0xFFFF6FAF);
            return;
        }
        String[] labels = choiceLabels(slot);
        int gap = l.compact ? 6 : 8;
        int margin = 14;
        // The two buttons split the card width minus margins and gap; e.g. a 496 px card with an 8
        // px gap gives (496-28-8)/2 = 230 px each.
        int width = (l.detailWidth - margin * 2 - gap) / 2;
        DaltevelUi.button(g, font, Component.literal(labels[0]), l.detailX + margin, y, width, 22, 0xFF39C5BB, mouseX, mouseY);
        DaltevelUi.button(g, font, Component.literal(labels[1]), l.detailX + margin + gap + width, y, width, 22, 0xFFFF6FAF, mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only left clicks are handled here; other buttons go straight to the default handling.
        if (button != 0) return super.mouseClicked(mouseX, mouseY, button);
        Layout l = layout();
        int albumW = albumWidth(l);
        int supportW = supportWidth(l);
        // Hit tests run in a fixed order: header buttons, chapter tabs, read button, choice
        // buttons, then the bottom actions; the first match consumes the click.
        if (DaltevelUi.inside(mouseX, mouseY, l.left + l.width - albumW - supportW - 22, l.top + 16, supportW, 28)) {
            minecraft.setScreen(new DaltevelV10SupportScreen(this));
            return true;
        }
        if (DaltevelUi.inside(mouseX, mouseY, l.left + l.width - albumW - 14, l.top + 16, albumW, 28)) {
            minecraft.setScreen(new DaltevelMemoryAlbumScreen(this));
            return true;
        }
        // Tab rectangles mirror renderChapterList: horizontal steps in compact mode, vertical
        // steps otherwise.
        for (int index = 0; index < DaltevelV10Campaign.STORY_CHAPTERS; index++) {
            int x = l.compact ? l.listX + index * l.rowStep : l.listX;
            int y = l.compact ? l.listY : l.listY + index * l.rowStep;
            if (DaltevelUi.inside(mouseX, mouseY, x, y, l.listWidth, l.rowHeight)) {
                selected = index;
                return true;
            }
        }
        int chapter = campaignChapter();
        if (l.compact) {
            int width = compactActionWidth(l);
            int left = l.left + 10;
            // In compact mode READ is the first of the three action buttons, and it only opens the
            // chapter when that chapter is unlocked.
            if (chapter >= selected + 1 && DaltevelUi.inside(mouseX, mouseY, left, l.actionY, width, l.actionHeight)) {
                minecraft.setScreen(new DaltevelV10ChapterScreen(this, selected));
                return true;
            }
        } else if (DaltevelUi.inside(mouseX, mouseY, l.detailX + 14, l.detailY + l.detailHeight - 38, l.detailWidth - 28, 25)) {
            // In the wide layout the hit box is the READ CHAPTER button at the bottom of the
            // detail card; on a locked chapter the click falls through to the later tests.
            if (chapter >= selected + 1) {
                minecraft.setScreen(new DaltevelV10ChapterScreen(this, selected));
                return true;
            }
        }
        int choiceSlot = choiceSlot();
        // These are the same conditions under which renderChoice draws its two buttons, and the
        // geometry below repeats its arithmetic.
        if (choiceSlot >= 0 && chapter == selected + 1 && DaltevelV10Campaign.choice(minecraft.player, choiceSlot) == 0) {
            int y = l.compact ? l.detailY + 77 : l.detailY + l.detailHeight - 72;
            int gap = l.compact ? 6 : 8;
            int margin = 14;
            int width = (l.detailWidth - margin * 2 - gap) / 2;
            // commands[i] pairs with choiceLabels(slot)[i], so the left button sends the first
            // keyword.
            String[] commands = choiceCommands(choiceSlot);
            if (DaltevelUi.inside(mouseX, mouseY, l.detailX + margin, y, width, 22)) { DaltevelUi.sendCommand("daltevel memories choose " + commands[0]); return true; }
            if (DaltevelUi.inside(mouseX, mouseY, l.detailX + margin + gap + width, y, width, 22)) { DaltevelUi.sendCommand("daltevel memories choose " + commands[1]); return true; }
        }
        int actionW = l.compact ? compactActionWidth(l) : (l.width - 42) / 2;
        // In compact mode STATUS is the middle button (left + 10 + width + 6); in the wide layout
        // it is the left half.
        int statusX = l.compact ? l.left + 16 + actionW : l.left + 14;
        if (DaltevelUi.inside(mouseX, mouseY, statusX, l.actionY, actionW, l.actionHeight)) {
            // On the final chapter this slot is FINAL LIVE and opens DaltevelLiveScreen with this
            // screen as its parent.
            if (chapter == DaltevelV10Campaign.STORY_CHAPTERS) minecraft.setScreen(new DaltevelLiveScreen(this, "memories_finale", "Memories Across the DALTEVEL", 0xFF39C5BB, "master"));
            else DaltevelUi.sendCommand("daltevel memories status");
            return true;
        }
        // CONTINUE is the rightmost compact button, or the right half in the wide layout.
        int continueX = l.compact ? l.left + 22 + actionW * 2 : l.left + 22 + actionW;
        // Advance is only sent while the campaign chapter is at most STORY_CHAPTERS; in the
        // epilogue the click falls through.
        if (chapter <= DaltevelV10Campaign.STORY_CHAPTERS && DaltevelUi.inside(mouseX, mouseY, continueX, l.actionY, actionW, l.actionHeight)) { DaltevelUi.sendCommand("daltevel memories advance"); return true; }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * Reads the "daltevel_v10_ch" profile value and clamps it to at least 1; with no player the
     * screen behaves as chapter 1.
     */
    private int campaignChapter() { return minecraft.player == null ? 1 : Math.max(1, DaltevelProfile.get(minecraft.player, "daltevel_v10_ch")); }

    /**
     * Button captions for each choice slot; slot 2, and any other value, falls to the default
     * pair.
     */
    private String[] choiceLabels(int slot) {
        return switch (slot) {
            case 0 -> new String[]{"LISTEN QUIETLY", "REACH OUT"};
            case 1 -> new String[]{"PRESERVE IT", "REBUILD IT"};
            default -> new String[]{"STAY TOGETHER", "KEEP JOURNEYING"};
        };
    }

    private String[] choiceCommands(int slot) {
        return switch (slot) {
            case 0 -> new String[]{"listen", "reach"};
            case 1 -> new String[]{"preserve", "rebuild"};
            default -> new String[]{"stay", "journey"};
        };
    }

    // Chapters 2, 4 and 6 each carry one branching choice; other chapters have none.
    private int choiceSlot() { return selected == 1 ? 0 : selected == 3 ? 1 : selected == 5 ? 2 : -1; }
    /**
     * The album button takes a quarter of the panel width, capped at 156 px.
     */
    private int albumWidth(Layout l) { return Math.min(156, l.width / 4); }
    private int supportWidth(Layout l) { return l.compact ? 64 : 92; }
    private int compactActionWidth(Layout l) { return (l.width - 32) / 3; }

    /**
     * Recomputed on every render and click, so a resized window takes effect at once.
     */
    private Layout layout() {
        // The panel keeps at least 10 px on each side, is capped at 820×460 and is centred.
        int width = Math.min(820, this.width - 20);
        int height = Math.min(460, this.height - 20);
        int left = (this.width - width) / 2;
        int top = (this.height - height) / 2;
        // A panel under 640 px wide or 340 px tall switches to the compact layout.
        boolean compact = height < 340 || width < 640;
        if (compact) {
            int listX = left + 10;
            int listY = top + 68;
            int gap = 4;
            // Six tabs share the row with five 4 px gaps; e.g. width 600 gives (600-20-20)/6 = 93
            // px tabs and a 97 px step.
            int listWidth = (width - 20 - gap * 5) / 6;
            int detailX = left + 10;
            int detailY = listY + 30;
            int detailWidth = width - 20;
            int actionY = top + height - 31;
            // The detail card fills the space down to 6 px above the action row, but is never
            // shorter than 88 px.
            int detailHeight = Math.max(88, actionY - detailY - 6);
            return new Layout(width, height, left, top, true, listX, listY, listWidth, detailX, detailY, detailWidth, detailHeight, listWidth + gap, 24, actionY, 22);
        }
        int listY = top + 72;
        int listX = left + 14;
        // In the wide layout the list takes 37% of the panel width, capped at 284 px; e.g. an 820
        // px panel gives 284 px, and the detail card then starts 12 px to its right and is 496 px
        // wide.
        int listWidth = Math.min(284, width * 37 / 100);
        int detailX = listX + listWidth + 12;
        int detailWidth = left + width - 14 - detailX;
        int detailHeight = height - 124;
        // Rows divide the detail height into six steps of at least 39 px, each row 4 px shorter
        // than its step and at most 45 px; e.g. height 460 gives detailHeight 336, a 56 px step
        // and 45 px rows.
        int rowStep = Math.max(39, detailHeight / 6);
        int rowHeight = Math.min(45, rowStep - 4);
        // In the wide layout the detail card shares the list's top, and the action row sits 38 px
        // above the panel bottom with 25 px buttons.
        return new Layout(width, height, left, top, false, listX, listY, listWidth, detailX, listY, detailWidth, detailHeight, rowStep, rowHeight, top + height - 38, 25);
    }

    /**
     * Closing returns to the screen that opened this one.
     */
    @Override public void onClose() { minecraft.setScreen(parent); }
    /**
     * Not a pause screen, so the game keeps running while it is open.
     */
    @Override public boolean isPauseScreen() { return false; }

    /**
     * Geometry shared by drawing and hit testing; rowStep is the tab spacing, horizontal in
     * compact mode and vertical otherwise.
     */
    private record Layout(int width, int height, int left, int top, boolean compact, int listX, int listY,
                          int listWidth, int detailX, int detailY, int detailWidth, int detailHeight,
                          int rowStep, int rowHeight, int actionY, int actionHeight) {}
}
