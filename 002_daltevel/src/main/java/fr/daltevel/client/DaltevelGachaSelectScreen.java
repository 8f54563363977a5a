/*
 * Client screen that lets the player browse gacha banners and start pulls. Each frame, render
 * works out the geometry from the screen size and draws four parts: the header, the timeline row,
 * the banner panel and the action buttons. mouseClicked works out the same geometry to hit-test
 * clicks, so the drawing code and the click code must stay in step. The screen's state is the
 * selected catalog index and the active filter. filtered(), positionInFilter() and step() move
 * that index within the banners the filter matches. Clicking a pull, daily, ticket, details or
 * history button opens another screen, passing this one as its parent.
 */
package fr.daltevel.client;

import fr.daltevel.gameplay.DaltevelCurrency;
import fr.daltevel.gameplay.DaltevelProfile;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class DaltevelGachaSelectScreen extends Screen {
    /**
     * These prices appear on the pull button labels and are also the amount startPaidPull checks
     * against the player's currency.
     */
    private static final int SINGLE_PRICE = 300;
    private static final int TEN_PRICE = 3_000;

    private final Screen parent;
    /**
     * Holds a catalog index (BannerEntry.index()), not a position in the filtered list, and starts
     * at the catalog's last entry.
     */
    private int banner = DaltevelBannerCatalog.ALL.size() - 1;
    private Filter filter = Filter.ALL;

    /**
     * The parent screen is restored by onClose.
     */
    public DaltevelGachaSelectScreen(Screen parent) { super(Component.translatable("screen.daltevel.gacha")); this.parent = parent; }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        // Drawing order matters: the backdrop and panel go first so that the four sections paint
        // over them.
        DaltevelUi.backdrop(graphics, width, height);
        Layout layout = layout(); DaltevelBannerCatalog.BannerEntry selected = selected();
        DaltevelUi.lightPanel(graphics, layout.left, layout.top, layout.width, layout.height);
        renderHeader(graphics, layout, selected); renderTimeline(graphics, layout, selected, mouseX, mouseY);
        renderBanner(graphics, layout, selected); renderActions(graphics, layout, selected, mouseX, mouseY);
    }

    private void renderHeader(GuiGraphics graphics, Layout layout, DaltevelBannerCatalog.BannerEntry selected) {
        int headerHeight = layout.compact ? 44 : 54;
        graphics.fill(layout.left, layout.top, layout.left + layout.width, layout.top + headerHeight, 0xFFF8FCFD);
        // The teal rule spans the header's bottom 3 pixels, and the next fill paints its right
        // two-fifths pink.
        graphics.fill(layout.left, layout.top + headerHeight - 3, layout.left + layout.width, layout.top + headerHeight, 0xFF39C5BB);
        graphics.fill(layout.left + layout.width * 3 / 5, layout.top + headerHeight - 3, layout.left + layout.width, layout.top + headerHeight, 0xFFFF6FAF);
        graphics.drawString(font, Component.literal("GACHA ARCHIVE"), layout.left + 16, layout.top + (layout.compact ? 8 : 12), 0xFF172033, false);
        graphics.drawString(font, Component.literal("V10  |  502 CARDS"), layout.left + 16, layout.top + (layout.compact ? 24 : 31), 0xFFFF6FAF, false);
        int counterWidth = layout.compact ? 126 : 154;
        DaltevelUi.crystalCounter(graphics, font, layout.left + layout.width - counterWidth - 14, layout.top + (layout.compact ? 7 : 11), counterWidth);
        // In compact mode the pity and seals line is drawn by renderActions instead, so it is
        // skipped here.
        if (!layout.compact) {
            int pity = DaltevelProfile.bannerPity(minecraft.player, selected.index());
            int seals = DaltevelProfile.bannerSeals(minecraft.player, selected.index());
            String status = "BONUS " + pity + "/100   SEALS " + seals;
            // The text is right-aligned 30 pixels short of the counter's left edge minus its own
            // width; the counter starts 14 pixels in, so the visible gap is 16 pixels.
            graphics.drawString(font, Component.literal(status), layout.left + layout.width - counterWidth - font.width(status) - 30, layout.top + 23, 0xFF66758A, false);
        }
    }

    private void renderTimeline(GuiGraphics graphics, Layout layout, DaltevelBannerCatalog.BannerEntry selected, int mouseX, int mouseY) {
        // These y, height and filter-width values are repeated in mouseClicked; a change here must
        // be made there too.
        int y = layout.top + (layout.compact ? 50 : 62), height = layout.compact ? 22 : 25, filterWidth = layout.compact ? 112 : 146;
        DaltevelUi.button(graphics, font, Component.literal("FILTER: " + filter.label), layout.left + 16, y, filterWidth, height, filter.color, mouseX, mouseY);
        TimelineLayout timeline = timelineLayout(layout);
        String[] navLabels = {"<<", "<", ">", ">>"}; int[] navColors = {0xFF446DDB, 0xFF39C5BB, 0xFFFF6FAF, 0xFF8B5CF6};
        for (int index = 0; index < navLabels.length; index++) DaltevelUi.button(graphics, font, Component.literal(navLabels[index]), timeline.navStart + index * (timeline.navWidth + timeline.navGap), y, timeline.navWidth, height, navColors[index], mouseX, mouseY);
        int count = filtered().size();
        // The position is shown 1-based, so the first banner in the filtered list reads "1/count".
        String chronology = selected.dateLabel() + "   " + (positionInFilter() + 1) + "/" + count;
        int textLeft = layout.left + 16 + filterWidth + 10;
        int textRight = timeline.navStart - 10;
        // The text area is kept at least 40 pixels wide even when the filter button and the nav
        // group leave less room.
        int textWidth = Math.max(40, textRight - textLeft);
        DaltevelUi.centered(graphics, font, DaltevelUi.fit(font, chronology, textWidth), textLeft + textWidth / 2, y + (height - font.lineHeight) / 2, 0xFF66758A);
    }

    private void renderBanner(GuiGraphics graphics, Layout layout, DaltevelBannerCatalog.BannerEntry selected) {
        ActionLayout actions = actionLayout(layout);
        // This y matches bannerY in actionLayout, which sizes the banner to fit above the status
        // line.
        int y = layout.top + (layout.compact ? 78 : 95), height = actions.bannerHeight, x = layout.left + 16, width = layout.width - 32;
        // The checks run in order festival, birthday, limited, so a banner with several flags
        // takes the first match; the type label below uses the same order.
        int accent = selected.colorFes() ? 0xFF8B5CF6 : selected.birthday() ? 0xFFFF77A8 : selected.limited() ? 0xFFFF6FAF : 0xFF39C5BB;
        graphics.fillGradient(x, y, x + width, y + height, 0xFFE8FAFB, 0xFFFFEAF4);
        graphics.fill(x, y, x + 7, y + height, accent); graphics.fill(x + width - 7, y, x + width, y + height, 0xFFFF6FAF);
        // Fourteen translucent stripes start at the middle, spaced max(9, width/45) apart; at
        // width 888 the spacing is 19 pixels.
        for (int stripe = 0; stripe < 14; stripe++) { int stripeX = x + width / 2 + stripe * Math.max(9, width / 45); graphics.fill(stripeX, y, stripeX + 5, y + height, stripe % 2 == 0 ? 0x2639C5BB : 0x26FF6FAF); }
        int textX = x + 28, textWidth = Math.max(130, width / 2 - 42);
        String type = selected.colorFes() ? "COLORFUL FESTIVAL" : selected.birthday() ? "BIRTHDAY GACHA" : selected.limited() ? "LIMITED GACHA" : "MEMBER GACHA";
        graphics.drawString(font, Component.literal(type), textX, y + 15, accent, false);
        DaltevelUi.wrapped(graphics, font, Component.literal(selected.name()), textX, y + 35, textWidth, 13, 0xFF172033, layout.compact ? 2 : 3);
        if (!layout.compact) {
            graphics.drawString(font, Component.literal(DaltevelUi.fit(font, selected.subtitle(), textWidth)), textX, y + 83, 0xFF66758A, false);
            graphics.drawString(font, Component.literal("JP GACHA #" + selected.masterId() + "  |  " + selected.pool().size() + " members"), textX, y + 101, 0xFF66758A, false);
        }
        String rates = "4★ " + rate(selected.rate(4)) + "   3★ " + rate(selected.rate(3)) + "   2★ " + rate(selected.rate(2));
        graphics.drawString(font, Component.literal(rates), textX, y + height - 22, 0xFF172033, false);
        int artLeft = x + width / 2 + 14;
        int artRight = x + width - 24;
        int shown = Math.min(3, selected.featured().length);
        int cardSide = Math.min(layout.compact ? 104 : 156, height - 30);
        // The step between cards fills the art area but is capped at three quarters of a card.
        // Take a 920×500 frame: the art span is 406 and cardSide is 156, so the raw step is
        // (406-156)/2 = 125, capped to 117. The cards then use 156+2·117 = 390 pixels and start 8
        // pixels in.
        int cardOverlap = shown <= 1 ? 0 : Math.min(cardSide * 3 / 4, Math.max(32, (artRight - artLeft - cardSide) / (shown - 1)));
        int used = cardSide + Math.max(0, shown - 1) * cardOverlap;
        int startX = artLeft + Math.max(0, (artRight - artLeft - used) / 2);
        int cardY = y + (height - cardSide) / 2;
        for (int featured = 0; featured < shown; featured++) {
            DaltevelCardCatalog.CardEntry card = DaltevelCardCatalog.byIndex(selected.featured()[featured]);
            // With several cards, the second one is raised 6 pixels and the others are lowered 6
            // pixels.
            int px = startX + featured * cardOverlap; int py = cardY + (shown > 1 && featured == 1 ? -6 : 6);
            graphics.fill(px - 3, py - 3, px + cardSide + 3, py + cardSide + 3, card.color());
            graphics.fill(px - 1, py - 1, px + cardSide + 1, py + cardSide + 1, 0xFFFFFFFF);
            // The whole 256×256 texture is scaled down into the cardSide square.
            graphics.blit(DaltevelCardArt.texture(card, true), px, py, cardSide, cardSide, 0.0F, 0.0F, 256, 256, 256, 256);
        }
        // Any featured cards beyond the three drawn are shown as a "+n" count.
        if (selected.featured().length > shown) graphics.drawString(font, Component.literal("+" + (selected.featured().length - shown)), artRight - 18, y + height - 18, accent, false);
    }

    private void renderActions(GuiGraphics graphics, Layout layout, DaltevelBannerCatalog.BannerEntry selected, int mouseX, int mouseY) {
        ActionLayout actions = actionLayout(layout);
        // Compact layouts show pity and seals here because the header omits them; wide layouts
        // show the pity thresholds instead.
        if (layout.compact) {
            String status = "BONUS " + DaltevelProfile.bannerPity(minecraft.player, selected.index()) + "/100  |  SEALS " + DaltevelProfile.bannerSeals(minecraft.player, selected.index());
            DaltevelUi.centered(graphics, font, status, layout.left + layout.width / 2, actions.statusY, 0xFF66758A);
        } else {
            DaltevelUi.centered(graphics, font, "50: guaranteed 4★   |   100: featured 4★", layout.left + layout.width / 2, actions.statusY, 0xFF66758A);
        }
        pullButton(graphics, actions.pullStart, actions.pullY, actions.pullWidth, actions.pullHeight, "PULL x1", SINGLE_PRICE, 0xFF39C5BB, mouseX, mouseY);
        pullButton(graphics, actions.pullStart + actions.pullWidth + actions.pullGap, actions.pullY, actions.pullWidth, actions.pullHeight, "PULL x10", TEN_PRICE, 0xFFFF6FAF, mouseX, mouseY);
        DaltevelUi.button(graphics, font, Component.literal("FREE DAILY"), actions.smallStart, actions.smallY, actions.smallWidth, actions.smallHeight, 0xFF62D58A, mouseX, mouseY);
        // The ticket count is read from the profile's daltevel_tickets value on every frame.
        DaltevelUi.button(graphics, font, Component.literal("TICKET x" + DaltevelProfile.get(minecraft.player, "daltevel_tickets")), actions.smallStart + actions.smallWidth + actions.smallGap, actions.smallY, actions.smallWidth, actions.smallHeight, 0xFFFFC857, mouseX, mouseY);
        DaltevelUi.button(graphics, font, Component.literal("DETAILS"), actions.smallStart + (actions.smallWidth + actions.smallGap) * 2, actions.smallY, actions.smallWidth, actions.smallHeight, 0xFF446DDB, mouseX, mouseY);
        DaltevelUi.button(graphics, font, Component.literal("HISTORY"), actions.smallStart + (actions.smallWidth + actions.smallGap) * 3, actions.smallY, actions.smallWidth, actions.smallHeight, 0xFF8B5CF6, mouseX, mouseY);
    }

    private void pullButton(GuiGraphics graphics, int x, int y, int width, int height, String label, int price, int color, int mouseX, int mouseY) {
        DaltevelUi.button(graphics, font, Component.literal(label + "     ◇ " + price), x, y, width, height, color, mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only left clicks are handled here; any other button goes straight to the superclass.
        if (button != 0) return super.mouseClicked(mouseX, mouseY, button);
        Layout layout = layout();
        int timelineY = layout.top + (layout.compact ? 50 : 62), timelineHeight = layout.compact ? 22 : 25, filterWidth = layout.compact ? 112 : 146;
        // Each click advances the filter in declaration order, wrapping from BIRTHDAY back to ALL,
        // and jumps to the newest matching banner.
        if (DaltevelUi.inside(mouseX, mouseY, layout.left + 16, timelineY, filterWidth, timelineHeight)) { filter = Filter.values()[(filter.ordinal() + 1) % Filter.values().length]; selectLatestMatching(); return true; }
        TimelineLayout timeline = timelineLayout(layout);
        // These steps line up with the nav labels <<, <, >, >> by index.
        int[] steps = {-10, -1, 1, 10};
        for (int index = 0; index < steps.length; index++) if (DaltevelUi.inside(mouseX, mouseY, timeline.navStart + index * (timeline.navWidth + timeline.navGap), timelineY, timeline.navWidth, timelineHeight)) { step(steps[index]); return true; }
        ActionLayout actions = actionLayout(layout);
        if (DaltevelUi.inside(mouseX, mouseY, actions.pullStart, actions.pullY, actions.pullWidth, actions.pullHeight)) { startPaidPull(1, SINGLE_PRICE); return true; }
        if (DaltevelUi.inside(mouseX, mouseY, actions.pullStart + actions.pullWidth + actions.pullGap, actions.pullY, actions.pullWidth, actions.pullHeight)) { startPaidPull(10, TEN_PRICE); return true; }
        // The free daily pull and the ticket pull always use the permanent banner for a single
        // pull, whatever banner is selected.
        if (DaltevelUi.inside(mouseX, mouseY, actions.smallStart, actions.smallY, actions.smallWidth, actions.smallHeight)) { minecraft.setScreen(new DaltevelGachaScreen(this, 1, DaltevelBannerCatalog.permanent().id(), DaltevelGachaScreen.Mode.FREE)); return true; }
        // When the ticket count is zero or less, an action-bar message appears and the screen
        // stays open.
        if (DaltevelUi.inside(mouseX, mouseY, actions.smallStart + actions.smallWidth + actions.smallGap, actions.smallY, actions.smallWidth, actions.smallHeight)) { if (DaltevelProfile.get(minecraft.player, "daltevel_tickets") <= 0) minecraft.player.displayClientMessage(Component.literal("No gacha ticket available."), true); else minecraft.setScreen(new DaltevelGachaScreen(this, 1, DaltevelBannerCatalog.permanent().id(), DaltevelGachaScreen.Mode.TICKET)); return true; }
        if (DaltevelUi.inside(mouseX, mouseY, actions.smallStart + (actions.smallWidth + actions.smallGap) * 2, actions.smallY, actions.smallWidth, actions.smallHeight)) { minecraft.setScreen(new DaltevelGachaInfoScreen(this, selected(), false)); return true; }
        if (DaltevelUi.inside(mouseX, mouseY, actions.smallStart + (actions.smallWidth + actions.smallGap) * 3, actions.smallY, actions.smallWidth, actions.smallHeight)) { minecraft.setScreen(new DaltevelGachaInfoScreen(this, selected(), true)); return true; }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * Scrolling down moves one banner forward and scrolling up moves one back; the event is always
     * consumed.
     */
    @Override public boolean mouseScrolled(double mouseX, double mouseY, double horizontal, double vertical) { step(vertical < 0 ? 1 : -1); return true; }
    private void startPaidPull(int pulls, int price) {
        // If the balance is below the price, a message shows in the action bar and no pull screen
        // opens.
        if (DaltevelCurrency.get(minecraft.player) < price) { minecraft.player.displayClientMessage(Component.translatable("message.daltevel.gacha_cost", price), true); return; }
        minecraft.setScreen(new DaltevelGachaScreen(this, pulls, selected().id(), DaltevelGachaScreen.Mode.PAID));
    }
    /**
     * floorMod wraps in both directions; for example position 0, amount -10 and size 7 gives index
     * 4.
     */
    private void step(int amount) { List<DaltevelBannerCatalog.BannerEntry> values = filtered(); int position = positionInFilter(); DaltevelBannerCatalog.BannerEntry next = values.get(Math.floorMod(position + amount, values.size())); banner = next.index(); }
    /**
     * The newest banner is taken to be the last entry in the filtered list.
     */
    private void selectLatestMatching() { List<DaltevelBannerCatalog.BannerEntry> values = filtered(); banner = values.get(values.size() - 1).index(); }
    /**
     * If the selected banner is not in the filtered list, this also resets the selection to the
     * list's last entry, so even render-time calls can change it.
     */
    private int positionInFilter() { List<DaltevelBannerCatalog.BannerEntry> values = filtered(); for (int index = 0; index < values.size(); index++) if (values.get(index).index() == banner) return index; banner = values.get(values.size() - 1).index(); return values.size() - 1; }
    /**
     * When no banner matches the filter, the whole catalog is used, so this list is only empty if
     * the catalog is.
     */
    private List<DaltevelBannerCatalog.BannerEntry> filtered() { List<DaltevelBannerCatalog.BannerEntry> values = DaltevelBannerCatalog.ALL.stream().filter(filter::matches).toList(); return values.isEmpty() ? DaltevelBannerCatalog.ALL : values; }
    private DaltevelBannerCatalog.BannerEntry selected() { return DaltevelBannerCatalog.byIndex(banner); }
    /**
     * Whole values drop the decimals: 3.0 becomes "3%" and 0.5 becomes "0.5%". Locale.ROOT keeps
     * the decimal point a dot.
     */
    private String rate(double value) { return value == Math.rint(value) ? Integer.toString((int) value) + "%" : String.format(Locale.ROOT, "%.1f%%", value); }
    /**
     * The frame is at most 920×500 and keeps at least an 8-pixel margin on each side. A 640×360
     * screen gives a 624×344 frame, which is compact.
     */
    private Layout layout() { int frameWidth = Math.min(920, width - 16); int frameHeight = Math.min(500, height - 16); int left = (width - frameWidth) / 2, top = (height - frameHeight) / 2; boolean compact = frameWidth < 650 || frameHeight < 400; return new Layout(left, top, frameWidth, frameHeight, compact); }
    /**
     * The four nav buttons are right-aligned 16 pixels from the frame edge; when not compact the
     * group spans 44·4+4·3 = 188 pixels.
     */
    private TimelineLayout timelineLayout(Layout layout) { int navWidth = layout.compact ? 36 : 44; int navGap = 4; int navGroupWidth = navWidth * 4 + navGap * 3; int navStart = layout.left + layout.width - 16 - navGroupWidth; return new TimelineLayout(navStart, navWidth, navGap); }
    /**
     * Rows are stacked from the bottom up: small buttons, pull buttons, the status line, then the
     * banner, which fills the space between bannerY and the status line. The banner height is
     * clamped between 60 and the target, and the 60 minimum wins when less room is available.
     */
    private ActionLayout actionLayout(Layout layout) {
        int sideMargin = layout.compact ? 12 : 16, bottomMargin = layout.compact ? 8 : 16, smallGap = layout.compact ? 4 : 7;
        // Integer division can leave a few spare pixels, which centering the group splits between
        // the two sides.
        int smallHeight = layout.compact ? 24 : 29, smallWidth = (layout.width - sideMargin * 2 - smallGap * 3) / 4;
        int smallGroupWidth = smallWidth * 4 + smallGap * 3; int smallStart = layout.left + (layout.width - smallGroupWidth) / 2;
        int smallY = layout.top + layout.height - bottomMargin - smallHeight;
        int pullGap = layout.compact ? 6 : 10, pullHeight = layout.compact ? 34 : 42, pullWidth = (layout.width - sideMargin * 2 - pullGap) / 2;
        int pullGroupWidth = pullWidth * 2 + pullGap; int pullStart = layout.left + (layout.width - pullGroupWidth) / 2; int pullY = smallY - (layout.compact ? 4 : 8) - pullHeight;
        int statusY = pullY - (layout.compact ? 12 : 15); int bannerY = layout.top + (layout.compact ? 78 : 95);
        // For a 920×500 frame, statusY is top+390, so the space is 390-95-7 = 288, and the target
        // of 226 is used.
        int maximumBannerHeight = statusY - bannerY - 7; int minimumBannerHeight = 60; int targetBannerHeight = layout.compact ? 150 : 226;
        int bannerHeight = Math.max(minimumBannerHeight, Math.min(targetBannerHeight, maximumBannerHeight));
        return new ActionLayout(bannerHeight, statusY, pullStart, pullY, pullWidth, pullHeight, pullGap, smallStart, smallY, smallWidth, smallHeight, smallGap);
    }
    @Override public void onClose() { minecraft.setScreen(parent); }
    @Override public boolean isPauseScreen() { return false; }

    /**
     * Each filter has a button label and a colour. A banner can match more than one filter; for
     * example, a limited birthday banner matches both LIMITED and BIRTHDAY.
     */
    private enum Filter {
        ALL("ALL", 0xFF39C5BB), STANDARD("STANDARD", 0xFF446DDB), LIMITED("LIMITED", 0xFFFF6FAF), FESTIVAL("FESTIVAL", 0xFF8B5CF6), BIRTHDAY("BIRTHDAY", 0xFFFF77A8);
        private final String label; private final int color;
        Filter(String label, int color) { this.label = label; this.color = color; }
        /**
         * STANDARD excludes all three flags, while LIMITED leaves out festivals but can include
         * birthday banners.
         */
        private boolean matches(DaltevelBannerCatalog.BannerEntry banner) { return switch (this) { case ALL -> true; case STANDARD -> !banner.limited() && !banner.birthday() && !banner.colorFes(); case LIMITED -> banner.limited() && !banner.colorFes(); case FESTIVAL -> banner.colorFes(); case BIRTHDAY -> banner.birthday(); }; }
    }
    private record Layout(int left, int top, int width, int height, boolean compact) {}
    private record TimelineLayout(int navStart, int navWidth, int navGap) {}
    /**
     * Holds the geometry that both the drawing code and the hit-testing code read, so the two
     * always agree.
     */
    private record ActionLayout(int bannerHeight, int statusY, int pullStart, int pullY, int pullWidth, int pullHeight, int pullGap, int smallStart, int smallY, int smallWidth, int smallHeight, int smallGap) {}
}
