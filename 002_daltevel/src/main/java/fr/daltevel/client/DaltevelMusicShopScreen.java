/*
 * Draws a centred panel that lists catalog tracks page by page beside a detail pane for the
 * selected track. Left clicks become chat commands sent through DaltevelUi.sendCommand. render and
 * mouseClicked each rebuild the same layout from the screen size, so the row, pager and button
 * rectangles must stay the same in both, or clicks will miss what is drawn. Only the current page
 * and the selected track persist between frames. Closing sends a close command and returns to the
 * parent screen.
 */
package fr.daltevel.client;

import fr.daltevel.music.DaltevelMusicCatalog;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public final class DaltevelMusicShopScreen extends Screen {
    /**
     * Distance between the tops of two rows; rows are drawn and hit-tested 36 pixels tall, which
     * leaves a 6-pixel gap.
     */
    private static final int ROW_HEIGHT = 42;

    private final Screen parent;
    private int page;
    /**
     * getFirst needs a non-empty catalog, or building the screen throws. Row highlighting compares
     * by identity, so this must be the catalog's own element.
     */
    private DaltevelMusicCatalog.Track selected = DaltevelMusicCatalog.TRACKS.getFirst();

    public DaltevelMusicShopScreen(Screen parent) {
        super(Component.translatable("screen.daltevel.music_shop"));
        this.parent = parent;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Runs on every frame, so any vanilla music that starts while the shop is open is stopped
        // again on the next frame.
        minecraft.getMusicManager().stopPlaying();
        DaltevelUi.backdrop(graphics, width, height);
        // The panel is capped at 760x390 and otherwise keeps an 8-pixel margin on each side; a
        // 500-wide screen gives panelWidth 484 at x = 8.
        int panelWidth = Math.min(760, width - 16);
        int panelHeight = Math.min(390, height - 16);
        int x = (width - panelWidth) / 2;
        int y = (height - panelHeight) / 2;
        DaltevelUi.panel(graphics, x, y, panelWidth, panelHeight);
        graphics.drawString(font, Component.literal("MUSIC SHOP / V7"), x + 18, y + 14, 0xFFFF6FAF, false);
        if (panelWidth >= 500) {
            graphics.drawString(font, Component.translatable("screen.daltevel.music_shop.subtitle"),
                    x + 18, y + 29, 0xFFAAB8CF, false);
        }
        DaltevelUi.crystalCounter(graphics, font, x + panelWidth - 168, y + 12, 150);
        // The detail pane is a third of the panel, clamped to 160..220. For a 760 panel, 253
        // becomes 220, and the list gets 760-220-52 = 488, which leaves 18-pixel outer margins and
        // a 16-pixel gap before the pane.
        int detailWidth = Math.min(220, Math.max(160, panelWidth / 3));
        int listWidth = panelWidth - detailWidth - 52;
        // For a 390-high panel, (390-94)/42 = 7 rows. A 184-high panel gives 2, which is raised to
        // the minimum of 3.
        int visibleRows = Math.max(3, Math.min(7, (panelHeight - 94) / ROW_HEIGHT));
        // Ceiling division: 15 tracks at 7 rows give (15+6)/7 = 3 pages.
        int pages = Math.max(1, (DaltevelMusicCatalog.TRACKS.size() + visibleRows - 1) / visibleRows);
        // Re-clamped each frame because a resize can lower the page count below the current page.
        page = Math.min(page, pages - 1);
        int first = page * visibleRows;
        int last = Math.min(DaltevelMusicCatalog.TRACKS.size(), first + visibleRows);
        for (int index = first; index < last; index++) {
            DaltevelMusicCatalog.Track track = DaltevelMusicCatalog.TRACKS.get(index);
            int rowY = y + 52 + (index - first) * ROW_HEIGHT;
            renderTrack(graphics, track, x + 18, rowY, listWidth, mouseX, mouseY);
        }
        int detailX = x + panelWidth - detailWidth - 18;
        renderDetails(graphics, detailX, y + 48, detailWidth, panelHeight - 68, selected, mouseX, mouseY);
        int controlsY = y + panelHeight - 24;
        DaltevelUi.button(graphics, font, Component.literal("<"), x + 18, controlsY, 24, 17, 0xFF446DDB,
                mouseX, mouseY);
        // The page label is 1-based, while page is 0-based.
        DaltevelUi.centered(graphics, font, Component.literal((page + 1) + " / " + pages),
                x + 82, controlsY + 4, 0xFFAAB8CF);
        DaltevelUi.button(graphics, font, Component.literal(">"), x + 122, controlsY, 24, 17, 0xFF446DDB,
                mouseX, mouseY);
    }

    private void renderTrack(GuiGraphics graphics, DaltevelMusicCatalog.Track track, int x, int y, int width,
                             int mouseX, int mouseY) {
        // The 36-pixel hover box matches the row hit test in mouseClicked.
        boolean hovered = DaltevelUi.inside(mouseX, mouseY, x, y, width, 36);
        int color = unitColor(track.unit());
        graphics.fill(x, y, x + width, y + 36, track == selected ? 0xEF34445F : 0xD9222D42);
        graphics.fill(x, y, x + 4, y + 36, color);
        graphics.blit(track.jacket(), x + 7, y + 3, 30, 30, 0.0F, 0.0F, 256, 256, 256, 256);
        graphics.drawString(font, track.title(), x + 44, y + 7, 0xFFF7FAFF, false);
        graphics.drawString(font, track.unit(), x + 44, y + 20, 0xFF9FB1C9, false);
        String price = Integer.toString(track.price());
        // The price is right-aligned 9 pixels from the row edge, with the crystal icon 9 pixels to
        // its left.
        int priceX = x + width - font.width(price) - 9;
        DaltevelUi.crystalIcon(graphics, priceX - 9, y + 18);
        graphics.drawString(font, price, priceX, y + 14, color, false);
        // The translucent tint is drawn last so it covers the whole row, including jacket and
        // text.
        if (hovered) {
            graphics.fill(x, y, x + width, y + 36, 0x18FFFFFF);
        }
    }

    private void renderDetails(GuiGraphics graphics, int x, int y, int width, int height,
                                DaltevelMusicCatalog.Track track, int mouseX, int mouseY) {
        DaltevelUi.panel(graphics, x, y, width, height);
        // The jacket is square, sized height-145 with a floor of 80 and capped at width-24. A
        // 220x322 pane gives min(196, 177) = 177.
        int jacketSize = Math.min(width - 24, Math.max(80, height - 145));
        int jacketX = x + (width - jacketSize) / 2;
        graphics.blit(track.jacket(), jacketX, y + 12, jacketSize, jacketSize, 0.0F, 0.0F, 256, 256, 256, 256);
        int textY = y + jacketSize + 21;
        // Each wrapped title line adds 10 pixels, so the unit and track-name lines below move down
        // with the title's length.
        for (FormattedCharSequence line : font.split(Component.literal(track.title()), width - 24)) {
            DaltevelUi.centered(graphics, font, line, x + width / 2, textY, 0xFFFFFFFF);
            textY += 10;
        }
        DaltevelUi.centered(graphics, font, track.unit(), x + width / 2, textY + 2, unitColor(track.unit()));
        DaltevelUi.centered(graphics, font, Component.literal(track.minecraftTrack()),
                x + width / 2, textY + 14, 0xFF62D58A);
        // Buttons are anchored to the pane bottom: preview and buy 56 pixels up, stop 26 below
        // them. mouseClicked repeats these offsets.
        int buttonY = y + height - 56;
        int buttonWidth = (width - 30) / 2;
        DaltevelUi.button(graphics, font, Component.translatable("screen.daltevel.music_shop.preview"),
                x + 10, buttonY, buttonWidth, 20, 0xFF39C5BB, mouseX, mouseY);
        DaltevelUi.button(graphics, font, Component.translatable("screen.daltevel.music_shop.buy"),
                x + 20 + buttonWidth, buttonY, buttonWidth, 20, 0xFFFF6FAF, mouseX, mouseY);
        DaltevelUi.button(graphics, font, Component.translatable("screen.daltevel.music_shop.stop"),
                x + 10, buttonY + 26, width - 20, 18, 0xFF738198, mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0) {
            return super.mouseClicked(mouseX, mouseY, button);
        }
        // Repeats render's layout arithmetic; it must stay identical so the hit boxes line up with
        // what was drawn.
        int panelWidth = Math.min(760, width - 16);
        int panelHeight = Math.min(390, height - 16);
        int x = (width - panelWidth) / 2;
        int y = (height - panelHeight) / 2;
        int detailWidth = Math.min(220, Math.max(160, panelWidth / 3));
        int listWidth = panelWidth - detailWidth - 52;
        int visibleRows = Math.max(3, Math.min(7, (panelHeight - 94) / ROW_HEIGHT));
        int pages = Math.max(1, (DaltevelMusicCatalog.TRACKS.size() + visibleRows - 1) / visibleRows);
        // Uses the page value that the last render clamped.
        int first = page * visibleRows;
        int last = Math.min(DaltevelMusicCatalog.TRACKS.size(), first + visibleRows);
        for (int index = first; index < last; index++) {
            int rowY = y + 52 + (index - first) * ROW_HEIGHT;
            // Row hits are tested first. A hit selects that track and consumes the click.
            if (DaltevelUi.inside(mouseX, mouseY, x + 18, rowY, listWidth, 36)) {
                selected = DaltevelMusicCatalog.TRACKS.get(index);
                return true;
            }
        }
        int controlsY = y + panelHeight - 24;
        if (DaltevelUi.inside(mouseX, mouseY, x + 18, controlsY, 24, 17)) {
            // Pager clicks keep page within 0..pages-1.
            page = Math.max(0, page - 1);
            return true;
        }
        if (DaltevelUi.inside(mouseX, mouseY, x + 122, controlsY, 24, 17)) {
            page = Math.min(pages - 1, page + 1);
            return true;
        }
        int detailX = x + panelWidth - detailWidth - 18;
        int detailY = y + 48;
        // Equals render's (y+48) + (panelHeight-68) - 56.
        int buttonY = detailY + panelHeight - 68 - 56;
        int buttonWidth = (detailWidth - 30) / 2;
        if (DaltevelUi.inside(mouseX, mouseY, detailX + 10, buttonY, buttonWidth, 20)) {
            // The preview and buy buttons act on the selected track, even if it lies on another
            // page.
            DaltevelUi.sendCommand("daltevel music preview " + selected.id());
            return true;
        }
        if (DaltevelUi.inside(mouseX, mouseY, detailX + 20 + buttonWidth, buttonY, buttonWidth, 20)) {
            DaltevelUi.sendCommand("daltevel music buy " + selected.id());
            return true;
        }
        if (DaltevelUi.inside(mouseX, mouseY, detailX + 10, buttonY + 26, detailWidth - 20, 18)) {
            DaltevelUi.sendCommand("daltevel music stop");
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * Three unit names are matched exactly, two by prefix, and any other name gets the default
     * accent.
     */
    private static int unitColor(String unit) {
        if (unit.equals("Leo/need")) {
            return 0xFF6EA8FF;
        }
        if (unit.equals("MORE MORE JUMP!")) {
            return 0xFF62D58A;
        }
        if (unit.equals("Vivid BAD SQUAD")) {
            return 0xFFF05A67;
        }
        if (unit.startsWith("Wonderlands")) {
            return 0xFFFFC857;
        }
        if (unit.startsWith("Nightcord")) {
            return 0xFF9C7BEF;
        }
        return 0xFF39C5BB;
    }

    @Override
    public void onClose() {
        // The close command is sent before control returns to the parent screen.
        DaltevelUi.sendCommand("daltevel music close");
        minecraft.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the shop is open.
        return false;
    }
}
