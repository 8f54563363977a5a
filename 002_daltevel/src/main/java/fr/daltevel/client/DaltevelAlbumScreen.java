/*
 * Shows a paged grid of catalog cards for the local player, with five cycling filter buttons, a
 * summary panel for the selected card on wide windows, and previous/next page buttons. render and
 * mouseClicked each recompute the same panel size, filter layout (through filterLayout) and grid
 * geometry from the current window size, so a click maps onto what was drawn. If one of those
 * calculations changes without the other, clicks land on the wrong tile. The filter fields, page
 * and selected are the screen's only state and persist across frames. cards() rebuilds the
 * filtered, sorted list from them on every frame and every click.
 */
package fr.daltevel.client;

import fr.daltevel.gameplay.DaltevelCardCollection;

import java.util.Comparator;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class DaltevelAlbumScreen extends Screen {
    private final Screen parent;
    /**
     * 0 means any rarity; otherwise 1 to 4, cycled by the rarity button through (rarity + 1) % 5.
     */
    private int rarity = 0;
    /**
     * -1 means any attribute; otherwise an ordinal of DaltevelCardCatalog.Attribute, cycled from
     * -1 up to 4 and back to -1.
     */
    private int attribute = -1;
    /**
     * Position in both the group key array of cards() and groupNames in renderFilters; 0 is all
     * groups.
     */
    private int group = 0;
    /**
     * 0 is all characters; 1 to 26 is compared with characterId and labelled by
     * characterNames()[character - 1].
     */
    private int character = 0;
    /**
     * Value 0 to 5, tested by matchesStatus and labelled by statusNames in renderFilters.
     */
    private int status = 0;
    /**
     * Zero-based page; render clamps it when the filtered list shrinks.
     */
    private int page = 0;
    /**
     * Catalog index of the highlighted card shown in the summary; clicking it again opens its
     * detail screen.
     */
    private int selected = 0;

    public DaltevelAlbumScreen(Screen parent) {
        super(Component.translatable("screen.daltevel.album"));
        this.parent = parent;
    }

    /**
     * Filters the whole catalog by all five filters. Without a player it returns an empty list,
     * which also keeps matchesStatus and the sort from looking up a null player.
     */
    private List<DaltevelCardCatalog.CardEntry> cards() {
        if (minecraft.player == null) return List.of();
        // Keys line up by position with groupNames in renderFilters, so the two arrays must change
        // together.
        String[] groupValues = {"all", "virtual_singer", "leo_need",
                "more_more_jump", "vivid_bad_squad", "wonderlands_showtime",
                "nightcord"};
        // Collection state is re-read for every card, so ownership or favorite changes appear
        // without reopening the screen. The sort key is the negated favorite flag because false
        // sorts before true, which puts favorites first. Ties fall to higher rarity, then to a
        // later releaseAt.
        return DaltevelCardCatalog.ALL.stream()
                .filter(card -> rarity == 0 || card.rarity() == rarity)
                .filter(card -> attribute < 0
                        || card.attribute().ordinal() == attribute)
                .filter(card -> group == 0
                        || card.group().equals(groupValues[group]))
                .filter(card -> character == 0
                        || card.characterId() == character)
                .filter(this::matchesStatus)
                .sorted(Comparator.comparing((DaltevelCardCatalog.CardEntry card) ->
                                !DaltevelCardCollection.get(minecraft.player,
                                        card.index()).favorite())
                        .thenComparing(Comparator.comparingInt(
                                DaltevelCardCatalog.CardEntry::rarity).reversed())
                        .thenComparing(Comparator.comparingLong(
                                DaltevelCardCatalog.CardEntry::releaseAt)
                                .reversed()))
                .toList();
    }

    /**
     * Cases 1 to 3 test the player's collection and cases 4 and 5 test catalog flags. 0 or any
     * other value lets the card through. It is only called from cards(), after that method's
     * null-player check.
     */
    private boolean matchesStatus(DaltevelCardCatalog.CardEntry card) {
        var state = DaltevelCardCollection.get(minecraft.player, card.index());
        return switch (status) {
            case 1 -> state.owned();
            case 2 -> !state.owned();
            case 3 -> state.favorite();
            case 4 -> card.limited();
            case 5 -> card.birthday();
            default -> true;
        };
    }

    /**
     * Centres a panel of at most 900 by 470, with 6 pixels kept free on each side. It draws the
     * header with the owned/total count, the filters, the current page of cards, the summary on
     * wide panels and the page controls.
     */
    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY,
            float partialTick) {
        DaltevelUi.backdrop(g, width, height);
        // Example: a 1000 by 400 window gives pw 900 and ph 388; pw then decides between the wide
        // and narrow layout at 700.
        int pw = Math.min(900, width - 12);
        int ph = Math.min(470, height - 12);
        int x = (width - pw) / 2;
        int y = (height - ph) / 2;
        DaltevelUi.panel(g, x, y, pw, ph);
        g.fill(x, y, x + pw, y + 42, 0xFFF8FCFF);
        g.fill(x, y + 39, x + pw, y + 42, 0xFF39C5BB);
        g.drawString(font, Component.literal("MEMBERS / CARDS"),
                x + 18, y + 15, 0xFF182132, false);
        // Shows 0 owned when there is no player, so the header still renders.
        int owned = minecraft.player == null ? 0
                : DaltevelCardCollection.ownedCount(minecraft.player);
        String total = owned + " / " + DaltevelCardCatalog.ALL.size();
        g.drawString(font, Component.literal(total),
                x + pw - font.width(total) - 18, y + 15, 0xFFFF6FAF, false);
        renderFilters(g, x, y, pw, mouseX, mouseY);
        List<DaltevelCardCatalog.CardEntry> visible = cards();
        int gridX = x + 18;
        FilterLayout filters = filterLayout(x, y, pw);
        int gridY = filters.gridY;
        // Panels 700 pixels or wider reserve 220 pixels for the summary and use 68-pixel tiles;
        // narrower panels drop the summary and use 56.
        int detailWidth = pw >= 700 ? 220 : 0;
        int gridWidth = pw - 36 - detailWidth;
        int tile = pw >= 700 ? 68 : 56;
        // Example at pw 900 and ph 470: gridWidth 644 gives 9 columns, and gridY is y + 92, so
        // rows = 348 / 79 = 4 and pageSize is 36. Columns and rows never go below 3 and 2, even if
        // the grid then overflows the panel.
        int columns = Math.max(3, gridWidth / tile);
        int rows = Math.max(2, (y + ph - 30 - gridY) / (tile + 11));
        int pageSize = columns * rows;
        // Ceiling division with a minimum of 1, so an empty result still reads 1 / 1 and page - 1
        // stays valid. For example, 37 cards at pageSize 36 give 2 pages.
        int pages = Math.max(1,
                (visible.size() + pageSize - 1) / pageSize);
        // A filter or collection change can shorten the list; clamping keeps start from pointing
        // past the last page.
        page = Math.min(page, pages - 1);
        int start = page * pageSize;
        for (int index = start; index < Math.min(visible.size(), start + pageSize);
             index++) {
            // Row-major placement: with 9 columns, local index 10 goes to column 1 of row 1. Each
            // row is tile + 11 high, which leaves room for the level text under a card.
            int local = index - start;
            int cardX = gridX + local % columns * tile;
            int cardY = gridY + local / columns * (tile + 11);
            // Cards are drawn tile - 8 square, leaving an 8-pixel gutter. The hover box is tile +
            // 4 tall so it also covers the level text.
            renderCard(g, visible.get(index), cardX, cardY, tile - 8,
                    DaltevelUi.inside(mouseX, mouseY, cardX, cardY, tile - 8,
                            tile + 4));
        }
        if (detailWidth > 0) {
            // With top y + 84 and height ph - 104, the summary's button lands at y + ph - 50, the
            // rectangle mouseClicked tests.
            renderSummary(g, x + pw - detailWidth, y + 84,
                    detailWidth - 14, ph - 104);
        }
        // Previous sits at x + 18 and next at x + 92; mouseClicked tests the same rectangles.
        int navY = y + ph - 24;
        DaltevelUi.button(g, font, Component.literal("<"), x + 18, navY, 24, 17,
                0xFF446DDB, mouseX, mouseY);
        g.drawString(font, Component.literal((page + 1) + " / " + pages),
                x + 50, navY + 5, 0xFFAAB8CF, false);
        DaltevelUi.button(g, font, Component.literal(">"), x + 92, navY, 24, 17,
                0xFF446DDB, mouseX, mouseY);
    }

    /**
     * Turns each filter value into button text and colour. Positions come from the same
     * filterLayout that mouseClicked uses.
     */
    private void renderFilters(GuiGraphics g, int x, int y, int pw,
            int mouseX, int mouseY) {
        FilterLayout filters = filterLayout(x, y, pw);
        // One star per rarity level, so 3 shows three stars.
        String rarityText = rarity == 0 ? "Rarity: ALL"
                : "Rarity: " + "★".repeat(rarity);
        String attributeText = attribute < 0 ? "Attribute: ALL"
                : "Attribute: "
                + DaltevelCardCatalog.Attribute.values()[attribute].label();
        String[] groupNames = {"Group: ALL", "VIRTUAL SINGER",
                "Leo/need", "MORE MORE JUMP!", "Vivid BAD SQUAD",
                "Wonderlands x Showtime", "Nightcord"};
        // Offset by one because 0 stands for all characters.
        String characterText = character == 0 ? "Character: ALL"
                : characterNames()[character - 1];
        String[] statusNames = {"ALL CARDS", "OWNED", "MISSING",
                "FAVORITES", "LIMITED", "BIRTHDAY"};
        DaltevelUi.button(g, font, Component.literal(rarityText),
                filters.rarityX, filters.firstY, filters.rarityWidth, 24,
                0xFFFF6FAF, mouseX, mouseY);
        DaltevelUi.button(g, font, Component.literal(attributeText),
                filters.attributeX, filters.firstY, filters.attributeWidth,
                24, attribute < 0 ? 0xFF39C5BB
                        : DaltevelCardCatalog.Attribute.values()[attribute]
                        .color(), mouseX, mouseY);
        DaltevelUi.button(g, font, Component.literal(groupNames[group]),
                filters.groupX, filters.firstY, filters.groupWidth, 24,
                0xFF446DDB, mouseX, mouseY);
        // Only the character label is trimmed to the button width minus 12, because that button's
        // width varies with the layout.
        DaltevelUi.button(g, font, Component.literal(DaltevelUi.fit(font,
                                characterText, filters.characterWidth - 12)),
                filters.characterX, filters.secondY, filters.characterWidth,
                24, 0xFF39C5BB, mouseX, mouseY);
        // Grey for all cards, pink for birthday, green for the other statuses.
        DaltevelUi.button(g, font, Component.literal(statusNames[status]),
                filters.statusX, filters.secondY, filters.statusWidth, 24,
                status == 0 ? 0xFF738198 : status == 5 ? 0xFFFF6FAF
                        : 0xFF62D58A, mouseX, mouseY);
    }

    /**
     * The border is white for the selected card and the card colour otherwise. Unowned cards stay
     * visible under a dark translucent overlay, and badges mark favorite, locked, mastery and
     * level. A missing player falls back to CardState.EMPTY.
     */
    private void renderCard(GuiGraphics g,
            DaltevelCardCatalog.CardEntry card, int x, int y, int size,
            boolean hovered) {
        var state = minecraft.player == null
                ? DaltevelCardCollection.CardState.EMPTY
                : DaltevelCardCollection.get(minecraft.player, card.index());
        g.fill(x - 2, y - 2, x + size + 2, y + size + 2,
                card.index() == selected ? 0xFFFFFFFF : card.color());
        // DaltevelCardArt picks local art or the card's own texture; the 256 by 256 source is
        // scaled to size.
        g.blit(DaltevelCardArt.texture(card, state.trained()), x, y, size, size,
                0, 0, 256, 256, 256, 256);
        if (!state.owned()) {
            g.fill(x, y, x + size, y + size, 0xB8000000);
        }
        if (hovered) g.fill(x, y, x + size, y + size, 0x28FFFFFF);
        g.fill(x, y + size - 12, x + size, y + size, 0xCC101827);
        g.drawString(font, card.stars(), x + 3, y + size - 10,
                card.color(), false);
        if (state.favorite()) {
            g.drawString(font, "♥", x + size - 10, y + 2,
                    0xFFFF76C7, false);
        }
        if (state.locked()) {
            g.drawString(font, "L", x + size - 9, y + 13,
                    0xFFFFD166, false);
        }
        if (state.mastery() > 0) {
            g.drawString(font, "M" + state.mastery(), x + 2, y + 2,
                    0xFFFFD166, false);
        }
        // The level sits below the tile, in the gap left by the tile + 11 row height.
        if (state.owned()) {
            g.drawString(font, "Lv." + state.level(), x + 2, y + size + 2,
                    0xFFAAB8CF, false);
        }
    }

    /**
     * Shows the selected card even when the current filters hide it. The image is the smaller of
     * width - 20 and 150, and text lines stack beneath it at 14-pixel steps.
     */
    private void renderSummary(GuiGraphics g,
            int x, int y, int width, int height) {
        var card = DaltevelCardCatalog.byIndex(selected);
        var state = minecraft.player == null
                ? DaltevelCardCollection.CardState.EMPTY
                : DaltevelCardCollection.get(minecraft.player, selected);
        DaltevelUi.panel(g, x, y, width, height);
        int image = Math.min(width - 20, 150);
        g.blit(DaltevelCardArt.texture(card, state.trained()),
                x + (width - image) / 2, y + 10, image, image,
                0, 0, 256, 256, 256, 256);
        int textY = y + image + 18;
        g.drawString(font, card.name(), x + 10, textY, 0xFFFFFFFF, false);
        g.drawString(font, Component.literal(card.characterName() + " / "
                + card.attribute().label()), x + 10, textY + 14,
                card.attribute().color(), false);
        g.drawString(font, Component.literal("Talent "
                + DaltevelCardCollection.talent(card, state)), x + 10,
                textY + 28, 0xFFFFD166, false);
        g.drawString(font, Component.literal("Skill " + state.skillLevel()
                        + "/4  Mastery " + state.mastery() + "/5"), x + 10,
                textY + 42, 0xFFAAB8CF, false);
        g.drawString(font, Component.literal("Copies "
                        + state.copies()), x + 10, textY + 56,
                0xFFAAB8CF, false);
        // The label and colour depend on ownership, but mouseClicked opens the same detail screen
        // for both. Its rectangle equals the one tested there.
        DaltevelUi.button(g, font,
                Component.literal(state.owned() ? "DETAILS" : "PREVIEW"),
                x + 10, y + height - 30, width - 20, 20,
                state.owned() ? 0xFFFF6FAF : 0xFF39C5BB,
                -1, -1);
    }

    /**
     * Only left clicks are handled here; other buttons go to Screen. The order of checks is filter
     * buttons, then page buttons, then grid tiles, then the summary button, and the first hit
     * returns true.
     */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0) return super.mouseClicked(mouseX, mouseY, button);
        int pw = Math.min(900, width - 12);
        int ph = Math.min(470, height - 12);
        int x = (width - pw) / 2;
        int y = (height - ph) / 2;
        FilterLayout filters = filterLayout(x, y, pw);
        if (DaltevelUi.inside(mouseX, mouseY, filters.rarityX, filters.firstY,
                filters.rarityWidth, 24)) {
            // Each filter click cycles its value and returns to the first page so the new list
            // starts at the top.
            rarity = (rarity + 1) % 5;
            page = 0;
            return true;
        }
        if (DaltevelUi.inside(mouseX, mouseY, filters.attributeX,
                filters.firstY, filters.attributeWidth, 24)) {
            // Steps -1, 0, …, 4, then back to -1.
            attribute = attribute >= 4 ? -1 : attribute + 1;
            page = 0;
            return true;
        }
        if (DaltevelUi.inside(mouseX, mouseY, filters.groupX, filters.firstY,
                filters.groupWidth, 24)) {
            group = (group + 1) % 7;
            page = 0;
            return true;
        }
        if (DaltevelUi.inside(mouseX, mouseY, filters.characterX,
                filters.secondY, filters.characterWidth, 24)) {
            // 27 states: 0 for all, plus one per entry of characterNames.
            character = (character + 1) % 27;
            page = 0;
            return true;
        }
        if (DaltevelUi.inside(mouseX, mouseY, filters.statusX,
                filters.secondY, filters.statusWidth, 24)) {
            status = (status + 1) % 6;
            page = 0;
            return true;
        }
        // Repeats render's grid calculation exactly, which is required for clicks to hit the drawn
        // tiles.
        List<DaltevelCardCatalog.CardEntry> visible = cards();
        int summaryWidth = pw >= 700 ? 220 : 0;
        int gridWidth = pw - 36 - summaryWidth;
        int tile = pw >= 700 ? 68 : 56;
        int columns = Math.max(3, gridWidth / tile);
        int rows = Math.max(2, (y + ph - 30 - filters.gridY) / (tile + 11));
        int pageSize = columns * rows;
        int pages = Math.max(1,
                (visible.size() + pageSize - 1) / pageSize);
        int navY = y + ph - 24;
        if (DaltevelUi.inside(mouseX, mouseY, x + 18, navY, 24, 17)) {
            // Previous stops at 0 and next stops at pages - 1.
            page = Math.max(0, page - 1);
            return true;
        }
        if (DaltevelUi.inside(mouseX, mouseY, x + 92, navY, 24, 17)) {
            page = Math.min(pages - 1, page + 1);
            return true;
        }
        int start = page * pageSize;
        for (int index = start; index < Math.min(visible.size(), start + pageSize);
             index++) {
            int local = index - start;
            int cardX = x + 18 + local % columns * tile;
            int cardY = filters.gridY + local / columns * (tile + 11);
            if (DaltevelUi.inside(mouseX, mouseY, cardX, cardY, tile - 8,
                    tile + 4)) {
                int cardIndex = visible.get(index).index();
                // The first click selects a card. Clicking the already selected card opens its
                // detail screen, with this screen as the parent to return to.
                if (cardIndex == selected) {
                    minecraft.setScreen(new DaltevelCardDetailScreen(
                            this, cardIndex));
                } else {
                    selected = cardIndex;
                }
                return true;
            }
        }
        // This button exists only on wide panels, and the rectangle is the one drawn by
        // renderSummary.
        if (summaryWidth > 0
                && DaltevelUi.inside(mouseX, mouseY,
                x + pw - summaryWidth + 10, y + ph - 50,
                summaryWidth - 34, 20)) {
            minecraft.setScreen(new DaltevelCardDetailScreen(this, selected));
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * Below 700 pixels there are two rows: three equal buttons, then two. For example, pw 600
     * gives usable 564, wide 184 and medium 279, with the second row at y + 81 and the grid at y +
     * 115. From 700 up, one row holds fixed rarity, attribute and status widths, and group and
     * character split the rest. At pw 900 that rest is 524, so each gets 262 and the grid starts
     * at y + 92.
     */
    private FilterLayout filterLayout(int x, int y, int pw) {
        int margin = 18;
        int gap = 6;
        int usable = pw - margin * 2;
        int firstY = y + 52;
        if (pw < 700) {
            int wide = (usable - gap * 2) / 3;
            int medium = (usable - gap) / 2;
            int secondY = firstY + 29;
            return new FilterLayout(
                    x + margin, firstY, wide,
                    x + margin + wide + gap, wide,
                    x + margin + (wide + gap) * 2, wide,
                    x + margin, secondY, medium,
                    x + margin + medium + gap, medium,
                    secondY + 34);
        }
        int rarityWidth = 96;
        int attributeWidth = 116;
        int statusWidth = 104;
        int flexible = usable - rarityWidth - attributeWidth - statusWidth
                - gap * 4;
        // Integer halving can leave group a pixel narrower; character takes the remainder so the
        // row fills usable exactly.
        int groupWidth = flexible / 2;
        int characterWidth = flexible - groupWidth;
        int rarityX = x + margin;
        int attributeX = rarityX + rarityWidth + gap;
        int groupX = attributeX + attributeWidth + gap;
        int characterX = groupX + groupWidth + gap;
        int statusX = characterX + characterWidth + gap;
        return new FilterLayout(rarityX, firstY, rarityWidth,
                attributeX, attributeWidth, groupX, groupWidth,
                characterX, firstY, characterWidth, statusX, statusWidth,
                y + 92);
    }

    /**
     * In the wide layout secondY equals firstY because all five buttons share one row.
     */
    private record FilterLayout(int rarityX, int firstY, int rarityWidth,
            int attributeX, int attributeWidth, int groupX, int groupWidth,
            int characterX, int secondY, int characterWidth, int statusX,
            int statusWidth, int gridY) {}

    /**
     * Position i holds the label shown for character filter value i + 1.
     */
    private String[] characterNames() {
        return new String[]{"Ichika", "Saki", "Honami", "Shiho", "Minori",
                "Haruka", "Airi", "Shizuku", "Kohane", "An", "Akito", "Toya",
                "Tsukasa", "Emu", "Nene", "Rui", "Kanade", "Mafuyu", "Ena",
                "Mizuki", "Miku", "Rin", "Len", "Luka", "MEIKO", "KAITO"};
    }

    /**
     * Returns to the screen passed to the constructor.
     */
    @Override public void onClose() { minecraft.setScreen(parent); }
    /**
     * Returning false keeps the game running while the album is open.
     */
    @Override public boolean isPauseScreen() { return false; }
}
