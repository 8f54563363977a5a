/*
 * Draws the hub menu and routes clicks on it. The screen shows a frame with a header, a hero
 * column on the left, and a grid of twelve buttons on the right. The hero column holds art and a
 * leave button. layout() recomputes all geometry from the current screen size on every render and
 * every click, so drawing and hit-testing share the same numbers. A left click on a grid cell
 * passes its index to activate, which opens a child screen or sends a command.
 */
package fr.daltevel.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class DaltevelHubScreen extends Screen {
    /**
     * Translation keys in grid order. Each entry's index is also its case number in activate and
     * picks the colour at the same index in BUTTON_COLORS, so all three must be reordered
     * together.
     */
    private static final String[] BUTTON_LABELS = {
            "screen.daltevel.story", "screen.daltevel.map", "screen.daltevel.my_daltevel",
            "screen.daltevel.characters", "screen.daltevel.album", "screen.daltevel.gacha",
            "screen.daltevel.live", "screen.daltevel.music_shop", "screen.daltevel.collection",
            "screen.daltevel.teams", "screen.daltevel.event", "screen.daltevel.progress"
    };
    private static final int[] BUTTON_COLORS = {
            0xFFFF6FAF, 0xFF39C5BB, 0xFF75E4C5,
            0xFFFFC857, 0xFF446DDB, 0xFFFF76C7,
            0xFF8B5CF6, 0xFFFF6FAF, 0xFF62D58A,
            0xFFFFC857, 0xFFFF76C7, 0xFF39C5BB
    };

    public DaltevelHubScreen() {
        super(Component.translatable("screen.daltevel.hub.title"));
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        DaltevelUi.backdrop(graphics, this.width, this.height);
        HubLayout layout = layout();
        DaltevelUi.lightPanel(graphics, layout.left, layout.top, layout.frameWidth, layout.frameHeight);
        renderHeader(graphics, layout);
        renderHero(graphics, layout, mouseX, mouseY);
        // Cells fill row by row, so index 4 in a three-column grid lands at column 1, row 1.
        // mouseClicked repeats this arithmetic and must be changed in step with it.
        for (int index = 0; index < BUTTON_LABELS.length; index++) {
            int x = layout.gridLeft + (index % layout.columns) * (layout.buttonWidth + layout.gap);
            int y = layout.gridTop + (index / layout.columns) * (layout.buttonHeight + layout.gap);
            DaltevelUi.button(graphics, this.font, Component.translatable(BUTTON_LABELS[index]),
                    x, y, layout.buttonWidth, layout.buttonHeight, BUTTON_COLORS[index], mouseX, mouseY);
        }
    }

    private void renderHeader(GuiGraphics graphics, HubLayout layout) {
        // The band is 42 pixels tall in compact mode and 54 otherwise. A teal rule fills its
        // bottom 2 pixels, and a pink segment of 78 or 130 pixels is painted over the right end of
        // that rule.
        int headerHeight = layout.compact ? 42 : 54;
        graphics.fill(layout.left, layout.top, layout.left + layout.frameWidth, layout.top + headerHeight, 0xFFF7FBFD);
        graphics.fill(layout.left, layout.top + headerHeight - 2, layout.left + layout.frameWidth, layout.top + headerHeight, 0xFF39C5BB);
        graphics.fill(layout.left + layout.frameWidth - (layout.compact ? 78 : 130), layout.top + headerHeight - 2,
                layout.left + layout.frameWidth, layout.top + headerHeight, 0xFFFF6FAF);
        graphics.drawString(this.font, Component.literal("PROJECT DALTEVEL"), layout.left + (layout.compact ? 12 : 22), layout.top + (layout.compact ? 8 : 14), 0xFF172033, false);
        graphics.drawString(this.font, Component.literal("MEMORIES ACROSS THE DALTEVEL  /  V10"), layout.left + (layout.compact ? 12 : 22), layout.top + (layout.compact ? 23 : 31), 0xFFFF6FAF, false);
        int counterWidth = layout.compact ? 122 : 154;
        // Right-aligned: x is the frame's right edge minus the counter width and an 8 or 20 pixel
        // margin.
        DaltevelUi.crystalCounter(graphics, this.font, layout.left + layout.frameWidth - counterWidth - (layout.compact ? 8 : 20), layout.top + (layout.compact ? 8 : 14), counterWidth);
    }

    private void renderHero(GuiGraphics graphics, HubLayout layout, int mouseX, int mouseY) {
        graphics.fillGradient(layout.heroX, layout.heroY, layout.heroX + layout.heroWidth,
                layout.heroY + layout.heroHeight, 0xFFCCF5F2, 0xFFFFDCEB);
        // Eight translucent white stripes at a fixed pitch; the first starts 20 pixels left of the
        // hero edge.
        for (int stripe = 0; stripe < 8; stripe++) {
            int sx = layout.heroX + stripe * (layout.compact ? 22 : 34) - 20;
            graphics.fill(sx, layout.heroY, sx + (layout.compact ? 9 : 14), layout.heroY + layout.heroHeight, 0x35FFFFFF);
        }
        graphics.drawString(this.font, Component.literal("YOUR DALTEVEL"), layout.heroX + 10, layout.heroY + 9, 0xFF172033, false);
        DaltevelUi.wrapped(graphics, this.font, Component.translatable("screen.daltevel.hub.subtitle"),
                layout.heroX + 10, layout.heroY + 23, layout.heroWidth - 20,
                layout.compact ? 10 : 12, 0xFF66758A, layout.compact ? 2 : 3);
        // Compact art is at most 72 pixels. Otherwise the art takes the smaller of hero width
        // minus 28 and hero height minus 122, which leaves room for the text above and the leave
        // button below.
        int artSize = layout.compact ? Math.min(72, layout.heroWidth - 24) : Math.min(layout.heroWidth - 28, layout.heroHeight - 122);
        int artX = layout.heroX + (layout.heroWidth - artSize) / 2;
        int artY = layout.compact ? layout.heroY + 51 : layout.heroY + 76;
        graphics.fill(artX - 2, artY - 2, artX + artSize + 2, artY + artSize + 2, 0xffffffff);
        DaltevelCardCatalog.CardEntry miku = DaltevelCardCatalog.firstForCharacter("miku", 4);
        graphics.blit(DaltevelCardArt.texture(miku, true), artX, artY, artSize, artSize, 0.0F, 0.0F, 256, 256, 256, 256);
        // This rectangle is repeated in mouseClicked, so both must change together.
        DaltevelUi.button(graphics, this.font, Component.translatable("screen.daltevel.leave"),
                layout.heroX + 8, layout.heroY + layout.heroHeight - 28, layout.heroWidth - 16, 22,
                0xFF718096, mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0) {
            return super.mouseClicked(mouseX, mouseY, button);
        }
        HubLayout layout = layout();
        // The leave button is tested before the grid.
        if (DaltevelUi.inside(mouseX, mouseY, layout.heroX + 8, layout.heroY + layout.heroHeight - 28,
                layout.heroWidth - 16, 22)) {
            DaltevelUi.sendCommand("daltevel leave");
            this.onClose();
            return true;
        }
        for (int index = 0; index < BUTTON_LABELS.length; index++) {
            int x = layout.gridLeft + (index % layout.columns) * (layout.buttonWidth + layout.gap);
            int y = layout.gridTop + (index / layout.columns) * (layout.buttonHeight + layout.gap);
            if (DaltevelUi.inside(mouseX, mouseY, x, y, layout.buttonWidth, layout.buttonHeight)) {
                activate(index);
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    private HubLayout layout() {
        // Frame keeps a 6 pixel margin per side, capped at 900 by 500. For a 480 by 270 screen:
        // the frame is 468 by 258, so compact. The hero is 112 by 200. The grid starts at x 133
        // and is 333 wide, with three columns, four rows and gap 5. Buttons are 107 by 46.
        int frameWidth = Math.min(900, this.width - 12);
        int frameHeight = Math.min(500, this.height - 12);
        int left = (this.width - frameWidth) / 2;
        int top = (this.height - frameHeight) / 2;
        // Compact mode starts below 620 wide or 360 tall. It shrinks margins, the hero and the
        // gap, and fixes the grid at three columns.
        boolean compact = frameWidth < 620 || frameHeight < 360;
        int heroX = left + (compact ? 8 : 18);
        int heroY = top + (compact ? 50 : 70);
        int heroWidth = compact ? Math.min(112, Math.max(96, frameWidth / 4)) : Math.min(238, Math.max(188, frameWidth / 3));
        int heroHeight = frameHeight - (compact ? 58 : 88);
        int gridLeft = heroX + heroWidth + (compact ? 7 : 16);
        int gridTop = heroY;
        int gridWidth = left + frameWidth - (compact ? 8 : 18) - gridLeft;
        int columns = compact ? 3 : (gridWidth >= 500 ? 3 : 2);
        // Ceiling division: twelve labels make four rows in three columns or six rows in two.
        int rows = (BUTTON_LABELS.length + columns - 1) / columns;
        int gap = compact ? 5 : 8;
        // The hero height is split across the rows, then clamped to 28 to 46 pixels (compact) or
        // 34 to 58, so the grid height can differ from the hero height.
        int buttonHeight = Math.max(compact ? 28 : 34, Math.min(compact ? 46 : 58, (heroHeight - gap * (rows - 1)) / rows));
        int buttonWidth = (gridWidth - gap * (columns - 1)) / columns;
        return new HubLayout(compact, frameWidth, frameHeight, left, top, heroX, heroY, heroWidth, heroHeight, gridLeft,
                gridTop, columns, gap, buttonWidth, buttonHeight);
    }

    /**
     * Each case opens a child screen with this hub as parent. Index 2 instead sends a travel
     * command and closes the hub.
     */
    private void activate(int index) {
        switch (index) {
            case 0 -> this.minecraft.setScreen(new DaltevelStoryScreen(this));
            case 1 -> this.minecraft.setScreen(new DaltevelMapScreen(this));
            case 2 -> { DaltevelUi.sendCommand("daltevel travel my"); this.onClose(); }
            case 3 -> this.minecraft.setScreen(new DaltevelCharacterScreen(this));
            case 4 -> this.minecraft.setScreen(new DaltevelAlbumScreen(this));
            case 5 -> this.minecraft.setScreen(new DaltevelGachaSelectScreen(this));
            case 6 -> this.minecraft.setScreen(new DaltevelLiveSelectScreen(this));
            case 7 -> this.minecraft.setScreen(new DaltevelMusicShopScreen(this));
            case 8 -> this.minecraft.setScreen(new DaltevelCollectionScreen(this));
            case 9 -> this.minecraft.setScreen(new DaltevelTeamScreen(this));
            case 10 -> this.minecraft.setScreen(new DaltevelEventScreen(this));
            case 11 -> this.minecraft.setScreen(new DaltevelProgressScreen(this));
            default -> {
            }
        }
    }

    @Override
    public boolean isPauseScreen() {
        // False keeps a single-player game running while the hub is open.
        return false;
    }

    /**
     * Snapshot of one layout() call; rows is not kept because only buttonHeight uses it.
     */
    private record HubLayout(boolean compact, int frameWidth, int frameHeight, int left, int top,
                             int heroX, int heroY, int heroWidth, int heroHeight, int gridLeft,
                             int gridTop, int columns, int gap, int buttonWidth, int buttonHeight) {
    }
}
