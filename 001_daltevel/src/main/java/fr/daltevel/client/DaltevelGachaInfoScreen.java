/*
 * Draws a non-pausing client screen for one gacha banner in one of two modes. The details mode
 * shows rarity rates, featured members, the player's bonus and seal counts, a seal exchange button
 * and rule cards. The history mode shows a 5-by-2 grid of the ten most recent members. render
 * recomputes a centered panel from the window size on every frame and hands off to renderHistory
 * or renderDetails. mouseClicked recomputes the same geometry so that its click regions match what
 * was drawn. The only mutable state is the chosen exchange card, which starts as the first
 * featured 4★ and changes when a featured 4★ tile is clicked.
 */
package fr.daltevel.client;

import fr.daltevel.gameplay.DaltevelProfile;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Shows a banner's rates, featured members and seal exchange, or the recent pull history. */
public final class DaltevelGachaInfoScreen extends Screen
{
    /**
     * Static text for the six rule cards; renderDetails lays them out in two columns, so (6 + 1) /
     * 2 gives three rows. The text is display only and nothing here enforces it.
     */
    private static final String[] RULES = {
            "The tenth member in a 10-pull is guaranteed 3★ or higher.",
            "Bonus 50 guarantees a 4★ member.",
            "Bonus 100 guarantees a featured 4★ member.",
            "Each paid pull grants one Seal for this banner.",
            "300 Seals can be exchanged for a featured 4★.",
            "Duplicates become Wish Pieces or Wish Jewels."
    };

    private final Screen parent;
    private final DaltevelBannerCatalog.BannerEntry banner;
    private final boolean history;
    /**
     * Card index of the featured 4★ targeted by the exchange; -1 means none, which hides the
     * exchange row and makes exchange clicks fall through.
     */
    private int exchangeCard = -1;

    /** Creates the page for a banner; {@code history} selects the recent pull history view. */
    public DaltevelGachaInfoScreen(final Screen parent,
                                final DaltevelBannerCatalog.BannerEntry banner,
                                final boolean history)
    {
        super(Component.literal(history ? "Gacha History" : "Gacha Details"));
        this.parent = parent;
        this.banner = banner;
        this.history = history;
        // Scans the featured list in banner order and keeps the first card with rarity 4; the
        // field stays -1 if the banner features no 4★.
        for (final int cardIndex : banner.featured())
        {
            if (DaltevelCardCatalog.byIndex(cardIndex).rarity() == 4)
            {
                exchangeCard = cardIndex;
                break;
            }
        }
    }

    @Override
    public void render(final GuiGraphics graphics,
                       final int mouseX,
                       final int mouseY,
                       final float partialTick)
    {
        DaltevelUi.backdrop(graphics, width, height);
        // The panel is capped at 820x470 and keeps at least 10 px free on each side; a 700 px wide
        // window gives panelWidth 680 and left 10, while a 600 px window gives 580 and switches to
        // the compact layout.
        final int panelWidth = Math.min(820, width - 20);
        final int panelHeight = Math.min(470, height - 20);
        final int left = (width - panelWidth) / 2;
        final int top = (height - panelHeight) / 2;
        final boolean compact = panelWidth < 620 || panelHeight < 360;
        DaltevelUi.lightPanel(graphics, left, top, panelWidth, panelHeight);
        final int headerHeight = compact ? 46 : 58;
        // Fills the header band, then a 3 px accent strip along its bottom edge, then draws the
        // title over it.
        graphics.fill(left,
                top,
                left + panelWidth,
                top + headerHeight,
                DaltevelUi.HEADER_SURFACE); graphics.fill(left,
                top + headerHeight - 3,
                left + panelWidth,
                top + headerHeight,
                0xFF39C5BB); graphics.drawString(font, title, left + 16, top + (compact ? 8 : 12), DaltevelUi.TEXT, false);
        graphics.drawString(font,
                Component.literal(DaltevelUi.fit(font, history ? "Your 10 most recent members" : banner.name(),
                        panelWidth - 32)), left + 16, top + (compact ? 25 : 32), DaltevelUi.MUTED,
                false);
        if (history)
        {
            renderHistory(graphics, left, top, panelWidth, panelHeight, compact);
        }
        else
        {
            renderDetails(graphics, left, top, panelWidth, panelHeight, compact);
        }
        // This rectangle must match the BACK hit test in mouseClicked exactly, so any change to
        // one needs the same change to the other.
        DaltevelUi.button(graphics,
                font,
                Component.literal("BACK"),
                left + panelWidth - (compact ? 80 : 108),
                top + panelHeight - (compact ? 27 : 38),
                compact ? 68 : 92, compact ? 20 : 26, 0xFFFF6FAF, mouseX, mouseY);
    }

    private void renderHistory(final GuiGraphics graphics,
                               final int left,
                               final int top,
                               final int panelWidth,
                               final int panelHeight,
                               final boolean compact)
    {
        final int margin = compact ? 12 : 20;
        final int gap = compact ? 4 : 8;
        // Five tiles per row share the width left after margins and four gaps; with panelWidth 680
        // that is (680 - 40 - 32) / 5 = 121 px.
        final int tileWidth = (panelWidth - margin * 2 - gap * 4) / 5;
        final int gridTop = top + (compact ? 52 : 70); final int gridBottom = top + panelHeight - (compact ? 34 : 50);
        final int rowGap = compact ? 4 : 7;
        // Two rows split the height between gridTop and gridBottom, less one row gap.
        final int tileHeight = (gridBottom - gridTop - rowGap) / 2;
        for (int slot = 0; slot < 10; slot++)
        {
            // A negative index marks an unfilled history slot, which is drawn as an EMPTY tile.
            final int cardIndex = DaltevelProfile.historyCard(minecraft.player, slot);
            // Slot 7 lands in column 7 % 5 = 2 of row 7 / 5 = 1.
            final int x = left + margin + (slot % 5) * (tileWidth + gap);
            final int y = gridTop + (slot / 5) * (tileHeight + rowGap);
            final int accent = cardIndex < 0 ? 0xFFCAD4DD : DaltevelCardCatalog.byIndex(cardIndex).color();
            DaltevelUi.softCard(graphics, x, y, tileWidth, tileHeight, accent);
            if (cardIndex < 0)
            {
                DaltevelUi.centered(graphics, font, "EMPTY", x + tileWidth / 2, y + tileHeight / 2 - 4,
                        DaltevelUi.MUTED);
            }
            else
            {
                final DaltevelCardCatalog.CardEntry card = DaltevelCardCatalog.byIndex(cardIndex);
                // Square art sized to fit the tile width and to leave room below for the stars
                // line and, when not compact, the name line.
                final int art = Math.min(tileWidth - 10, tileHeight - (compact ? 25 : 32));
                DaltevelCardArt.blit(graphics, card, true, x + (tileWidth - art) / 2, y + 5, art, art);
                DaltevelUi.centered(graphics,
                        font,
                        card.stars(),
                        x + tileWidth / 2, y + tileHeight - (compact ? 17 : 22), card.color());
                if (!compact)
                {
                    DaltevelUi.centered(graphics,
                            font,
                            DaltevelUi.fit(font, card.characterName(), tileWidth - 10),
                            x + tileWidth / 2,
                            y + tileHeight - 11,
                            DaltevelUi.TEXT);
                }
            }
        }
    }

    private void renderDetails(final GuiGraphics graphics,
                               final int left,
                               final int top,
                               final int panelWidth,
                               final int panelHeight,
                               final boolean compact)
    {
        final int margin = compact ? 12 : 20;
        final int gap = compact ? 4 : 8; final int rateY = top + (compact ? 52 : 68);
        final int rateHeight = compact ? 34 : 48;
        // Four equal cards, one per rarity from 4★ down to 1★, with the colors array matching the
        // rarities array by position.
        final int rateWidth = (panelWidth - margin * 2 - gap * 3) / 4;
        final int[] rarities = {4, 3, 2, 1};
        final int[] colors = {0xFFFF6FAF, 0xFFFFC857, 0xFF62D58A, 0xFF8B97A8};
        for (int index = 0; index < rarities.length; ++index)
        {
            final int x = left + margin + index * (rateWidth + gap);
            DaltevelUi.softCard(graphics, x, rateY, rateWidth, rateHeight, colors[index]);
            graphics.drawString(font,
                    Component.literal(rarities[index] + "★"),
                    x + 8,
                    rateY + 6,
                    colors[index], false);
            // Locale.ROOT keeps the decimal point as '.' whatever the client locale; a rate of 0.5
            // prints as 0.500%.
            final String rate = String.format(Locale.ROOT, "%.3f%%", banner.rate(rarities[index]));
            graphics.drawString(font,
                    Component.literal(rate),
                    x + 8, rateY + (compact ? 20 : 25), DaltevelUi.TEXT, false);
        }
        final int featuredY = rateY + rateHeight + (compact ? 8 : 12);
        graphics.drawString(font,
                Component.literal("FEATURED MEMBERS"),
                left + margin, featuredY, DaltevelUi.TEXT, false);
        // Bonus and seal counts are read per banner index; the line is right-aligned by
        // subtracting its pixel width from the panel's right margin.
        final String status = "BONUS " + DaltevelProfile.bannerPity(minecraft.player, banner.index())
                + "/100   |   SEALS " + DaltevelProfile.bannerSeals(minecraft.player, banner.index());
        graphics.drawString(font,
                Component.literal(status),
                left + panelWidth - margin - font.width(status),
                featuredY,
                DaltevelUi.MUTED, false);
        final int cardsY = featuredY + 14;
        // At most seven featured cards are drawn (five when compact), and any rest are summed up
        // as "+N" below. Math.max(1, shown) avoids dividing by zero for an empty list; with seven
        // cards at panelWidth 680, (680 - 40 - 48) / 7 = 84 is capped to 68.
        final int shown = Math.min(compact ? 5 : 7, banner.featured().length);
        final int cardGap = compact ? 5 : 8;
        final int cardSize = Math.min(compact ? 52 : 68,
                (panelWidth - margin * 2 - cardGap * Math.max(0, shown - 1)) / Math.max(1, shown));
        for (int index = 0; index < shown; ++index)
        {
            final DaltevelCardCatalog.CardEntry card =
                    DaltevelCardCatalog.byIndex(banner.featured()[index]);
            final int x = left + margin + index * (cardSize + cardGap);
            // The card chosen for exchange gets a 4 px teal frame; the others get a 2 px frame in
            // their own color.
            final int border = card.index() == exchangeCard ? 4 : 2;
            graphics.fill(x - border,
                    cardsY - border,
                    x + cardSize + border,
                    cardsY + cardSize + border,
                    card.index() == exchangeCard ? 0xFF39C5BB : card.color()); DaltevelCardArt.blit(graphics, card, true, x, cardsY, cardSize, cardSize);
        }
        if (banner.featured().length > shown)
        {
            graphics.drawString(font,
                    Component.literal("+" + (banner.featured().length - shown)),
                    left + margin + shown * (cardSize + cardGap),
                    cardsY + cardSize / 2 - 4,
                    0xFFFF6FAF, false);
        }
        final int exchangeY = cardsY + cardSize + 7;
        if (exchangeCard >= 0)
        {
            final DaltevelCardCatalog.CardEntry selected = DaltevelCardCatalog.byIndex(exchangeCard);
            final int exchangeWidth = compact ? 168 : 214;
            graphics.drawString(font,
                    Component.literal(DaltevelUi.fit(font,
                            "SELECTED: " + selected.characterName(),
                            panelWidth - margin * 2 - exchangeWidth - 10)),
                    left + margin, exchangeY + 7, DaltevelUi.MUTED, false);
            // Green when the player holds at least 300 seals for this banner, grey otherwise; -1,
            // -1 is passed in place of the mouse position.
            DaltevelUi.button(graphics,
                    font,
                    Component.literal("EXCHANGE  300 SEALS"),
                    left + panelWidth - margin - exchangeWidth, exchangeY, exchangeWidth, 23,
                    DaltevelProfile.bannerSeals(minecraft.player, banner.index()) >= 300 ? 0xFF62D58A
                            : 0xFF8B97A8, -1, -1); }
        // Rules start below the 30 px exchange row when it is shown, or just 2 px under the cards
        // otherwise.
        final int ruleTop = exchangeY + (exchangeCard >= 0 ? 30 : 2);
        final int columns = 2; final int ruleGap = compact ? 5 : 8;
        final int ruleWidth = (panelWidth - margin * 2 - ruleGap) / columns;
        final int available = top + panelHeight - (compact ? 34 : 50) - ruleTop;
        // Each rule card is at least 28 px tall even when the remaining height is smaller, so
        // cards can run past the space reserved above the BACK button.
        final int rows = (RULES.length + 1) / 2; final int ruleHeight = Math.max(28,
                (available - ruleGap * (rows - 1)) / rows);
        for (int index = 0; index < RULES.length; ++index)
        {
            // Even indexes fill the left column with a teal accent and odd ones the right column
            // with a pink accent.
            final int x = left + margin + (index % columns) * (ruleWidth + ruleGap);
            final int y = ruleTop + (index / columns) * (ruleHeight + ruleGap);
            DaltevelUi.softCard(graphics,
                    x,
                    y,
                    ruleWidth,
                    ruleHeight, index % 2 == 0 ? 0xFF39C5BB : 0xFFFF6FAF); DaltevelUi.wrapped(graphics,
                    font,
                    Component.literal(RULES[index]),
                    x + 8, y + 6, ruleWidth - 16, 11, DaltevelUi.TEXT, 2);
        }
    }

    @Override
    public boolean mouseClicked(final double mouseX,
                                final double mouseY,
                                final int button)
    {
        // Only the left button is handled here. The panel and compact values repeat those in
        // render so that both methods use the same hit regions.
        if (button == 0)
        {
            final int panelWidth = Math.min(820, width - 20);
            final int panelHeight = Math.min(470, height - 20);
            final int left = (width - panelWidth) / 2;
            final int top = (height - panelHeight) / 2;
            final boolean compact = panelWidth < 620 || panelHeight < 360;
            // Exchange handling runs only on the details page and before the BACK test; a click it
            // consumes never reaches BACK.
            if (!history && handleExchangeClick(mouseX, mouseY, left, top, panelWidth, compact))
            {
                return true;
            }
            if (DaltevelUi.inside(mouseX,
                    mouseY,
                    left + panelWidth - (compact ? 80 : 108),
                    top + panelHeight - (compact ? 27 : 38),
                    compact ? 68 : 92, compact ? 20 : 26))
            {
                minecraft.setScreen(parent);
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /** Selects a featured 4★ card or requests the seal exchange; mirrors the layout of renderDetails. */
    private boolean handleExchangeClick(final double mouseX,
                                        final double mouseY,
                                        final int left,
                                        final int top,
                                        final int panelWidth,
                                        final boolean compact)
    {
        // These layout values copy renderDetails step by step; if the details layout changes, they
        // must change with it or clicks will miss.
        final int margin = compact ? 12 : 20;
        final int gap = compact ? 4 : 8;
        final int rateY = top + (compact ? 52 : 68);
        final int rateHeight = compact ? 34 : 48;
        final int featuredY = rateY + rateHeight + (compact ? 8 : 12);
        final int cardsY = featuredY + 14;
        final int shown = Math.min(compact ? 5 : 7, banner.featured().length);
        final int cardGap = compact ? 5 : 8;
        final int cardSize = Math.min(compact ? 52 : 68,
                (panelWidth - margin * 2 - cardGap * Math.max(0, shown - 1)) / Math.max(1, shown));
        for (int index = 0; index < shown; ++index)
        {
            final int cardIndex = banner.featured()[index];
            final DaltevelCardCatalog.CardEntry card = DaltevelCardCatalog.byIndex(cardIndex);
            final int x = left + margin + index * (cardSize + cardGap);
            // Only 4★ featured tiles can be selected; a click on another tile falls through to the
            // exchange and BACK checks.
            if (card.rarity() == 4 && DaltevelUi.inside(mouseX, mouseY, x, cardsY, cardSize, cardSize))
            {
                exchangeCard = cardIndex;
                return true;
            }
        }
        // With no card selected the exchange button is not drawn, so there is no button region to
        // test.
        if (exchangeCard < 0)
        {
            return false;
        }
        final int exchangeY = cardsY + cardSize + 7;
        final int exchangeWidth = compact ? 168 : 214;
        if (!DaltevelUi.inside(mouseX,
                mouseY,
                left + panelWidth - margin - exchangeWidth, exchangeY, exchangeWidth, 23))
        {
            return false;
        }
        // The seal count is checked on the client before anything is sent; when short, an
        // action-bar message is shown and the click is still consumed.
        if (DaltevelProfile.bannerSeals(minecraft.player, banner.index()) < 300)
        {
            minecraft.player.displayClientMessage(Component.literal("300 Gacha Seals are required."),
                    true);
            return true;
        }
        // The command names the banner by id and the target card by catalog index, so the card
        // must be chosen before this point.
        DaltevelUi.sendCommand("daltevel gacha exchange " + banner.id() + " " + exchangeCard);
        return true;
    }

    /**
     * Closing this screen, for example with Escape, returns to the parent screen.
     */
    @Override public void onClose()
    {
        minecraft.setScreen(parent);
    }

    /**
     * The game keeps running while this screen is open.
     */
    @Override public boolean isPauseScreen()
    {
        return false;
    }
}
