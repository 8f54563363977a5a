/*
 * Draws a client-side story menu: a list of seven chapters, a detail card for the selected
 * chapter, and action buttons, laid out either in a compact two-column grid or a wide
 * single-column list depending on screen size. Both render and mouseClicked call layout() to get
 * the same frame rectangle, and each render path has a matching click path that repeats its
 * geometry so the hit boxes line up with what was drawn. The only mutable state is
 * selectedChapter, which clicks set and rendering reads. Buttons open a chapter screen or the V10
 * screen with this screen as parent, or hand a "daltevel story" command to DaltevelUi.sendCommand.
 */
package fr.daltevel.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class DaltevelStoryScreen extends Screen {
    /**
     * Translation keys in display order; a chapter's index plus one is both its shown number and
     * the suffix of its "story.daltevel.objective." key, and the array is indexed in step with
     * CHAPTER_COLORS, so the two must stay the same length.
     */
    private static final String[] CHAPTERS = {
            "screen.daltevel.story.chapter.1",
            "screen.daltevel.story.chapter.2",
            "screen.daltevel.story.chapter.3",
            "screen.daltevel.story.chapter.4",
            "screen.daltevel.story.chapter.5",
            "screen.daltevel.story.chapter.6",
            "screen.daltevel.story.chapter.7"
    };

    /**
     * ARGB accent colors, one per chapter at the same index as CHAPTERS, used for card tint,
     * number text, selection stripe and the read button.
     */
    private static final int[] CHAPTER_COLORS = new int[] {
            0xFF446DDB,
            0xFF62D58A,
            0xFFF05A67,
            0xFFFFC857,
            0xFF8B5CF6,
            0xFF39C5BB,
            0xFFFF6FAF
    };

    private final Screen parent;
    /**
     * Starts at 0, so chapter 01 is selected on open; it is only assigned loop indexes over
     * CHAPTERS, which keeps it a valid index into both arrays.
     */
    private int selectedChapter;

    /**
     * The parent screen is kept so onClose can return to it.
     */
    public DaltevelStoryScreen(Screen parent) {
        super(Component.translatable("screen.daltevel.story"));
        this.parent = parent;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Draw order matters: backdrop, frame panel, header, then the body, each painted over the
        // previous layer.
        DaltevelUi.backdrop(graphics, width, height);
        StoryLayout layout = layout();
        DaltevelUi.lightPanel(graphics, layout.left, layout.top, layout.frameWidth, layout.frameHeight);
        renderHeader(graphics, layout, mouseX, mouseY);

        if (layout.compact) {
            renderCompact(graphics, layout, mouseX, mouseY);
        } else {
            renderWide(graphics, layout, mouseX, mouseY);
        }
    }

    private void renderHeader(GuiGraphics graphics, StoryLayout layout, int mouseX, int mouseY) {
        // The v10Width values here must stay identical to those in mouseClicked, or the V10
        // button's hit box drifts from its drawing.
        int headerHeight = layout.compact ? 44 : 54;
        int v10Width = layout.compact ? 98 : 132;
        graphics.fill(layout.left, layout.top, layout.left + layout.frameWidth, layout.top + headerHeight, 0xFFF7FBFD);
        // Two-pixel accent line along the header's bottom edge, from top + headerHeight - 2 to top
        // + headerHeight.
        graphics.fill(layout.left, layout.top + headerHeight - 2, layout.left + layout.frameWidth, layout.top + headerHeight, 0xFFFF6FAF);
        graphics.drawString(font, Component.literal("MAIN STORY"), layout.left + (layout.compact ? 12 : 20), layout.top + (layout.compact ? 8 : 14), 0xFF172033, false);
        // The subtitle's width budget leaves room for the V10 button and margins; for a compact
        // frame 500 wide it is 500 - 98 - 38 = 364 pixels.
        graphics.drawString(font, DaltevelUi.fit(font, Component.translatable("screen.daltevel.story.subtitle").getString(),
                layout.frameWidth - v10Width - (layout.compact ? 38 : 62)), layout.left + (layout.compact ? 12 : 20), layout.top + (layout.compact ? 24 : 32), 0xFF66758A, false);
        // Right-aligned with a 10 pixel margin; mouseClicked tests exactly this rectangle.
        DaltevelUi.button(graphics, font, Component.literal("V10 MEMORIES"), layout.left + layout.frameWidth - v10Width - 10,
                layout.top + (layout.compact ? 10 : 13), v10Width, layout.compact ? 24 : 28, 0xFFFF6FAF, mouseX, mouseY);
    }

    private void renderCompact(GuiGraphics graphics, StoryLayout layout, int mouseX, int mouseY) {
        int listX = layout.left + 8;
        int listY = layout.top + 52;
        // The list takes 57% of the frame, capped at 258; for frameWidth 400 that is 228, giving
        // cards (228 - 5) / 2 = 111 wide.
        int listWidth = Math.min(258, layout.frameWidth * 57 / 100);
        int gap = 5;
        int cardWidth = (listWidth - gap) / 2;
        int cardHeight = 37;
        for (int index = 0; index < CHAPTERS.length; index++) {
            // Two-column grid: index % 2 picks the column and index / 2 the row, with a 42 pixel
            // row pitch; seven chapters fill four rows, the last holding only a left card.
            int x = listX + index % 2 * (cardWidth + gap);
            int y = listY + index / 2 * (cardHeight + gap);
            DaltevelUi.softCard(graphics, x, y, cardWidth, cardHeight, CHAPTER_COLORS[index]);
            // The selected card gets a colored stripe across its top two pixels.
            if (index == selectedChapter) {
                graphics.fill(x + 4, y, x + cardWidth, y + 2, CHAPTER_COLORS[index]);
            }
            graphics.drawString(font, Component.literal(String.format("%02d", index + 1)), x + 9, y + 9, CHAPTER_COLORS[index], false);
            DaltevelUi.wrapped(graphics, font, Component.translatable(CHAPTERS[index]), x + 30, y + 8, cardWidth - 36,
                    10, 0xFF172033, 2);
        }

        int detailX = listX + listWidth + 7;
        // The detail card fills whatever width the grid leaves, keeping an 8 pixel right margin.
        int detailWidth = layout.left + layout.frameWidth - 8 - detailX;
        // The card starts 52 below the frame top, so frameHeight - 60 leaves an 8 pixel bottom
        // margin.
        int detailHeight = layout.frameHeight - 60;
        DaltevelUi.softCard(graphics, detailX, listY, detailWidth, detailHeight, CHAPTER_COLORS[selectedChapter]);
        graphics.drawString(font, Component.literal("CHAPTER " + String.format("%02d", selectedChapter + 1)), detailX + 10, listY + 9, CHAPTER_COLORS[selectedChapter], false);
        DaltevelUi.wrapped(graphics, font, Component.translatable(CHAPTERS[selectedChapter]), detailX + 10, listY + 27,
                detailWidth - 20, 11, 0xFF172033, 2);
        graphics.fill(detailX + 10, listY + 52, detailX + detailWidth - 10, listY + 54, 0xFFDCE5EB);
        DaltevelUi.wrapped(graphics, font, Component.translatable("story.daltevel.objective." + (selectedChapter + 1)), detailX + 10, listY + 61,
                detailWidth - 20, 11, 0xFF66758A, 4);

        // These buttons are placed relative to the card's bottom edge (offsets 80, 53 and 28);
        // clickCompact uses the same offsets.
        DaltevelUi.button(graphics, font, Component.literal("READ CHAPTER"), detailX + 8, listY + detailHeight - 80,
                detailWidth - 16, 22, CHAPTER_COLORS[selectedChapter], mouseX, mouseY);
        // Inner width detailWidth - 16 minus a 3 pixel gap, halved; for detailWidth 150 each half
        // is 65, and the second starts at detailX + 11 + 65.
        int half = (detailWidth - 19) / 2;
        DaltevelUi.button(graphics, font, Component.translatable("screen.daltevel.story.start"), detailX + 8, listY + detailHeight - 53,
                half, 20, 0xFFFF6FAF, mouseX, mouseY);
        DaltevelUi.button(graphics, font, Component.translatable("screen.daltevel.story.status"), detailX + 11 + half, listY + detailHeight - 53,
                half, 20, 0xFF39C5BB, mouseX, mouseY);
        DaltevelUi.button(graphics, font, Component.translatable("screen.daltevel.story.continue"), detailX + 8, listY + detailHeight - 28,
                detailWidth - 16, 20, 0xFFFFC857, mouseX, mouseY);
    }

    private void renderWide(GuiGraphics graphics, StoryLayout layout, int mouseX, int mouseY) {
        int listX = layout.left + 20;
        int listY = layout.top + 70;
        // Fixed width is acceptable here because the wide layout is only chosen when frameWidth is
        // at least 620.
        int listWidth = 286;
        for (int index = 0; index < CHAPTERS.length; index++) {
            // Rows are 32 high on a 40 pixel pitch, so seven rows span 6 * 40 + 32 = 272 pixels.
            int y = listY + index * 40;
            DaltevelUi.softCard(graphics, listX, y, listWidth, 32, CHAPTER_COLORS[index]);
            if (index == selectedChapter) {
                graphics.fill(listX + 4, y, listX + listWidth, y + 2, CHAPTER_COLORS[index]);
            }
            graphics.drawString(font, Component.literal(String.format("%02d", index + 1)), listX + 12, y + 12, CHAPTER_COLORS[index], false);
            graphics.drawString(font, DaltevelUi.fit(font, Component.translatable(CHAPTERS[index]).getString(), listWidth - 55),
                    listX + 44, y + 12, 0xFF172033, false);
        }

        int detailX = listX + listWidth + 18;
        int detailWidth = layout.left + layout.frameWidth - 20 - detailX;
        // Matches the 272 pixel span of the chapter list so both columns end level.
        int detailHeight = 272;
        DaltevelUi.softCard(graphics, detailX, listY, detailWidth, detailHeight, CHAPTER_COLORS[selectedChapter]);
        graphics.drawString(font, Component.literal("CHAPTER " + String.format("%02d", selectedChapter + 1)), detailX + 18, listY + 20, CHAPTER_COLORS[selectedChapter], false);
        // The y returned by wrapped places the divider, so it follows the title down when the
        // title wraps onto more lines.
        int textY = DaltevelUi.wrapped(graphics, font, Component.translatable(CHAPTERS[selectedChapter]), detailX + 18, listY + 48,
                detailWidth - 36, 14, 0xFF172033, 3);
        graphics.fill(detailX + 18, textY + 6, detailX + detailWidth - 18, textY + 8, 0xFFDCE5EB);
        DaltevelUi.wrapped(graphics, font, Component.translatable("story.daltevel.objective." + (selectedChapter + 1)), detailX + 18, textY + 22,
                detailWidth - 36, 14, 0xFF66758A, 6);
        // Sits at listY + 272 - 45 = listY + 227, the offset clickWide hard-codes.
        DaltevelUi.button(graphics, font, Component.literal("READ CHAPTER"), detailX + 18, listY + detailHeight - 45,
                detailWidth - 36, 28, CHAPTER_COLORS[selectedChapter], mouseX, mouseY);

        int actionY = layout.top + layout.frameHeight - 42;
        int actionGap = 8;
        // Three equal buttons across the frame with 20 pixel side margins and two gaps; at
        // frameWidth 780 each is (780 - 40 - 16) / 3 = 241.
        int actionWidth = (layout.frameWidth - 40 - actionGap * 2) / 3;
        renderStoryActions(graphics, layout.left + 20, actionY, actionWidth, 28, actionGap, mouseX, mouseY);
    }

    private void renderStoryActions(GuiGraphics graphics, int x, int y, int buttonWidth, int buttonHeight, int gap,
                                    int mouseX, int mouseY) {
        DaltevelUi.button(graphics, font, Component.translatable("screen.daltevel.story.start"), x, y, buttonWidth, buttonHeight, 0xFFFF6FAF, mouseX, mouseY);
        DaltevelUi.button(graphics, font, Component.translatable("screen.daltevel.story.status"), x + buttonWidth + gap, y, buttonWidth, buttonHeight, 0xFF39C5BB, mouseX, mouseY);
        DaltevelUi.button(graphics, font, Component.translatable("screen.daltevel.story.continue"), x + (buttonWidth + gap) * 2, y, buttonWidth, buttonHeight, 0xFFFFC857, mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button is handled here; others go to the default screen handling.
        if (button != 0) {
            return super.mouseClicked(mouseX, mouseY, button);
        }
        StoryLayout layout = layout();
        // Must mirror the header geometry in renderHeader.
        int v10Width = layout.compact ? 98 : 132;
        if (DaltevelUi.inside(mouseX, mouseY, layout.left + layout.frameWidth - v10Width - 10,
                layout.top + (layout.compact ? 10 : 13), v10Width, layout.compact ? 24 : 28)) {
            // Passing this as the parent lets the V10 screen return here.
            minecraft.setScreen(new DaltevelV10StoryScreen(this));
            return true;
        }
        // The header button is tested first, so it takes priority over anything in the body.
        return layout.compact ? clickCompact(mouseX, mouseY) : clickWide(mouseX, mouseY);
    }

    private boolean clickCompact(double mouseX, double mouseY) {
        // Recomputes renderCompact's geometry line for line; a change to either method must be
        // copied to the other.
        StoryLayout layout = layout();
        int listX = layout.left + 8;
        int listY = layout.top + 52;
        int listWidth = Math.min(258, layout.frameWidth * 57 / 100);
        int gap = 5;
        int cardWidth = (listWidth - gap) / 2;
        int cardHeight = 37;
        for (int index = 0; index < CHAPTERS.length; index++) {
            int x = listX + index % 2 * (cardWidth + gap);
            int y = listY + index / 2 * (cardHeight + gap);
            if (DaltevelUi.inside(mouseX, mouseY, x, y, cardWidth, cardHeight)) {
                selectedChapter = index;
                return true;
            }
        }

        int detailX = listX + listWidth + 7;
        int detailWidth = layout.left + layout.frameWidth - 8 - detailX;
        int detailHeight = layout.frameHeight - 60;
        // Opens the chapter reader for the current selection.
        if (DaltevelUi.inside(mouseX, mouseY, detailX + 8, listY + detailHeight - 80, detailWidth - 16, 22)) {
            minecraft.setScreen(new DaltevelStoryChapterScreen(this, selectedChapter));
            return true;
        }
        int half = (detailWidth - 19) / 2;
        // Left half-width button: sends "start".
        if (DaltevelUi.inside(mouseX, mouseY, detailX + 8, listY + detailHeight - 53, half, 20)) {
            return sendStoryCommand("start");
        }
        // Right half-width button: sends "status".
        if (DaltevelUi.inside(mouseX, mouseY, detailX + 11 + half, listY + detailHeight - 53, half, 20)) {
            return sendStoryCommand("status");
        }
        // Full-width bottom button, labelled continue, sends "advance".
        if (DaltevelUi.inside(mouseX, mouseY, detailX + 8, listY + detailHeight - 28, detailWidth - 16, 20)) {
            return sendStoryCommand("advance");
        }
        // Clicks outside every widget fall through to the default handling for the left button.
        return super.mouseClicked(mouseX, mouseY, 0);
    }

    private boolean clickWide(double mouseX, double mouseY) {
        StoryLayout layout = layout();
        int listX = layout.left + 20;
        int listY = layout.top + 70;
        int listWidth = 286;
        for (int index = 0; index < CHAPTERS.length; index++) {
            // Same 40 pixel pitch and 32 pixel card height as renderWide, so the 8 pixel gaps
            // between cards select nothing.
            if (DaltevelUi.inside(mouseX, mouseY, listX, listY + index * 40, listWidth, 32)) {
                selectedChapter = index;
                return true;
            }
        }

        int detailX = listX + listWidth + 18;
        int detailWidth = layout.left + layout.frameWidth - 20 - detailX;
        // listY + 227 equals listY + detailHeight - 45 with the 272 height used in renderWide.
        if (DaltevelUi.inside(mouseX, mouseY, detailX + 18, listY + 227, detailWidth - 36, 28)) {
            minecraft.setScreen(new DaltevelStoryChapterScreen(this, selectedChapter));
            return true;
        }

        int actionY = layout.top + layout.frameHeight - 42;
        int actionGap = 8;
        int actionWidth = (layout.frameWidth - 40 - actionGap * 2) / 3;
        // Order matches renderStoryActions left to right; the continue button maps to "advance".
        String[] commands = {"start", "status", "advance"};
        for (int index = 0; index < commands.length; index++) {
            int x = layout.left + 20 + index * (actionWidth + actionGap);
            if (DaltevelUi.inside(mouseX, mouseY, x, actionY, actionWidth, 28)) {
                return sendStoryCommand(commands[index]);
            }
        }
        return super.mouseClicked(mouseX, mouseY, 0);
    }

    /**
     * Always returns true so the click counts as handled.
     */
    private boolean sendStoryCommand(String command) {
        DaltevelUi.sendCommand("daltevel story " + command);
        return true;
    }

    private StoryLayout layout() {
        // Keeps a 6 pixel margin on each side and caps the frame at 780 by 450; on an 854 by 480
        // screen this gives 780 by 450 at left 37, top 15, which is wide, while 640 by 360 gives
        // height 348, below 384, so compact.
        int frameWidth = Math.min(780, width - 12);
        int frameHeight = Math.min(450, height - 12);
        int left = (width - frameWidth) / 2;
        int top = (height - frameHeight) / 2;
        boolean compact = frameWidth < 620 || frameHeight < 384;
        return new StoryLayout(compact, frameWidth, frameHeight, left, top);
    }

    @Override
    public void onClose() {
        // Returns to the screen that opened this one instead of closing to the game.
        minecraft.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while this screen is open.
        return false;
    }

    /**
     * Frame size, position and layout mode, recomputed on every render and click.
     */
    private record StoryLayout(boolean compact, int frameWidth, int frameHeight, int left, int top) {
    }
}
