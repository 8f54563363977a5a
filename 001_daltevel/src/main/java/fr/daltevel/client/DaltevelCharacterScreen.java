/*
 * Paged archive screen that lists a fixed roster of characters as cards, each showing a face cut
 * from the character's skin texture, a rank read from DaltevelProfile and how many catalog cards
 * the local player owns. render recomputes the whole layout from the current window size each
 * frame. mouseClicked repeats the same panel and page-size arithmetic to hit-test the two arrow
 * buttons, so the two methods must change together. The only mutable state is the current page
 * index, and closing returns to the screen that opened this one.
 */
package fr.daltevel.client;

import fr.daltevel.gameplay.DaltevelCardCollection;
import fr.daltevel.gameplay.DaltevelProfile;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class DaltevelCharacterScreen extends Screen {
    /**
     * Cards per page in the roomy layout; the compact layout uses three rows of however many
     * columns fit instead.
     */
    private static final int PAGE_SIZE = 8;
    /**
     * Display order of the archive; paging slices this list by index, so reordering entries moves
     * characters between pages.
     */
    private static final List<CharacterEntry> CHARACTERS = List.of(
            character("miku", "Virtual Singer", 0xFF39C5BB),
            character("rin", "Virtual Singer", 0xFF39C5BB),
            character("len", "Virtual Singer", 0xFF39C5BB),
            character("luka", "Virtual Singer", 0xFF39C5BB),
            character("meiko", "Virtual Singer", 0xFF39C5BB),
            character("kaito", "Virtual Singer", 0xFF39C5BB),
            character("ichika", "Leo/need", 0xFF446DDB),
            character("saki", "Leo/need", 0xFF446DDB),
            character("honami", "Leo/need", 0xFF446DDB),
            character("shiho", "Leo/need", 0xFF446DDB),
            character("minori", "MORE MORE JUMP!", 0xFF62D58A),
            character("haruka", "MORE MORE JUMP!", 0xFF62D58A),
            character("airi", "MORE MORE JUMP!", 0xFF62D58A),
            character("shizuku", "MORE MORE JUMP!", 0xFF62D58A),
            character("kohane", "Vivid BAD SQUAD", 0xFFF05A67),
            character("an", "Vivid BAD SQUAD", 0xFFF05A67),
            character("akito", "Vivid BAD SQUAD", 0xFFF05A67),
            character("toya", "Vivid BAD SQUAD", 0xFFF05A67),
            character("tsukasa", "Wonderlands x Showtime", 0xFFFFC857),
            character("emu", "Wonderlands x Showtime", 0xFFFFC857),
            character("nene", "Wonderlands x Showtime", 0xFFFFC857),
            character("rui", "Wonderlands x Showtime", 0xFFFFC857),
            character("kanade", "Nightcord at 25:00", 0xFF8B5CF6),
            character("mafuyu", "Nightcord at 25:00", 0xFF8B5CF6),
            character("ena", "Nightcord at 25:00", 0xFF8B5CF6),
            character("mizuki", "Nightcord at 25:00", 0xFF8B5CF6));

    /**
     * Screen restored by onClose.
     */
    private final Screen parent;
    /**
     * Zero-based index of the visible page, clamped in render and changed only by the arrow
     * buttons.
     */
    private int page;

    public DaltevelCharacterScreen(final Screen parent) {
        super(Component.translatable("screen.daltevel.characters"));
        this.parent = parent;
    }

    @Override
    public void render(final GuiGraphics graphics, final int mouseX, final int mouseY, final float partialTick) {
        DaltevelUi.backdrop(graphics, this.width, this.height);
        // The panel is capped at 700 by 370 and otherwise keeps a 10-pixel margin on each side,
        // then is centered.
        final int w = Math.min(700, this.width - 20);
        final int h = Math.min(370, this.height - 20);
        final int x = (this.width - w) / 2;
        final int y = (this.height - h) / 2;
        // Below 300 pixels of panel height the screen switches to shorter cards and fewer cards
        // per page.
        final boolean compact = h < 300;
        DaltevelUi.lightPanel(graphics, x, y, w, h);

        graphics.drawString(this.font, Component.literal("CHARACTER ARCHIVE / 26"), x + 20, y + 16, 0xFFFFC857, false);
        graphics.drawString(this.font, Component.translatable("screen.daltevel.characters.subtitle"), x + 20, y + 34,
                DaltevelUi.MUTED, false);

        // Example at full size: w 700 gives 2 columns, pageSize 8 and cardWidth (700 - 48) / 2 =
        // 326, and pages is a ceiling division, (26 + 7) / 8 = 4. In a compact panel pageSize
        // drops to 6 and pages becomes (26 + 5) / 6 = 5.
        final int columns = w >= 320 ? 2 : 1;
        final int pageSize = compact ? columns * 3 : PAGE_SIZE;
        final int cardWidth = (w - 48) / columns;
        final int pages = (CHARACTERS.size() + pageSize - 1) / pageSize;
        // Pulls the page back when a resize shrinks the page count, e.g. the fifth compact page
        // becomes the fourth once the panel grows back to 4 pages.
        this.page = Math.min(this.page, pages - 1);
        final int start = this.page * pageSize;
        final int end = Math.min(CHARACTERS.size(), start + pageSize);
        // Cards fill left to right, then top to bottom; with two roomy columns, localIndex 3 lands
        // in column 1, row 1, so cx = x + 20 + 334 and cy = y + 58 + 58.
        for (int i = start; i < end; i++) {
            final int localIndex = i - start;
            final int cx = x + 20 + localIndex % columns * (cardWidth + 8);
            final int cy = y + (compact ? 52 : 58) + localIndex / columns * (compact ? 43 : 58);
            renderCharacter(graphics, CHARACTERS.get(i), cx, cy, cardWidth, compact ? 38 : 50);
        }

        // The arrow rectangles drawn here must stay identical to the ones tested in mouseClicked.
        final int navY = y + h - 31;
        DaltevelUi.button(graphics, this.font, Component.literal("<"), x + w / 2 - 72, navY, 28, 20,
                0xFF446DDB, mouseX, mouseY);
        // Shown one-based, so the first page reads "1 / 4".
        DaltevelUi.centered(graphics, this.font, Component.literal(this.page + 1 + " / " + pages), x + w / 2,
                navY + 6, DaltevelUi.TEXT);
        DaltevelUi.button(graphics, this.font, Component.literal(">"), x + w / 2 + 44, navY, 28, 20,
                0xFF446DDB, mouseX, mouseY);
    }

    /**
     * Draws one card into the given rectangle; a height under 45 counts as compact, which matches
     * the 38-pixel cards render passes in compact mode.
     */
    private void renderCharacter(final GuiGraphics graphics, final CharacterEntry character, final int x, final int y,
            final int width, final int height) {
        graphics.fill(x, y, x + width, y + height, 0xB51A2438);
        graphics.fill(x, y, x + 4, y + height, character.color);
        final boolean compact = height < 45;
        // The face is 32 pixels on a 50-pixel card and 38 - 12 = 26 pixels on a compact card.
        final int face = Math.min(32, height - 12);
        graphics.fill(x + 10, y + 6, x + 16 + face, y + 6 + face, 0xAA080E1B);
        // Face from the skin texture, then the hat layer drawn over it
        graphics.blit(character.texture, x + 13, y + 9, face, face, 8.0F, 8.0F, 8, 8, 64, 64);
        graphics.blit(character.texture, x + 13, y + 9, face, face, 40.0F, 8.0F, 8, 8, 64, 64);

        final int textX = x + (compact ? 46 : 52);
        // Without a player the rank falls back to 1 and the count shows 0 owned out of the catalog
        // total.
        final int rank = this.minecraft.player == null ? 1 : DaltevelProfile.characterRank(this.minecraft.player, character.id);
        int owned = 0;
        int total = 0;
        // Scans the whole card catalog on every frame, counting the cards tagged with this
        // character id and, among them, those the collection marks as owned.
        for (final DaltevelCardCatalog.CardEntry card : DaltevelCardCatalog.ALL) {
            if (card.character().equals(character.id)) {
                total++;
                if (this.minecraft.player != null && DaltevelCardCollection.get(this.minecraft.player, card.index()).owned()) {
                    owned++;
                }
            }
        }
        final String rankText = "RANK " + rank;
        final String collectionText = owned + "/" + total;
        final int right = x + width - 10;
        // Rank and count are right-aligned to a 10-pixel inner margin. The name and unit get the
        // remaining width minus an 8-pixel gap, but never less than 18 pixels.
        final int rankX = right - this.font.width(rankText);
        final int titleWidth = Math.max(18, rankX - textX - 8);
        final String name = Component.translatable("entity.daltevel." + character.id).getString();
        graphics.drawString(this.font, DaltevelUi.fit(this.font, name, titleWidth), textX, y + (compact ? 6 : 9), 0xFFFFFFFF, false);
        graphics.drawString(this.font, rankText, rankX, y + (compact ? 6 : 9), 0xFFFFD166, false);
        final int collectionX = right - this.font.width(collectionText);
        final int metaY = y + (compact ? 20 : 25);
        final int unitWidth = Math.max(18, collectionX - textX - 8);
        graphics.drawString(this.font, DaltevelUi.fit(this.font, character.unit, unitWidth), textX, metaY, character.color, false);
        graphics.drawString(this.font, collectionText, collectionX, metaY, 0xFFAAB8CF, false);
        // Collection progress bar
        final int barX = textX;
        final int barY = y + height - 5;
        final int barWidth = Math.max(16, right - barX);
        graphics.fill(barX, barY, barX + barWidth, barY + 3, 0x554A5A72);
        // Multiplies before dividing so integer math keeps precision: a 200-pixel bar with 3 of 8
        // owned fills 600 / 8 = 75 pixels. Math.max guards a character with no catalog cards,
        // which draws an empty bar.
        graphics.fill(barX, barY, barX + barWidth * owned / Math.max(1, total), barY + 3, character.color);
    }

    @Override
    public boolean mouseClicked(final double mouseX, final double mouseY, final int button) {
        // Only the left button is handled here; other buttons and clicks outside the arrows fall
        // through to the default Screen handling.
        if (button == 0) {
            final int w = Math.min(700, this.width - 20);
            final int h = Math.min(370, this.height - 20);
            final int x = (this.width - w) / 2;
            final int y = (this.height - h) / 2;
            final int navY = y + h - 31;
            final int columns = w >= 320 ? 2 : 1;
            // Same compact rule as render, written as h < 300, so both methods agree on the page
            // count.
            final int pageSize = h < 300 ? columns * 3 : PAGE_SIZE;
            final int pages = (CHARACTERS.size() + pageSize - 1) / pageSize;
            if (DaltevelUi.inside(mouseX, mouseY, x + w / 2 - 72, navY, 28, 20)) {
                // Stops at the first and last page instead of wrapping.
                this.page = Math.max(0, this.page - 1);
                return true;
            }
            if (DaltevelUi.inside(mouseX, mouseY, x + w / 2 + 44, navY, 28, 20)) {
                this.page = Math.min(pages - 1, this.page + 1);
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public void onClose() {
        this.minecraft.setScreen(this.parent);
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps the game running while the archive is open.
        return false;
    }

    /**
     * The texture path is built from the id, so each id needs a matching textures/entity/<id>.png
     * in the daltevel namespace. The same id also keys the translated name, the rank lookup and
     * card matching.
     */
    private static CharacterEntry character(final String id, final String unit, final int color) {
        return new CharacterEntry(id, unit, color,
                ResourceLocation.fromNamespaceAndPath("daltevel", "textures/entity/" + id + ".png"));
    }

    private record CharacterEntry(String id, String unit, int color, ResourceLocation texture) {
    }
}
