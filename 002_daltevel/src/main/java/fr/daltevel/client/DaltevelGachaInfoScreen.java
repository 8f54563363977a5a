/*
 * Shows one of two views of a gacha banner: its pull rates, featured members, bonus and seal
 * counters, rules and a seal exchange, or the player's ten most recent pulled members. Panel
 * geometry is worked out from the window size on every frame in render, and mouseClicked rebuilds
 * the same geometry to hit-test the thumbnails, the exchange button and BACK, so the two sets of
 * numbers must stay in step. The exchangeCard field is shared between drawing and clicks: the
 * constructor seeds it, a click on a 4★ thumbnail replaces it, and the exchange command names it.
 */
package fr.daltevel.client;

import fr.daltevel.gameplay.DaltevelProfile;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class DaltevelGachaInfoScreen extends Screen {
    /**
     * Shown two per row, so these six rules take three rows; adding an odd entry leaves the last
     * row with one card.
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
     * A value of -1 means no 4★ featured member was found; the exchange row is then neither drawn
     * nor clickable.
     */
    private int exchangeCard = -1;

    public DaltevelGachaInfoScreen(Screen parent, DaltevelBannerCatalog.BannerEntry banner, boolean history) {
        super(Component.literal(history ? "Gacha History" : "Gacha Details"));
        this.parent = parent;
        this.banner = banner;
        this.history = history;
        // Takes the first 4★ member in featured order; for example, featured {12, 7, 30} where 7
        // and 30 are 4★ gives exchangeCard 7, because the break stops at 7.
        for (int card : banner.featured()) {
            if (DaltevelCardCatalog.byIndex(card).rarity() == 4) {
                exchangeCard = card;
                break;
            }
        }
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        DaltevelUi.backdrop(g, width, height);
        // The panel is capped at 820x470 with a 10px margin; a 700x400 window gives w=680, h=380,
        // x=10, y=10 and compact false, since 680>=620 and 380>=360.
        int w = Math.min(820, width - 20);
        int h = Math.min(470, height - 20);
        int x = (width - w) / 2;
        int y = (height - h) / 2;
        boolean compact = w < 620 || h < 360;
        DaltevelUi.lightPanel(g, x, y, w, h);
        int headerHeight = compact ? 46 : 58;
        g.fill(x, y, x + w, y + headerHeight, 0xFFF7FBFD);
        g.fill(x, y + headerHeight - 3, x + w, y + headerHeight, 0xFF39C5BB);
        g.drawString(font, title, x + 16, y + (compact ? 8 : 12), 0xFF172033, false);
        g.drawString(font, Component.literal(DaltevelUi.fit(font, history ? "Your 10 most recent members" : banner.name(), w - 32)), x + 16, y + (compact ? 25 : 32), 0xFF66758A, false);

        if (history) renderHistory(g, x, y, w, h, compact);
        else renderDetails(g, x, y, w, h, compact);

        // The rectangle here must match the one tested in mouseClicked, or BACK would draw in one
        // place and respond in another.
        DaltevelUi.button(g, font, Component.literal("BACK"), x + w - (compact ? 80 : 108), y + h - (compact ? 27 : 38), compact ? 68 : 92, compact ? 20 : 26, 0xFFFF6FAF, mouseX, mouseY);
    }

    private void renderHistory(GuiGraphics g, int x, int y, int w, int h, boolean compact) {
        int pad = compact ? 12 : 20;
        int gap = compact ? 4 : 8;
        int columns = 5;
        int rows = 2;
        // With w=800 outside compact mode: (800-40-32)/5 = 145.6, truncated to 145px per card.
        int cardW = (w - pad * 2 - gap * (columns - 1)) / columns;
        int top = y + (compact ? 52 : 70);
        int bottom = y + h - (compact ? 34 : 50);
        int rowGap = compact ? 4 : 7;
        int cardH = (bottom - top - rowGap * (rows - 1)) / rows;
        for (int i = 0; i < 10; i++) {
            // A negative index marks an empty slot, drawn grey with EMPTY and never looked up in
            // the catalog.
            int card = DaltevelProfile.historyCard(minecraft.player, i);
            int cx = x + pad + (i % columns) * (cardW + gap);
            int cy = top + (i / columns) * (cardH + rowGap);
            int color = card < 0 ? 0xFFCAD4DD : DaltevelCardCatalog.byIndex(card).color();
            DaltevelUi.softCard(g, cx, cy, cardW, cardH, color);
            if (card < 0) {
                DaltevelUi.centered(g, font, "EMPTY", cx + cardW / 2, cy + cardH / 2 - 4, 0xFF66758A);
            } else {
                DaltevelCardCatalog.CardEntry entry = DaltevelCardCatalog.byIndex(card);
                // The art is a square sized to fit both the card width less 10px and the height
                // left above the stars and name lines.
                int art = Math.min(cardW - 10, cardH - (compact ? 25 : 32));
                g.blit(DaltevelCardArt.texture(entry, true), cx + (cardW - art) / 2, cy + 5, art, art, 0, 0, 256, 256, 256, 256);
                DaltevelUi.centered(g, font, entry.stars(), cx + cardW / 2, cy + cardH - (compact ? 17 : 22), entry.color());
                // The name line is dropped in compact mode, where the card height leaves no room
                // for it.
                if (!compact) DaltevelUi.centered(g, font, DaltevelUi.fit(font, entry.characterName(), cardW - 10), cx + cardW / 2, cy + cardH - 11, 0xFF172033);
            }
        }
    }

    private void renderDetails(GuiGraphics g, int x, int y, int w, int h, boolean compact) {
        int pad = compact ? 12 : 20;
        int gap = compact ? 4 : 8;
        int rateY = y + (compact ? 52 : 68);
        int rateH = compact ? 34 : 48;
        // Four rate cards share the inner width less three gaps, one each for 4★ down to 1★,
        // matching the stars and colours arrays by position.
        int rateW = (w - pad * 2 - gap * 3) / 4;
        int[] stars = {4, 3, 2, 1};
        int[] colours = {0xFFFF6FAF, 0xFFFFC857, 0xFF62D58A, 0xFF8B97A8};
        for (int i = 0; i < stars.length; i++) {
            int rx = x + pad + i * (rateW + gap);
            DaltevelUi.softCard(g, rx, rateY, rateW, rateH, colours[i]);
            g.drawString(font, Component.literal(stars[i] + "★"), rx + 8, rateY + 6, colours[i], false);
            // Locale.ROOT keeps the decimal separator as a dot whatever the user's locale.
            String rate = String.format(Locale.ROOT, "%.3f%%", banner.rate(stars[i]));
            g.drawString(font, Component.literal(rate), rx + 8, rateY + (compact ? 20 : 25), 0xFF172033, false);
        }

        int rosterY = rateY + rateH + (compact ? 8 : 12);
        g.drawString(font, Component.literal("FEATURED MEMBERS"), x + pad, rosterY, 0xFF172033, false);
        String status = "BONUS " + DaltevelProfile.bannerPity(minecraft.player, banner.index()) + "/100   |   SEALS " + DaltevelProfile.bannerSeals(minecraft.player, banner.index());
        // Right-aligned by subtracting the measured text width from the panel's inner right edge.
        g.drawString(font, Component.literal(status), x + w - pad - font.width(status), rosterY, 0xFF66758A, false);

        int thumbY = rosterY + 14;
        int visible = Math.min(compact ? 5 : 7, banner.featured().length);
        int thumbGap = compact ? 5 : 8;
        // Math.max(1, visible) avoids dividing by zero when featured is empty; with w=800 and
        // seven thumbnails, (760-48)/7 = 101, so the 68px cap wins.
        int maxThumb = (w - pad * 2 - thumbGap * Math.max(0, visible - 1)) / Math.max(1, visible);
        int thumb = Math.min(compact ? 52 : 68, maxThumb);
        for (int i = 0; i < visible; i++) {
            DaltevelCardCatalog.CardEntry entry = DaltevelCardCatalog.byIndex(banner.featured()[i]);
            int tx = x + pad + i * (thumb + thumbGap);
            // The selected exchange member gets a thicker teal frame in place of its rarity
            // colour.
            int outline = entry.index() == exchangeCard ? 4 : 2;
            g.fill(tx - outline, thumbY - outline, tx + thumb + outline, thumbY + thumb + outline, entry.index() == exchangeCard ? 0xFF39C5BB : entry.color());
            g.blit(DaltevelCardArt.texture(entry, true), tx, thumbY, thumb, thumb, 0, 0, 256, 256, 256, 256);
        }
        // Members beyond the visible limit are counted after the last thumbnail, e.g. nine
        // featured in normal mode shows "+2".
        if (banner.featured().length > visible) g.drawString(font, Component.literal("+" + (banner.featured().length - visible)), x + pad + visible * (thumb + thumbGap), thumbY + thumb / 2 - 4, 0xFFFF6FAF, false);

        int actionY = thumbY + thumb + 7;
        if (exchangeCard >= 0) {
            DaltevelCardCatalog.CardEntry selected = DaltevelCardCatalog.byIndex(exchangeCard);
            int buttonW = compact ? 168 : 214;
            g.drawString(font, Component.literal(DaltevelUi.fit(font, "SELECTED: " + selected.characterName(), w - pad * 2 - buttonW - 10)), x + pad, actionY + 7, 0xFF66758A, false);
            // The button is green only when the banner holds 300 or more seals; the click handler
            // repeats this check.
            DaltevelUi.button(g, font, Component.literal("EXCHANGE  300 SEALS"), x + w - pad - buttonW, actionY, buttonW, 23, DaltevelProfile.bannerSeals(minecraft.player, banner.index()) >= 300 ? 0xFF62D58A : 0xFF8B97A8, -1, -1);
        }

        // Rules start lower when the exchange row is present to leave room for its 23px button.
        int rulesY = actionY + (exchangeCard >= 0 ? 30 : 2);
        int ruleColumns = 2;
        // Rounds up, so six rules give three rows and seven would give four.
        int ruleRows = (RULES.length + 1) / 2;
        int ruleGap = compact ? 5 : 8;
        int ruleW = (w - pad * 2 - ruleGap * (ruleColumns - 1)) / ruleColumns;
        int rulesBottom = y + h - (compact ? 34 : 50);
        // Each rule card is at least 28px high, even when the space above the bottom margin is
        // smaller.
        int ruleH = Math.max(28, (rulesBottom - rulesY - ruleGap * (ruleRows - 1)) / ruleRows);
        for (int i = 0; i < RULES.length; i++) {
            int rx = x + pad + (i % ruleColumns) * (ruleW + ruleGap);
            int ry = rulesY + (i / ruleColumns) * (ruleH + ruleGap);
            int accent = i % 2 == 0 ? 0xFF39C5BB : 0xFFFF6FAF;
            DaltevelUi.softCard(g, rx, ry, ruleW, ruleH, accent);
            DaltevelUi.wrapped(g, font, Component.literal(RULES[i]), rx + 8, ry + 6, ruleW - 16, 11, 0xFF172033, 2);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0) {
            int w = Math.min(820, width - 20);
            int h = Math.min(470, height - 20);
            int x = (width - w) / 2;
            int y = (height - h) / 2;
            boolean compact = w < 620 || h < 360;
            // Exchange clicks are tried first and only in details mode, so a consumed click never
            // reaches the BACK test.
            if (!history && handleExchangeClick(mouseX, mouseY, x, y, w, compact)) return true;
            if (DaltevelUi.inside(mouseX, mouseY, x + w - (compact ? 80 : 108), y + h - (compact ? 27 : 38), compact ? 68 : 92, compact ? 20 : 26)) {
                minecraft.setScreen(parent);
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * Repeats renderDetails' layout to place the thumbnails and button, and returns true when the
     * click was used. Only 4★ thumbnails can be selected; clicks on lower rarities fall through to
     * the button test.
     */
    private boolean handleExchangeClick(double mouseX, double mouseY, int x, int y, int w, boolean compact) {
        int pad = compact ? 12 : 20;
        int gap = compact ? 4 : 8;
        int rateY = y + (compact ? 52 : 68);
        int rateH = compact ? 34 : 48;
        int rosterY = rateY + rateH + (compact ? 8 : 12);
        int thumbY = rosterY + 14;
        int visible = Math.min(compact ? 5 : 7, banner.featured().length);
        int thumbGap = compact ? 5 : 8;
        int maxThumb = (w - pad * 2 - thumbGap * Math.max(0, visible - 1)) / Math.max(1, visible);
        int thumb = Math.min(compact ? 52 : 68, maxThumb);
        for (int i = 0; i < visible; i++) {
            int card = banner.featured()[i];
            DaltevelCardCatalog.CardEntry entry = DaltevelCardCatalog.byIndex(card);
            int tx = x + pad + i * (thumb + thumbGap);
            if (entry.rarity() == 4 && DaltevelUi.inside(mouseX, mouseY, tx, thumbY, thumb, thumb)) {
                exchangeCard = card;
                return true;
            }
        }
        // With no 4★ member there is no button to hit.
        if (exchangeCard < 0) return false;
        int actionY = thumbY + thumb + 7;
        int buttonW = compact ? 168 : 214;
        if (!DaltevelUi.inside(mouseX, mouseY, x + w - pad - buttonW, actionY, buttonW, 23)) return false;
        // The seal count is checked on the client first; a shortfall only shows an action-bar
        // message and sends nothing.
        if (DaltevelProfile.bannerSeals(minecraft.player, banner.index()) < 300) {
            minecraft.player.displayClientMessage(Component.literal("300 Gacha Seals are required."), true);
        } else {
            // The command carries the banner id and the selected catalog index.
            DaltevelUi.sendCommand("daltevel gacha exchange " + banner.id() + " " + exchangeCard);
        }
        return true;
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
