/*
 * Shows campaign progress as an album with four tabs: chapter scenes, world memories, letters and
 * photos. Each tab has a scrollable list on the left and a detail card for the selected entry on
 * the right. Unlock state, the chapter count, the ending and recorded choices are read from
 * DaltevelV10Campaign for the local player each frame, and locked entries show a placeholder. The
 * fields tab, selected and scroll are shared: render clamps selected and scroll to the current
 * tab, a tab click resets both, a list click sets selected, and the wheel moves scroll. layout()
 * is the single source of geometry for both drawing and hit testing.
 */
package fr.daltevel.client;

import fr.daltevel.gameplay.DaltevelV10Campaign;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class DaltevelMemoryAlbumScreen extends Screen {
    /**
     * The position in this array is the index passed to memoryUnlocked, and the name builds the
     * "v10.album.world.<name>" keys.
     */
    private static final String[] WORLDS = {"school", "stage", "street", "wonderland", "empty", "my", "broken"};
    /**
     * Shared by the LETTERS and PHOTOS tabs. Index i is what questComplete and photoUnlocked
     * receive, and the name builds the entity translation key.
     */
    private static final String[] CHARACTERS = {"miku", "rin", "len", "luka", "meiko", "kaito", "ichika", "saki", "honami", "shiho", "minori", "haruka", "airi", "shizuku", "kohane", "an", "akito", "toya", "tsukasa", "emu", "nene", "rui", "kanade", "mafuyu", "ena", "mizuki"};
    private final Screen parent;
    private Tab tab = Tab.CHAPTERS;
    /**
     * selected is the absolute entry index shown in the detail card; scroll is the entry index of
     * the first visible list row.
     */
    private int selected, scroll;

    public DaltevelMemoryAlbumScreen(Screen parent) {
        super(Component.literal("Memory Album"));
        this.parent = parent;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        DaltevelUi.backdrop(graphics, width, height);
        Layout layout = layout();
        DaltevelUi.lightPanel(graphics, layout.left, layout.top, layout.width, layout.height);
        graphics.fill(layout.left, layout.top, layout.left + layout.width, layout.top + 58, 0xFFF7FBFD);
        graphics.fill(layout.left, layout.top + 55, layout.left + layout.width, layout.top + 58, 0xFFFF6FAF);
        graphics.drawString(font, "MEMORY ALBUM", layout.left + 18, layout.top + 13, 0xFF172033, false);
        // The finalTitleUnlocked check is repeated for the colour below. Both checks guard against
        // a null player first.
        String subtitle = minecraft.player != null && DaltevelV10Campaign.finalTitleUnlocked(minecraft.player)
                ? "TITLE: " + Component.translatable("v10.title.voice_that_remembers").getString() : "SCENES, WORLD MEMORIES AND LETTERS";
        graphics.drawString(font, DaltevelUi.fit(font, subtitle, layout.width - 36), layout.left + 18, layout.top + 34,
                minecraft.player != null && DaltevelV10Campaign.finalTitleUnlocked(minecraft.player) ? 0xFFFF6FAF : 0xFF66758A, false);
        renderTabs(graphics, layout, mouseX, mouseY);
        renderList(graphics, layout);
        renderDetail(graphics, layout);
    }

    private void renderTabs(GuiGraphics graphics, Layout layout, int mouseX, int mouseY) {
        // Four equal tabs across the panel with 8 px gaps; an 800-wide panel gives tabs 186 wide.
        int tabWidth = (layout.width - 54) / 4;
        for (int i = 0; i < Tab.values().length; i++) {
            Tab value = Tab.values()[i];
            DaltevelUi.button(graphics, font, Component.literal(value.label), layout.left + 14 + i * (tabWidth + 8), layout.top + 68, tabWidth, 26, tab == value ? value.accent : 0xFF9BACBF, mouseX, mouseY);
        }
    }

    private void renderList(GuiGraphics graphics, Layout layout) {
        int total = entryCount();
        // Keeps selected within the current tab, and at 0 when the tab is empty. renderDetail runs
        // after this, so it always sees a clamped value.
        selected = Math.min(selected, Math.max(0, total - 1));
        // Rows step 38 px, with at least 3 rows even on a short list; a 328 px list shows 8.
        int visible = Math.max(3, layout.listHeight / 38);
        // Stops scrolling once the last entry reaches the bottom row; 26 characters with 8 visible
        // rows allow a scroll of up to 18.
        scroll = Math.min(scroll, Math.max(0, total - visible));
        graphics.fill(layout.listX, layout.listY, layout.listX + layout.listWidth, layout.listY + layout.listHeight, 0xFFEAF1F7);
        for (int row = 0; row < visible && scroll + row < total; row++) {
            int index = scroll + row, y = layout.listY + row * 38;
            boolean unlocked = unlocked(index);
            graphics.fill(layout.listX, y, layout.listX + layout.listWidth, y + 35, selected == index ? 0xFFFFFFFF : 0xFFEAF1F7);
            graphics.fill(layout.listX, y, layout.listX + 4, y + 35, unlocked ? tab.accent : 0xFF9BACBF);
            // Entry numbers are shown 1-based and zero-padded, so index 0 reads "01".
            graphics.drawString(font, String.format("%02d", index + 1), layout.listX + 11, y + 12, unlocked ? tab.accent : 0xFF66758A, false);
            graphics.drawString(font, DaltevelUi.fit(font, unlocked ? entryTitle(index) : "LOCKED MEMORY", layout.listWidth - 50), layout.listX + 39, y + 12, unlocked ? 0xFF172033 : 0xFF66758A, false);
        }
    }

    private void renderDetail(GuiGraphics graphics, Layout layout) {
        DaltevelUi.softCard(graphics, layout.detailX, layout.listY, layout.detailWidth, layout.listHeight, tab.accent);
        boolean unlocked = unlocked(selected);
        String title = unlocked ? entryTitle(selected) : "LOCKED MEMORY";
        graphics.drawString(font, DaltevelUi.fit(font, title, layout.detailWidth - 36), layout.detailX + 18, layout.listY + 18, unlocked ? tab.accent : 0xFF66758A, false);
        graphics.fill(layout.detailX + 18, layout.listY + 41, layout.detailX + layout.detailWidth - 18, layout.listY + 43, 0xFFD7E2E9);
        if (unlocked) {
            // Photos share one body key and pass the character's name as its argument; the other
            // tabs use a key per entry.
            Component body = tab == Tab.PHOTOS ? Component.translatable("v10.album.photo.body", Component.translatable("entity.daltevel." + CHARACTERS[selected]))
                    : Component.translatable(entryBodyKey(selected));
            Component choice = choiceSummary();
            // When a choice line is shown, the body area ends 19 px higher to make room for it
            // above the progress line.
            int bodyY = layout.listY + 60, bodyBottom = layout.listY + layout.listHeight - (choice == null ? 30 : 49);
            // The line budget is the available height divided by the 15 px line step, never less
            // than one line.
            DaltevelUi.wrapped(graphics, font, body, layout.detailX + 18, bodyY, layout.detailWidth - 36, 15, 0xFF172033, Math.max(1, (bodyBottom - bodyY) / 15));
            if (choice != null) graphics.drawString(font, DaltevelUi.fit(font, choice.getString(), layout.detailWidth - 36), layout.detailX + 18, layout.listY + layout.listHeight - 43, 0xFFFF6FAF, false);
        } else DaltevelUi.wrapped(graphics, font, Component.translatable("v10.album.locked"), layout.detailX + 18, layout.listY + 60, layout.detailWidth - 36, 15, 0xFF66758A,
                Math.max(1, (layout.listHeight - 90) / 15));
        String progress = unlocked ? "MEMORY RESTORED" : "NO SIGNAL";
        graphics.drawString(font, progress, layout.detailX + 18, layout.listY + layout.listHeight - 22, unlocked ? 0xFF4BBF79 : 0xFF66758A, false);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0) return super.mouseClicked(mouseX, mouseY, button);
        Layout layout = layout();
        int tabWidth = (layout.width - 54) / 4;
        // These hit boxes mirror the buttons drawn in renderTabs.
        for (int i = 0; i < Tab.values().length; i++) if (DaltevelUi.inside(mouseX, mouseY, layout.left + 14 + i * (tabWidth + 8), layout.top + 68, tabWidth, 26)) {
            tab = Tab.values()[i];
            // Switching tabs jumps back to the first entry and the top of the list.
            selected = 0;
            scroll = 0;
            return true;
        }
        if (DaltevelUi.inside(mouseX, mouseY, layout.listX, layout.listY, layout.listWidth, layout.listHeight)) {
            // The row comes from the vertical offset divided by the 38 px step, so a click in the
            // 3 px gap selects the row above it. A click past the last entry is still consumed but
            // leaves selected unchanged.
            int index = scroll + (int) (mouseY - layout.listY) / 38;
            if (index < entryCount()) selected = index;
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        Layout layout = layout();
        int visible = Math.max(3, layout.listHeight / 38);
        // Scrolling down (a negative amount) moves one row toward the end and scrolling up moves
        // one row back, clamped to 0..count-visible. The wheel is consumed wherever the pointer
        // is.
        scroll = Math.max(0, Math.min(Math.max(0, entryCount() - visible), scroll + (verticalAmount < 0 ? 1 : -1)));
        return true;
    }

    private int entryCount() {
        return switch (tab) {
            case CHAPTERS -> DaltevelV10Campaign.STORY_CHAPTERS;
            case WORLDS -> WORLDS.length;
            case LETTERS, PHOTOS -> CHARACTERS.length;
        };
    }

    private boolean unlocked(int index) {
        // With no player, every entry reads as locked.
        if (minecraft.player == null) return false;
        return switch (tab) {
            case CHAPTERS -> DaltevelV10Campaign.chapterMemoryUnlocked(minecraft.player, index);
            case WORLDS -> DaltevelV10Campaign.memoryUnlocked(minecraft.player, index);
            case LETTERS -> DaltevelV10Campaign.questComplete(minecraft.player, index);
            case PHOTOS -> DaltevelV10Campaign.photoUnlocked(minecraft.player, index);
        };
    }

    private String entryTitle(int index) {
        return switch (tab) {
            // Index 5 (chapter 6) shows the ending's title instead of the chapter title once the
            // campaign is finished; entryBodyKey applies the same rule to the body.
            case CHAPTERS -> Component.translatable(index == 5 && DaltevelV10Campaign.finished(minecraft.player)
                    ? "v10.ending." + DaltevelV10Campaign.ending(minecraft.player) + ".title" : "v10.chapter." + (index + 1) + ".title").getString();
            case WORLDS -> Component.translatable("v10.album.world." + WORLDS[index] + ".title").getString();
            case LETTERS -> Component.translatable("entity.daltevel." + CHARACTERS[index]).getString() + " LETTER";
            case PHOTOS -> Component.translatable("entity.daltevel." + CHARACTERS[index]).getString() + " PHOTO";
        };
    }

    private String entryBodyKey(int index) {
        return switch (tab) {
            case CHAPTERS ->
                    index == 5 && DaltevelV10Campaign.finished(minecraft.player) ? "v10.ending." + DaltevelV10Campaign.ending(minecraft.player) + ".body" : "v10.album.chapter." + (index + 1);
            case WORLDS -> "v10.album.world." + WORLDS[index] + ".body";
            case LETTERS -> "v10.album.letter." + CHARACTERS[index];
            case PHOTOS -> "v10.album.photo.body";
        };
    }

    private Component choiceSummary() {
        if (tab != Tab.CHAPTERS || minecraft.player == null) return null;
        // chapters 2, 4 and 6 each record one story choice
        int slot = selected == 1 ? 0 : selected == 3 ? 1 : selected == 5 ? 2 : -1;
        if (slot < 0) return null;
        int value = DaltevelV10Campaign.choice(minecraft.player, slot);
        // A stored value of 0 produces no choice line; any other value builds the
        // "v10.choice.<slot>.<value>" key.
        if (value == 0) return null;
        return Component.translatable("v10.album.choice", Component.translatable("v10.choice." + slot + "." + value));
    }

    private Layout layout() {
        // For an 820x470 window: w=800, h=450, listH=328, listW=min(250,288)=250, detailX=x+276,
        // detailW=510.
        int w = Math.min(800, width - 20), h = Math.min(450, height - 20), x = (width - w) / 2, y = (height - h) / 2, listY = y + 106, listH = h - 122,
                listX = x + 14, listW = Math.min(250, w * 36 / 100), detailX = listX + listW + 12, detailW = x + w - 14 - detailX;
        return new Layout(w, h, x, y, listX, listY, listW, listH, detailX, detailW);
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Each tab's accent colours its active tab button, the unlocked row markers and numbers, and
     * the detail card.
     */
    private enum Tab {
        CHAPTERS("CHAPTER SCENES", 0xFF4C6FE7), WORLDS("DALTEVEL MEMORIES", 0xFF39C5BB), LETTERS("LETTERS", 0xFFFF6EB5), PHOTOS("PHOTOS", 0xFFFFB84D);
        private final String label;
        private final int accent;

        Tab(String label, int accent) {
            this.label = label;
            this.accent = accent;
        }
    }

    /**
     * width, height, left and top describe the outer panel; the other fields place the list column
     * and the detail card.
     */
    private record Layout(int width, int height, int left, int top, int listX, int listY, int listWidth, int listHeight, int detailX, int detailWidth) {
    }
}
