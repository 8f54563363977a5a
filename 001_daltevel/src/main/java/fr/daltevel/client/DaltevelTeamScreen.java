/*
 * Lets the player fill three five-slot teams with owned cards. The screen keeps only the selected
 * team, slot and grid page, and reads every assignment from DaltevelProfile on each frame. render
 * and mouseClicked each rebuild the same geometry from layout() and cardGrid(), so a position or
 * size changed in one must be changed in the other, or clicks stop matching what is drawn. Picking
 * a card or pressing AUTO BEST sends a "daltevel team set" command instead of changing anything
 * locally. owned() supplies the same talent-sorted card list to drawing and to hit-testing.
 */
package fr.daltevel.client;

import fr.daltevel.gameplay.DaltevelCardCollection;
import fr.daltevel.gameplay.DaltevelProfile;

import java.util.Comparator;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class DaltevelTeamScreen extends Screen {
    private final Screen parent;
    /**
     * Selected team, 0 to 2, set by the three tabs; changing it also resets slot and page to 0.
     */
    private int team;
    /**
     * Selected slot, 0 to 4, where 0 is the leader; after a card is picked it advances by one and
     * stops at 4.
     */
    private int slot;
    /**
     * Zero-based page of the available-card grid; it is clamped to the last page before each draw
     * and each click test, because the list can shrink.
     */
    private int page;

    public DaltevelTeamScreen(Screen parent) {
        super(Component.literal("Teams"));
        this.parent = parent;
    }

    /**
     * Builds the pickable list from every owned catalog card, minus those already placed in
     * another slot of this team. The card in the selected slot stays listed so it can be picked
     * again. Cards are ordered by talent, highest first; sorting an ordered stream is stable, so
     * equal talents keep their catalog order.
     */
    private List<DaltevelCardCatalog.CardEntry> owned() {
        // The slot drawing treats a negative value as an empty slot; no card index matches it, so
        // only the other-slot filter applies then.
        int current = DaltevelProfile.teamCard(minecraft.player, team, slot);
        return DaltevelCardCatalog.ALL.stream()
                .filter(card -> DaltevelCardCollection.get(minecraft.player, card.index()).owned())
                .filter(card -> card.index() == current || !usedInCurrentTeam(card.index()))
                .sorted(Comparator.comparingInt((DaltevelCardCatalog.CardEntry card) -> DaltevelCardCollection.talent(card, DaltevelCardCollection.get(minecraft.player, card.index()))).reversed())
                .toList();
    }

    /**
     * Checks the four other slots of the current team; the selected slot is skipped so the card
     * being replaced does not hide itself.
     */
    private boolean usedInCurrentTeam(int cardIndex) {
        for (int index = 0; index < 5; index++) {
            if (index != slot && DaltevelProfile.teamCard(minecraft.player, team, index) == cardIndex) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Drawn back to front, so the header, tabs, slots and grid all paint over the frame.
        DaltevelUi.backdrop(graphics, width, height);
        TeamLayout layout = layout();
        DaltevelUi.lightPanel(graphics, layout.left, layout.top, layout.frameWidth, layout.frameHeight);
        renderHeader(graphics, layout);
        renderTeamTabs(graphics, layout, mouseX, mouseY);
        renderSlots(graphics, layout, mouseX, mouseY);
        renderAvailableCards(graphics, layout, mouseX, mouseY);
    }

    private void renderHeader(GuiGraphics graphics, TeamLayout layout) {
        int headerHeight = layout.compact ? 42 : 52;
        graphics.fill(layout.left, layout.top, layout.left + layout.frameWidth, layout.top + headerHeight, DaltevelUi.HEADER_SURFACE);
        graphics.fill(layout.left, layout.top + headerHeight - 2, layout.left + layout.frameWidth, layout.top + headerHeight, 0xFF39C5BB);
        graphics.drawString(font, Component.literal("TEAM EDIT"), layout.left + (layout.compact ? 12 : 20), layout.top + (layout.compact ? 8 : 14), DaltevelUi.TEXT, false);
        graphics.drawString(font, Component.literal("Five unique members per team"), layout.left + (layout.compact ? 12 : 20), layout.top + (layout.compact ? 24 : 31), DaltevelUi.MUTED, false);
        // Talent total comes from DaltevelProfile; subtracting the text's pixel width from the
        // frame's right edge right-aligns it.
        String talent = "TALENT  " + DaltevelProfile.teamTalent(minecraft.player, team);
        graphics.drawString(font, Component.literal(talent), layout.left + layout.frameWidth - font.width(talent) - (layout.compact ? 10 : 20), layout.top + (layout.compact ? 17 : 22), 0xFFFFC857, false);
    }

    private void renderTeamTabs(GuiGraphics graphics, TeamLayout layout, int mouseX, int mouseY) {
        int tabWidth = layout.compact ? 70 : 86;
        int tabHeight = layout.compact ? 22 : 27;
        int tabGap = layout.compact ? 5 : 8;
        int tabY = layout.top + (layout.compact ? 48 : 64);
        // Tabs step by width plus gap, so in full size tab 2 starts at left + 20 + 2 * 94 = left +
        // 208; the active team's tab is pink.
        for (int index = 0; index < 3; index++) {
            DaltevelUi.button(graphics, font, Component.literal("TEAM " + (index + 1)), layout.left + (layout.compact ? 10 : 20) + index * (tabWidth + tabGap), tabY, tabWidth, tabHeight, index == team ? 0xFFFF6FAF : 0xFF39C5BB, mouseX, mouseY);
        }
    }

    private void renderSlots(GuiGraphics graphics, TeamLayout layout, int mouseX, int mouseY) {
        int slotY = layout.top + (layout.compact ? 78 : 106);
        int slotSize = layout.compact ? 50 : 68;
        int slotGap = layout.compact ? 5 : 10;
        int slotStart = layout.left + (layout.compact ? 10 : 20);
        int cardHeight = layout.compact ? 62 : 84;
        for (int index = 0; index < 5; index++) {
            int x = slotStart + index * (slotSize + slotGap);
            int cardIndex = DaltevelProfile.teamCard(minecraft.player, team, index);
            // The 2-pixel outer border turns pink on the selected slot; mouseClicked uses this
            // same enlarged box as the slot's hit area.
            graphics.fill(x - 2, slotY - 2, x + slotSize + 2, slotY + cardHeight + 2, index == slot ? 0xFFFF6FAF : 0xFFCFD9E2);
            graphics.fill(x, slotY, x + slotSize, slotY + cardHeight, DaltevelUi.CARD_SURFACE);
            if (cardIndex >= 0) {
                DaltevelCardCatalog.CardEntry card = DaltevelCardCatalog.byIndex(cardIndex);
                DaltevelCardCollection.CardState state = DaltevelCardCollection.get(minecraft.player, cardIndex);
                int art = slotSize - 4;
                DaltevelCardArt.blit(graphics, card, state.trained(), x + 2, slotY + 2, art, art);
                DaltevelUi.centered(graphics, font, card.stars(), x + slotSize / 2, slotY + cardHeight - 12, card.color());
            } else {
                // An empty slot 0 reads LEADER and any other empty slot reads EMPTY.
                DaltevelUi.centered(graphics, font, index == 0 ? "LEADER" : "EMPTY", x + slotSize / 2, slotY + cardHeight / 2 - 4, DaltevelUi.MUTED);
            }
        }
        // The side panel starts after the five slots, at 20 + 5 * 78 + 12 = 422 pixels in full
        // size or 10 + 5 * 55 = 285 compact, and fills the rest of the width up to the right
        // margin.
        int sideX = slotStart + 5 * (slotSize + slotGap) + (layout.compact ? 0 : 12);
        int sideWidth = layout.left + layout.frameWidth - (layout.compact ? 10 : 20) - sideX;
        DaltevelUi.softCard(graphics, sideX, slotY, sideWidth, cardHeight, 0xFF39C5BB);
        graphics.drawString(font, Component.literal(layout.compact ? "SLOT " + (slot + 1) : "SELECTED SLOT  " + (slot + 1)), sideX + (layout.compact ? 8 : 12), slotY + (layout.compact ? 7 : 12), DaltevelUi.TEXT, false);
        graphics.drawString(font, Component.literal(slot == 0 ? "Leader skill" : "Member"), sideX + (layout.compact ? 8 : 12), slotY + (layout.compact ? 21 : 29), DaltevelUi.MUTED, false);
        // The AUTO BEST rectangle is repeated exactly in mouseClicked.
        DaltevelUi.button(graphics, font, Component.literal("AUTO BEST"), sideX + (layout.compact ? 6 : 10), slotY + cardHeight - (layout.compact ? 25 : 35), sideWidth - (layout.compact ? 12 : 20), layout.compact ? 20 : 25, 0xFF62D58A, mouseX, mouseY);
    }

    private void renderAvailableCards(GuiGraphics graphics, TeamLayout layout, int mouseX, int mouseY) {
        int labelY = layout.top + (layout.compact ? 148 : 211);
        graphics.drawString(font, Component.literal("AVAILABLE CARDS"), layout.left + (layout.compact ? 10 : 20), labelY, DaltevelUi.TEXT, false);
        if (!layout.compact) {
            graphics.drawString(font, Component.literal("A card already in this team is hidden."), layout.left + 126, labelY, DaltevelUi.MUTED, false);
        }
        List<DaltevelCardCatalog.CardEntry> cards = owned();
        CardGrid grid = cardGrid(layout, cards.size());
        // owned() can now return fewer cards than when the page was chosen; grid.pages is at least
        // 1, so the clamp never goes below 0.
        page = Math.min(page, grid.pages - 1);
        // Draws only this page's slice and fills rows left to right; with 14 columns, local index
        // 15 lands in column 1 of row 1.
        for (int index = page * grid.pageSize; index < Math.min(cards.size(), (page + 1) * grid.pageSize); index++) {
            int local = index - page * grid.pageSize;
            int x = grid.startX + local % grid.columns * grid.tileWidth;
            int y = grid.startY + local / grid.columns * grid.tileHeight;
            DaltevelCardCatalog.CardEntry card = cards.get(index);
            DaltevelCardCollection.CardState state = DaltevelCardCollection.get(minecraft.player, card.index());
            int cardWidth = layout.compact ? 46 : 52;
            int cardHeight = layout.compact ? 52 : 62;
            graphics.fill(x - 2, y - 2, x + cardWidth + 2, y + cardHeight + 2, card.color());
            graphics.fill(x, y, x + cardWidth, y + cardHeight, DaltevelUi.CARD_SURFACE);
            int art = cardWidth - 2;
            DaltevelCardArt.blit(graphics, card, state.trained(), x + 1, y + 1, art, art);
            DaltevelUi.centered(graphics, font, Integer.toString(DaltevelCardCollection.talent(card, state)), x + cardWidth / 2, y + cardHeight - 9, DaltevelUi.TEXT);
        }
        // Page buttons are centered: < starts 54 pixels left of centre and > 30 pixels right, each
        // 24 wide, with the counter between them.
        int navY = layout.top + layout.frameHeight - (layout.compact ? 23 : 29);
        DaltevelUi.button(graphics, font, Component.literal("<"), layout.left + layout.frameWidth / 2 - 54, navY, 24, layout.compact ? 18 : 20, 0xFF39C5BB, mouseX, mouseY);
        DaltevelUi.centered(graphics, font, page + 1 + " / " + grid.pages, layout.left + layout.frameWidth / 2, navY + (layout.compact ? 5 : 6), DaltevelUi.TEXT);
        DaltevelUi.button(graphics, font, Component.literal(">"), layout.left + layout.frameWidth / 2 + 30, navY, 24, layout.compact ? 18 : 20, 0xFFFF6FAF, mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button is handled here. Hit tests run in drawing order: tabs, slots, AUTO
        // BEST, page buttons, then cards, and the first match returns true.
        if (button != 0) return super.mouseClicked(mouseX, mouseY, button);
        TeamLayout layout = layout();
        int tabWidth = layout.compact ? 70 : 86;
        int tabHeight = layout.compact ? 22 : 27;
        int tabGap = layout.compact ? 5 : 8;
        int tabY = layout.top + (layout.compact ? 48 : 64);
        for (int index = 0; index < 3; index++) {
            int x = layout.left + (layout.compact ? 10 : 20) + index * (tabWidth + tabGap);
            if (DaltevelUi.inside(mouseX, mouseY, x, tabY, tabWidth, tabHeight)) {
                // The hidden cards differ per team, so switching team sends the cursor back to the
                // leader slot and the list to its first page.
                team = index;
                slot = 0;
                page = 0;
                return true;
            }
        }
        int slotY = layout.top + (layout.compact ? 78 : 106);
        int slotSize = layout.compact ? 50 : 68;
        int slotGap = layout.compact ? 5 : 10;
        int slotStart = layout.left + (layout.compact ? 10 : 20);
        int cardHeight = layout.compact ? 62 : 84;
        for (int index = 0; index < 5; index++) {
            int x = slotStart + index * (slotSize + slotGap);
            if (DaltevelUi.inside(mouseX, mouseY, x - 2, slotY - 2, slotSize + 4, cardHeight + 4)) {
                // The list depends on which slot is selected, because that slot's own card stays
                // visible, so the page restarts at 0.
                slot = index;
                page = 0;
                return true;
            }
        }
        int sideX = slotStart + 5 * (slotSize + slotGap) + (layout.compact ? 0 : 12);
        int sideWidth = layout.left + layout.frameWidth - (layout.compact ? 10 : 20) - sideX;
        if (DaltevelUi.inside(mouseX, mouseY, sideX + (layout.compact ? 6 : 10), slotY + cardHeight - (layout.compact ? 25 : 35), sideWidth - (layout.compact ? 12 : 20), layout.compact ? 20 : 25)) {
            autoBest();
            return true;
        }
        // Rebuilt rather than cached, so hit-testing uses the same list and page count that render
        // drew, as long as the profile has not changed since that frame.
        List<DaltevelCardCatalog.CardEntry> cards = owned();
        CardGrid grid = cardGrid(layout, cards.size());
        int navY = layout.top + layout.frameHeight - (layout.compact ? 23 : 29);
        if (DaltevelUi.inside(mouseX, mouseY, layout.left + layout.frameWidth / 2 - 54, navY, 24, layout.compact ? 18 : 20)) {
            page = Math.max(0, page - 1);
            return true;
        }
        if (DaltevelUi.inside(mouseX, mouseY, layout.left + layout.frameWidth / 2 + 30, navY, 24, layout.compact ? 18 : 20)) {
            // Stops at the last page; with 43 cards and 42 per page, pages is 2, so page never
            // goes past 1.
            page = Math.min(grid.pages - 1, page + 1);
            return true;
        }
        // This is the same clamp as in drawing, so the tile index computed here points at the card
        // shown on screen.
        page = Math.min(page, grid.pages - 1);
        for (int index = page * grid.pageSize; index < Math.min(cards.size(), (page + 1) * grid.pageSize); index++) {
            int local = index - page * grid.pageSize;
            int x = grid.startX + local % grid.columns * grid.tileWidth;
            int y = grid.startY + local / grid.columns * grid.tileHeight;
            int cardWidth = layout.compact ? 46 : 52;
            int tileCardHeight = layout.compact ? 52 : 62;
            if (DaltevelUi.inside(mouseX, mouseY, x - 2, y - 2, cardWidth + 4, tileCardHeight + 4)) {
                // Nothing is stored locally; the slot shows the new card only once
                // DaltevelProfile.teamCard returns it.
                DaltevelUi.sendCommand("daltevel team set " + team + " " + slot + " " + cards.get(index).index());
                // Moves to the next slot for quick filling, holding at slot 4 instead of wrapping.
                slot = Math.min(4, slot + 1);
                page = 0;
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * Fills slots from 0 upward with the five highest-talent owned cards, ranked as in owned() but
     * without its team filter. With fewer than five owned cards, the later slots get no command.
     */
    private void autoBest() {
        List<DaltevelCardCatalog.CardEntry> best = DaltevelCardCatalog.ALL.stream()
                .filter(card -> DaltevelCardCollection.get(minecraft.player, card.index()).owned())
                .sorted(Comparator.comparingInt((DaltevelCardCatalog.CardEntry card) -> DaltevelCardCollection.talent(card, DaltevelCardCollection.get(minecraft.player, card.index()))).reversed())
                .limit(5L)
                .toList();
        for (int index = 0; index < best.size(); index++) DaltevelUi.sendCommand("daltevel team set " + team + " " + index + " " + best.get(index).index());
    }

    private record TeamLayout(boolean compact, int frameWidth, int frameHeight, int left, int top) { }
    /**
     * pageSize is columns times rows; pages is never below 1, so clamps to pages - 1 stay
     * non-negative.
     */
    private record CardGrid(int startX, int startY, int tileWidth, int tileHeight, int columns, int rows, int pageSize, int pages) { }
    /**
     * At the full 880 by 490 frame, columns = max(5, (880 - 40) / 60) = 14 and rows = (461 - 232 -
     * 3) / 70 = 3, giving 42 cards per page; zero cards still gives one page. The column count
     * never drops below 5 in full size or 4 compact, and rows never below 1.
     */
    private CardGrid cardGrid(TeamLayout layout, int cardCount) {
        int tileWidth = layout.compact ? 53 : 60;
        int tileHeight = layout.compact ? 56 : 70;
        int startX = layout.left + (layout.compact ? 10 : 20);
        int startY = layout.top + (layout.compact ? 164 : 232);
        int columns = Math.max(layout.compact ? 4 : 5, (layout.frameWidth - (layout.compact ? 20 : 40)) / tileWidth);
        int navY = layout.top + layout.frameHeight - (layout.compact ? 23 : 29);
        int rows = Math.max(1, (navY - startY - 3) / tileHeight);
        int pageSize = columns * rows;
        int pages = Math.max(1, (cardCount + pageSize - 1) / pageSize);
        return new CardGrid(startX, startY, tileWidth, tileHeight, columns, rows, pageSize, pages);
    }

    /**
     * The frame is capped at 880 by 490, keeps a 6-pixel margin on each side and is centered.
     * Compact mode starts below 660 wide or 380 tall: a 640 by 360 screen gives a 628 by 348
     * frame, which is compact.
     */
    private TeamLayout layout() {
        int frameWidth = Math.min(880, width - 12);
        int frameHeight = Math.min(490, height - 12);
        int left = (width - frameWidth) / 2;
        int top = (height - frameHeight) / 2;
        boolean compact = frameWidth < 660 || frameHeight < 380;
        return new TeamLayout(compact, frameWidth, frameHeight, left, top);
    }

    @Override
    public void onClose() {
        // Returns to the screen that opened this one instead of closing every screen.
        minecraft.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        // False keeps the game running while this screen is open.
        return false;
    }
}
