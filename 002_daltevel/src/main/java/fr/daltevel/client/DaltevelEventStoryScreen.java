/*
 * Shows one chapter of the event story as three pages of text, with a back/previous button and a
 * next/complete button. The chapter is fixed at construction and indexes TITLES and PAGES, while
 * page is the only state that changes. Finishing the last page either sends the story progress
 * command and closes, or simply closes during a replay, depending on grantsProgress. mouseClicked
 * recomputes render's button geometry to hit-test, so both must change together.
 */
package fr.daltevel.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class DaltevelEventStoryScreen extends Screen {
    private static final String[] TITLES = {"Signal in the Silence", "Voices on the Other Side", "The Fragmented DALTEVEL", "Miku's Missing Song", "The Promise to Reconnect"};
    /**
     * One row per chapter, matching TITLES, and each row has exactly three pages. The page bounds
     * in mouseClicked and the "/ 3" label both assume that count.
     */
    private static final String[][] PAGES = {
            {"A voice without a name slips through every phone in Shibuya. Ichika recognizes Miku, but this Miku cannot remember a single song.", "The five groups hear the same broken melody from their own DALTEVEL. Each fragment carries an emotion that Miku has lost.", "They decide to follow the signal together. Saving Miku will require more than strength: every honest voice must reach her."},
            {"Leo/need finds the first fragment above the empty school rooftop, where unfinished promises drift like stars.", "MORE MORE JUMP! answers with hope, while Vivid BAD SQUAD turns the fading rhythm into a pulse strong enough to cross worlds.", "The fragment awakens, but a dark distortion pulls the remaining pieces toward a DALTEVEL no one recognizes."},
            {"Wonderlands x Showtime opens a path through the distortion. Nightcord discovers that the broken world was shaped by Miku's loneliness.", "Rooms, streets and stages overlap without belonging anywhere. The group leaders place their fragments around the silent Miku.", "For the first time, Miku remembers why she wanted to sing: not to be perfect, but to make one person feel less alone."},
            {"The distortion steals Miku's recovered voice and seals it inside the last fragment. Every DALTEVEL begins to lose its color.", "The twenty-six friends answer one by one. Their different feelings do not cancel each other; together they become harmony.", "Miku reaches for the sound. The final fragment cracks, revealing a song made from every promise shared along the journey."},
            {"The Broken World becomes a bridge instead of a prison. Color returns to each DALTEVEL, carrying traces of the others.", "Miku still has memories to recover, but she is no longer lost. She asks everyone to keep singing whenever the world feels silent.", "The story closes on a new beginning: one connected DALTEVEL, twenty-six voices, and a future the player can continue building."}
    };
    private final Screen parent;
    private final int chapter;
    /**
     * True when reading the next unread chapter. False for replays, so finishing does not advance
     * progress a second time.
     */
    private final boolean grantsProgress;
    /**
     * Zero-based page in 0 to 2, kept in range by the button handling in mouseClicked.
     */
    private int page;

    public DaltevelEventStoryScreen(Screen parent, int chapter, boolean grantsProgress) {
        // chapter must be 0 to 4; any other value throws here because TITLES has five entries.
        super(Component.literal(TITLES[chapter]));
        this.parent = parent;
        this.chapter = chapter;
        this.grantsProgress = grantsProgress;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        DaltevelUi.backdrop(g, width, height);
        int w = Math.min(760, width - 24), h = Math.min(420, height - 24);
        int x = (width - w) / 2, y = (height - h) / 2;
        // Compact depends only on height, so narrow but tall windows keep the full layout.
        boolean compact = h < 340;
        DaltevelUi.lightPanel(g, x, y, w, h);
        int headerH = compact ? 56 : 82;
        g.fillGradient(x, y, x + w, y + headerH, 0xFF203250, 0xFF314969);
        g.fill(x, y, x + (compact ? 4 : 7), y + headerH, 0xFFFF6FAF);
        g.drawString(font, Component.literal("BROKEN WORLD  /  CHAPTER " + (chapter + 1)), x + (compact ? 14 : 24), y + (compact ? 9 : 18), 0xFF39C5BB, false);
        g.drawString(font, DaltevelUi.fit(font, TITLES[chapter], w - (compact ? 100 : 90)), x + (compact ? 14 : 24), y + (compact ? 29 : 43), 0xFFFFFFFF, false);
        g.drawString(font, Component.literal((page + 1) + " / 3"), x + w - 58, y + (compact ? 29 : 43), 0xFFFFB8D9, false);
        int cardX = x + (compact ? 14 : 26), cardY = y + (compact ? 64 : 108), cardW = w - (compact ? 28 : 52), cardH = compact ? h - 104 : h - 182;
        DaltevelUi.softCard(g, cardX, cardY, cardW, cardH, 0xFF39C5BB);
        // In compact mode, the line limit follows the card height with a floor of 4. A 324-tall
        // window gives h 300 and cardH 196, and (196 - 22) / 13 allows 13 lines spaced 13 pixels
        // apart. The full layout always allows 9 lines.
        DaltevelUi.wrapped(g, font, Component.literal(PAGES[chapter][page]), cardX + (compact ? 12 : 20), cardY + (compact ? 13 : 28), cardW - (compact ? 24 : 40), compact ? 13 : 17, 0xFF172033, compact ? Math.max(4, (cardH - 22) / 13) : 9);
        int buttonY = y + h - (compact ? 29 : 48), buttonH = compact ? 22 : 28;
        DaltevelUi.button(g, font, Component.literal(page == 0 ? "BACK" : "< PREVIOUS"), x + (compact ? 14 : 26), buttonY, compact ? 104 : 126, buttonH, 0xFF39C5BB, mouseX, mouseY);
        // The label order mirrors mouseClicked: pages 0 and 1 advance, and page 2 finishes the
        // chapter.
        String next = page < 2 ? "NEXT >" : grantsProgress ? "COMPLETE CHAPTER" : "CLOSE";
        DaltevelUi.button(g, font, Component.literal(next), x + w - (compact ? 126 : 178), buttonY, compact ? 112 : 152, buttonH, 0xFFFF6FAF, mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0) return super.mouseClicked(mouseX, mouseY, button);
        int w = Math.min(760, width - 24), h = Math.min(420, height - 24), x = (width - w) / 2, y = (height - h) / 2;
        boolean compact = h < 340;
        int buttonY = y + h - (compact ? 29 : 48), buttonH = compact ? 22 : 28;
        if (DaltevelUi.inside(mouseX, mouseY, x + (compact ? 14 : 26), buttonY, compact ? 104 : 126, buttonH)) {
            // On the first page this button leaves the story instead of going below page 0.
            if (page == 0) onClose(); else page--;
            return true;
        }
        if (DaltevelUi.inside(mouseX, mouseY, x + w - (compact ? 126 : 178), buttonY, compact ? 112 : 152, buttonH)) {
            if (page < 2) page++;
            else { if (grantsProgress) DaltevelUi.sendCommand("daltevel event story"); onClose(); }
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }
    @Override public void onClose() { minecraft.setScreen(parent); }
    @Override public boolean isPauseScreen() { return false; }
}
