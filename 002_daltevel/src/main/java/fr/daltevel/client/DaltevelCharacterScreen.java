/*
 * Draws a paged, non-pausing archive of a fixed character roster. Each character gets a card with
 * a face cut from its entity texture, the player's rank for that character, and how many of its
 * catalog cards the player owns. render and mouseClicked each work out the same panel geometry and
 * page size from the current screen size, so the navigation buttons that one draws and the other
 * hit-tests line up only while both formulas match. The page field is the only state kept between
 * frames. Closing returns to the screen that opened this one.
 */
package fr.daltevel.client;

import fr.daltevel.gameplay.DaltevelCardCollection;
import fr.daltevel.gameplay.DaltevelProfile;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class DaltevelCharacterScreen extends Screen
{
    /**
     * Cards per page in the full layout. A compact panel, under 300 px tall, uses three rows of
     * the current column count instead.
     */
    private static final int PAGE_SIZE = 8;

    /**
     * List order is display order. Each id also forms the texture path and the
     * "entity.daltevel.<id>" translation key, and it is matched against catalog card characters
     * and profile ranks, so the same id must be used in all of those places. The header's "/ 26"
     * is literal text and does not follow this list's size.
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
     * The screen that onClose restores.
     */
    private final Screen parent;
    /**
     * Zero-based page index. mouseClicked moves it one step at a time and render clamps it to the
     * current page count.
     */
    private int page;

    public DaltevelCharacterScreen(Screen parent)
    {
        super(Component.translatable("screen.daltevel.characters"));
        this.parent = parent;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick)
    {
        DaltevelUi.backdrop(graphics, width, height);

        // The panel is capped at 700x370 with a 10 px margin on each side, then centred. For
        // example, a 500x300 GUI gives a 480x280 panel at (10, 10), and since 280 < 300 it is
        // compact.
        int panelWidth = Math.min(700, width - 20);
        int panelHeight = Math.min(370, height - 20);
        int left = (width - panelWidth) / 2;
        int top = (height - panelHeight) / 2;
        boolean compact = panelHeight < 300;
        DaltevelUi.lightPanel(graphics, left, top, panelWidth, panelHeight);

        graphics.drawString(font, Component.literal("CHARACTER ARCHIVE / 26"), left + 20, top + 16, 0xFFFFC857, false);
        graphics.drawString(font, Component.translatable("screen.daltevel.characters.subtitle"), left + 20, top + 34, 0xFF66758A, false);

        int columns = panelWidth >= 320 ? 2 : 1;
        // With two columns, a compact panel shows 6 cards per page and a full one shows 8.
        int pageSize = compact ? columns * 3 : PAGE_SIZE;
        int cardWidth = (panelWidth - 48) / columns;
        // Ceiling division. 26 entries at 8 per page give 4 pages, the last holding 2. At 6 per
        // page they give 5 pages.
        int pages = (CHARACTERS.size() + pageSize - 1) / pageSize;
        // This clamp is needed after a resize. Page 4 of a 5-page compact layout becomes page 3
        // once a larger window yields only 4 pages.
        page = Math.min(page, pages - 1);
        int start = page * pageSize;
        int end = Math.min(CHARACTERS.size(), start + pageSize);

        for (int index = start; index < end; index++)
        {
            int local = index - start;
            // local % columns picks the column and local / columns picks the row. With 2 columns,
            // local 5 lands in column 1, row 2, one cardWidth+8 across and two row pitches (58, or
            // 43 when compact) down.
            int x = left + 20 + (local % columns) * (cardWidth + 8);
            int y = top + (compact ? 52 : 58) + (local / columns) * (compact ? 43 : 58);
            renderCharacter(graphics, CHARACTERS.get(index), x, y, cardWidth, compact ? 38 : 50);
        }

        // The nav buttons sit 31 px above the panel's bottom edge. Their x offsets of -72 and +44
        // from the centre must match the hit boxes in mouseClicked.
        int navY = top + panelHeight - 31;
        DaltevelUi.button(graphics, font, Component.literal("<"), left + panelWidth / 2 - 72, navY, 28, 20, 0xFF446DDB, mouseX, mouseY);
        DaltevelUi.centered(graphics, font, Component.literal((page + 1) + " / " + pages), left + panelWidth / 2, navY + 6, 0xFF172033);
        DaltevelUi.button(graphics, font, Component.literal(">"), left + panelWidth / 2 + 44, navY, 28, 20, 0xFF446DDB, mouseX, mouseY);
    }

    /**
     * Draws one card: a dark body with a unit-coloured stripe, the face, name and rank, unit and
     * owned/total count, and a progress bar. It scans the whole catalog on every call, so
     * per-frame cost grows with catalog size times visible cards.
     */
    private void renderCharacter(GuiGraphics graphics, CharacterEntry entry, int x, int y, int cardWidth, int cardHeight)
    {
        graphics.fill(x, y, x + cardWidth, y + cardHeight, 0xB51A2438);
        graphics.fill(x, y, x + 4, y + cardHeight, entry.color);
        boolean compact = cardHeight < 45;
        // A full card of 50 px gives a 32 px face and a compact card of 38 px gives a 26 px face.
        int faceSize = Math.min(32, cardHeight - 12);
        graphics.fill(x + 10, y + 6, x + 16 + faceSize, y + 6 + faceSize, 0xAA080E1B);
        // Both blits scale an 8x8 region of a 64x64 texture to faceSize. The first takes the face
        // region at (8,8) and the second draws the overlay region at (40,8) on top at the same
        // spot, as in the standard skin layout.
        graphics.blit(entry.texture, x + 13, y + 9, faceSize, faceSize, 8.0F, 8.0F, 8, 8, 64, 64);
        graphics.blit(entry.texture, x + 13, y + 9, faceSize, faceSize, 40.0F, 8.0F, 8, 8, 64, 64);

        int textX = x + (compact ? 46 : 52);
        // Rank 1 is shown when no player is present.
        int rank = minecraft.player == null ? 1 : DaltevelProfile.characterRank(minecraft.player, entry.id);
        int owned = 0;
        int total = 0;
        // total counts every catalog card whose character matches this id, whether or not a player
        // exists, but owned is counted only with a player. For example, 5 matching cards with 2
        // owned shows "2/5".
        for (DaltevelCardCatalog.CardEntry card : DaltevelCardCatalog.ALL)
        {
            if (card.character().equals(entry.id))
            {
                total++;
                if (minecraft.player != null && DaltevelCardCollection.get(minecraft.player, card.index()).owned())
                {
                    owned++;
                }
            }
        }
        String rankText = "RANK " + rank;
        String collection = owned + "/" + total;
        int right = x + cardWidth - 10;
        // The rank text is right-aligned 10 px inside the card. The name gets the width left of it
        // minus an 8 px gap, never below 18 px, and that width is passed to DaltevelUi.fit.
        int rankX = right - font.width(rankText);
        int titleWidth = Math.max(18, rankX - textX - 8);
        String name = Component.translatable("entity.daltevel." + entry.id).getString();
        graphics.drawString(font, DaltevelUi.fit(font, name, titleWidth), textX, y + (compact ? 6 : 9), 0xFFFFFFFF, false);
        graphics.drawString(font, rankText, rankX, y + (compact ? 6 : 9), 0xFFFFD166, false);

        int collectionX = right - font.width(collection);
        int metadataY = y + (compact ? 20 : 25);
        graphics.drawString(font, DaltevelUi.fit(font, entry.unit, Math.max(18, collectionX - textX - 8)), textX, metadataY, entry.color, false);
        graphics.drawString(font, collection, collectionX, metadataY, 0xFFAAB8CF, false);
        int barX = textX;
        int barY = y + cardHeight - 5;
        int barWidth = Math.max(16, right - barX);
        graphics.fill(barX, barY, barX + barWidth, barY + 3, 0x554A5A72);
        // The filled width uses integer arithmetic. Math.max(1, total) avoids dividing by zero for
        // a character with no cards, which leaves the bar empty. For example, barWidth 200 with 2
        // of 5 owned fills 80 px.
        graphics.fill(barX, barY, barX + barWidth * owned / Math.max(1, total), barY + 3, entry.color);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button)
    {
        // Only the left button pages. Other buttons, and clicks outside the arrows, go to the
        // default handling.
        if (button == 0)
        {
            // This repeats render's layout formulas. panelHeight < 300 here is the same test as
            // render's compact flag.
            int panelWidth = Math.min(700, width - 20);
            int panelHeight = Math.min(370, height - 20);
            int left = (width - panelWidth) / 2;
            int top = (height - panelHeight) / 2;
            int navY = top + panelHeight - 31;
            int columns = panelWidth >= 320 ? 2 : 1;
            int pageSize = panelHeight < 300 ? columns * 3 : PAGE_SIZE;
            int pages = (CHARACTERS.size() + pageSize - 1) / pageSize;
            if (DaltevelUi.inside(mouseX, mouseY, left + panelWidth / 2 - 72, navY, 28, 20))
            {
                // The page is clamped at 0, so a click on the first page does nothing.
                page = Math.max(0, page - 1);
                return true;
            }
            if (DaltevelUi.inside(mouseX, mouseY, left + panelWidth / 2 + 44, navY, 28, 20))
            {
                // pages is taken from the current window size, so the upper clamp matches what
                // render will show.
                page = Math.min(pages - 1, page + 1);
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public void onClose()
    {
        // Going back to the parent instead of leaving all screens lets the archive act as a
        // sub-page of its caller.
        minecraft.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen()
    {
        // The game keeps running while the archive is open.
        return false;
    }

    /**
     * Builds an entry whose texture resolves to daltevel:textures/entity/<id>.png.
     */
    private static CharacterEntry character(String id, String unit, int color)
    {
        return new CharacterEntry(id, unit, color,
                ResourceLocation.fromNamespaceAndPath("daltevel", "textures/entity/" + id + ".png"));
    }

    private record CharacterEntry(String id, String unit, int color, ResourceLocation texture)
    {
    }
}
