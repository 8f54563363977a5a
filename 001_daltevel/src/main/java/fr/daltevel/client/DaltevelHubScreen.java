/*
 * Draws a hub menu as a client screen and sends clicks on it to other screens. Both render and
 * mouseClicked rebuild the same HubLayout from the current width and height, and both place grid
 * buttons with the same per-index formula. tick counts ticks in age, which render combines with
 * partialTick to scale the whole frame as it opens. The leave button sends a command and closes
 * the screen, while a grid button opens its matching screen with this hub as parent.
 */
package fr.daltevel.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class DaltevelHubScreen extends Screen {
    /**
     * The array index ties each label to BUTTON_COLORS and to the case numbers in activate, so a
     * reorder must be mirrored in both. The length also sets the grid's button count and its row
     * count.
     */
    private static final String[] BUTTON_LABELS = {
        "screen.daltevel.story", "screen.daltevel.map", "screen.daltevel.my_daltevel",
        "screen.daltevel.characters", "screen.daltevel.album", "screen.daltevel.gacha",
        "screen.daltevel.live", "screen.daltevel.music_shop", "DALTEVEL SHOP",
        "screen.daltevel.collection", "screen.daltevel.teams", "screen.daltevel.event",
        "screen.daltevel.progress"
    };
    /**
     * Needs at least as many entries as BUTTON_LABELS, because render indexes it with the same
     * loop counter.
     */
    private static final int[] BUTTON_COLORS = {
        0xFFFF6FAF, 0xFF39C5BB, 0xFF75E4C5, 0xFFFFC857, 0xFF446DDB,
        0xFFFF76C7, 0xFF8B5CF6, 0xFFFF6FAF, 0xFF39C5BB,
        0xFF62D58A, 0xFFFFC857, 0xFFFF76C7, 0xFF39C5BB
    };
    /**
     * Ticks since the screen was created, raised once per tick call.
     */
    private int age;

    public DaltevelHubScreen() { super(Component.translatable("screen.daltevel.hub.title")); }

    @Override
    public void tick() { age++; }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        DaltevelUi.backdrop(graphics, width, height);
        float scale = DaltevelUi.openScale(age + partialTick);
        graphics.pose().pushPose();
        // Translating before scaling keeps the shrunken frame centred. With width 400 and scale
        // 0.9 the shift is 400 * 0.1 / 2 = 20.
        graphics.pose().translate(width * (1 - scale) / 2, height * (1 - scale) / 2, 0);
        graphics.pose().scale(scale, scale, 1);
        HubLayout layout = layout();
        DaltevelUi.softPanel(graphics, layout.left, layout.top, layout.frameWidth, layout.frameHeight);
        renderHeader(graphics, layout);
        renderHero(graphics, layout, mouseX, mouseY);
        for (int index = 0; index < BUTTON_LABELS.length; index++) {
            // index % columns picks the column and index / columns the row. With 3 columns, index
            // 7 lands in column 1, row 2.
            int x = layout.gridLeft + index % layout.columns * (layout.buttonWidth + layout.gap);
            int y = layout.gridTop + index / layout.columns * (layout.buttonHeight + layout.gap);
            DaltevelUi.button(graphics, font, Component.translatable(BUTTON_LABELS[index]), x, y,
                layout.buttonWidth, layout.buttonHeight, BUTTON_COLORS[index], mouseX, mouseY);
        }
        // Pairs with the pushPose above, so later drawing is not scaled.
        graphics.pose().popPose();
    }

    private void renderHeader(GuiGraphics graphics, HubLayout layout) {
        // The cyan accent covers the bottom 2 pixels of this band, and a pink segment is then
        // drawn over its right end.
        int headerHeight = layout.compact ? 42 : 54;
        graphics.fill(layout.left, layout.top, layout.left + layout.frameWidth,
            layout.top + headerHeight, DaltevelUi.HEADER_SURFACE);
        graphics.fill(layout.left, layout.top + headerHeight - 2,
            layout.left + layout.frameWidth, layout.top + headerHeight, 0xFF39C5BB);
        graphics.fill(layout.left + layout.frameWidth - (layout.compact ? 78 : 130),
            layout.top + headerHeight - 2, layout.left + layout.frameWidth, layout.top + headerHeight, 0xFFFF6FAF);
        graphics.drawString(font, Component.literal("PROJECT DALTEVEL"),
            layout.left + (layout.compact ? 12 : 22), layout.top + (layout.compact ? 8 : 14), DaltevelUi.TEXT, false);
        graphics.drawString(font, Component.literal("QUALITY UPDATE  /  V11"),
            layout.left + (layout.compact ? 12 : 22), layout.top + (layout.compact ? 23 : 31), 0xFFFF6FAF, false);
        // The counter is right-aligned, keeping a margin of 8 or 20 from the frame's right edge.
        int counterWidth = layout.compact ? 122 : 154;
        DaltevelUi.crystalCounter(graphics, font,
            layout.left + layout.frameWidth - counterWidth - (layout.compact ? 8 : 20),
            layout.top + (layout.compact ? 8 : 14), counterWidth);
    }

    private void renderHero(GuiGraphics graphics, HubLayout layout, int mouseX, int mouseY) {
        graphics.fillGradient(layout.heroX, layout.heroY,
            layout.heroX + layout.heroWidth, layout.heroY + layout.heroHeight,
            0xFFCCF5F2, 0xFFFFDCEB);
        // Eight translucent stripes start 20 pixels left of the hero panel, spaced 22 or 34 apart.
        for (int stripe = 0; stripe < 8; stripe++) {
            int sx = layout.heroX + stripe * (layout.compact ? 22 : 34) - 20;
            graphics.fill(sx, layout.heroY, sx + (layout.compact ? 9 : 14),
                layout.heroY + layout.heroHeight, 0x35FFFFFF);
        }
        graphics.drawString(font, Component.literal("YOUR DALTEVEL"),
            layout.heroX + 10, layout.heroY + 9, DaltevelUi.TEXT, false);
        DaltevelUi.wrapped(graphics, font, Component.translatable("screen.daltevel.hub.subtitle"),
            layout.heroX + 10, layout.heroY + 23, layout.heroWidth - 20,
            layout.compact ? 10 : 12, DaltevelUi.MUTED, layout.compact ? 2 : 3);
        // The compact size is capped at 72. Otherwise the art keeps 122 pixels of height free for
        // the text above and the leave button below. With heroWidth 238 and heroHeight 380, the
        // size is min(210, 258) = 210.
        int artSize = layout.compact
            ? Math.min(72, layout.heroWidth - 24)
            : Math.min(layout.heroWidth - 28, layout.heroHeight - 122);
        int artX = layout.heroX + (layout.heroWidth - artSize) / 2;
        int artY = layout.compact ? layout.heroY + 51 : layout.heroY + 76;
        graphics.fill(artX - 2, artY - 2, artX + artSize + 2, artY + artSize + 2, 0xFFFFFFFF);
        DaltevelCardCatalog.CardEntry miku = DaltevelCardCatalog.firstForCharacter("miku", 4);
        DaltevelCardArt.blit(graphics, miku, true, artX, artY, artSize, artSize);
        // This rectangle must match the hit test in mouseClicked.
        DaltevelUi.button(graphics, font, Component.translatable("screen.daltevel.leave"),
            layout.heroX + 8, layout.heroY + layout.heroHeight - 28, layout.heroWidth - 16, 22,
            0xFF718096, mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only button 0 is handled here; other buttons go straight to the default handling.
        if (button != 0) return super.mouseClicked(mouseX, mouseY, button);
        HubLayout layout = layout();
        // Same rectangle as the leave button drawn in renderHero. The leave button is tested
        // before the grid.
        if (DaltevelUi.inside(mouseX, mouseY, layout.heroX + 8,
            layout.heroY + layout.heroHeight - 28, layout.heroWidth - 16, 22)) {
            DaltevelUi.sendCommand("daltevel leave");
            DaltevelMenuAudio.click();
            onClose();
            return true;
        }
        for (int index = 0; index < BUTTON_LABELS.length; index++) {
            // Uses the same grid formula as render, so a layout change needs edits in both places.
            int x = layout.gridLeft + index % layout.columns * (layout.buttonWidth + layout.gap);
            int y = layout.gridTop + index / layout.columns * (layout.buttonHeight + layout.gap);
            if (DaltevelUi.inside(mouseX, mouseY, x, y, layout.buttonWidth, layout.buttonHeight)) {
                DaltevelMenuAudio.click();
                activate(index);
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    private HubLayout layout() {
        // The frame is capped at 900 by 500 and leaves at least 6 pixels on each side. For a 854
        // by 480 window: frame 842 by 468, left 6, not compact, heroWidth 238, gridLeft 278,
        // gridWidth 552, so 3 columns.
        int frameWidth = Math.min(900, width - 12);
        int frameHeight = Math.min(500, height - 12);
        int left = (width - frameWidth) / 2;
        int top = (height - frameHeight) / 2;
        // The layout is compact when the frame is under 620 wide or under 360 tall.
        boolean compact = frameWidth < 620 || frameHeight < 360;
        int heroX = left + (compact ? 8 : 18);
        int heroY = top + (compact ? 50 : 70);
        int heroWidth = compact
            ? Math.min(112, Math.max(96, frameWidth / 4))
            : Math.min(238, Math.max(188, frameWidth / 3));
        int heroHeight = frameHeight - (compact ? 58 : 88);
        int gridLeft = heroX + heroWidth + (compact ? 7 : 16);
        int gridTop = heroY;
        int gridWidth = left + frameWidth - (compact ? 8 : 18) - gridLeft;
        int columns = compact ? 3 : (gridWidth >= 500 ? 3 : 2);
        // Ceiling division, so 13 labels in 3 columns give 5 rows.
        int rows = (BUTTON_LABELS.length + columns - 1) / columns;
        int gap = compact ? 5 : 8;
        // Buttons share the hero height, clamped to 28–46 when compact or 34–58 otherwise. In the
        // example above, (380 - 32) / 5 = 69 is clamped to 58.
        int buttonHeight = Math.max(compact ? 28 : 34,
            Math.min(compact ? 46 : 58, (heroHeight - gap * (rows - 1)) / rows));
        // Integer division spreads the grid width over the columns, for example (552 - 16) / 3 =
        // 178.
        int buttonWidth = (gridWidth - gap * (columns - 1)) / columns;
        return new HubLayout(compact, frameWidth, frameHeight, left, top, heroX, heroY, heroWidth,
            heroHeight, gridLeft, gridTop, columns, gap, buttonWidth, buttonHeight);
    }

    private void activate(int index) {
        // Each case number matches a BUTTON_LABELS index. An index with no case does nothing.
        switch (index) {
            case 0 -> minecraft.setScreen(new DaltevelStoryScreen(this));
            case 1 -> minecraft.setScreen(new DaltevelMapScreen(this));
            case 2 -> minecraft.setScreen(new DaltevelMyDaltevelScreen(this));
            case 3 -> minecraft.setScreen(new DaltevelCharacterScreen(this));
            case 4 -> minecraft.setScreen(new DaltevelAlbumScreen(this));
            case 5 -> minecraft.setScreen(new DaltevelGachaSelectScreen(this));
            case 6 -> minecraft.setScreen(new DaltevelLiveSelectScreen(this));
            case 7 -> minecraft.setScreen(new DaltevelMusicShopScreen(this));
            case 8 -> minecraft.setScreen(new DaltevelShopScreen(this));
            case 9 -> minecraft.setScreen(new DaltevelCollectionScreen(this));
            case 10 -> minecraft.setScreen(new DaltevelTeamScreen(this));
            case 11 -> minecraft.setScreen(new DaltevelEventScreen(this));
            case 12 -> minecraft.setScreen(new DaltevelProgressScreen(this));
            default -> {
            }
        }
    }

    /**
     * Returning false stops the screen from pausing a single-player game.
     */
    @Override
    public boolean isPauseScreen() { return false; }

    /**
     * Holds the geometry computed by layout. A new one is built on every render and click, so
     * resizes take effect at once.
     */
    private record HubLayout(
        boolean compact,
        int frameWidth,
        int frameHeight,
        int left,
        int top,
        int heroX,
        int heroY,
        int heroWidth,
        int heroHeight,
        int gridLeft,
        int gridTop,
        int columns,
        int gap,
        int buttonWidth,
        int buttonHeight
    ) {
    }
}
