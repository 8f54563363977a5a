/*
 * Draws the event hub. Its header shows the event name and, in the full layout, the weekly theme
 * and the days until rotation from the schedule. Below that come the player's event points, a
 * story card that opens the chapter reader, and three exchange cards. Clicks never change game
 * state directly: the story button opens DaltevelEventStoryScreen and each exchange button sends a
 * chat command. render and mouseClicked each derive the same geometry from the screen size, so
 * both must be kept in step.
 */
package fr.daltevel.client;

import fr.daltevel.gameplay.DaltevelProfile;
import fr.daltevel.gameplay.DaltevelV12EventSchedule;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class DaltevelEventScreen extends Screen {
    /**
     * These four arrays are parallel, and index i describes one exchange card. render loops over
     * the labels and mouseClicked loops over the commands, so all four need the same length. The
     * costs are display text only.
     */
    private static final String[] REWARD_LABELS = {"4★ EVENT CARD", "ARCADE CABINET", "TRAINING MATERIALS"};
    private static final String[] REWARD_COSTS = {"2500", "600", "250"};
    private static final String[] REWARD_COMMANDS = {"card", "furniture", "materials"};
    private static final int[] REWARD_COLORS = {0xFFFF76C7, 0xFF62D58A, 0xFFFFC857};
    private final Screen parent;

    public DaltevelEventScreen(Screen parent) {
        super(Component.literal("Broken World"));
        this.parent = parent;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        DaltevelUi.backdrop(graphics, this.width, this.height);
        int w = Math.min(820, this.width - 20);
        int h = Math.min(460, this.height - 20);
        int x = (this.width - w) / 2;
        int y = (this.height - h) / 2;
        // The compact layout is used when either the width or the height is too small.
        boolean compact = w < 620 || h < 360;
        DaltevelUi.lightPanel(graphics, x, y, w, h);
        int headerHeight = compact ? 66 : 104;
        graphics.fillGradient(x, y, x + w, y + headerHeight, 0xFF263859, 0xFF17233C);
        graphics.fill(x, y, x + (compact ? 4 : 7), y + headerHeight, 0xFF39C5BB);
        graphics.fill(x + (compact ? 4 : 7), y + headerHeight - 3, x + w, y + headerHeight, 0xFFFF6FAF);

        graphics.drawString(font, Component.literal("EVENT STORY"), x + (compact ? 14 : 24), y + (compact ? 8 : 17), 0xFF39C5BB, false);
        graphics.drawString(font, Component.literal("BROKEN WORLD"), x + (compact ? 14 : 24), y + (compact ? 24 : 38), 0xFFFFFFFF, false);
        graphics.drawString(font, Component.literal("Restore the voices that connect every DALTEVEL"), x + (compact ? 14 : 24), y + (compact ? 42 : 59), 0xFFFFB8D9, false);
        // The weekly preview appears only in the full layout. It is trimmed to the space left
        // beside the points column, w - 210.
        if (!compact) {
            String weeklySchedule = "V12 WEEKLY PREVIEW  " + DaltevelV12EventSchedule.currentTheme(this.minecraft.level)
                    + "  |  " + DaltevelV12EventSchedule.daysUntilRotation(this.minecraft.level) + " DAYS";
            graphics.drawString(font, Component.literal(DaltevelUi.fit(font, weeklySchedule, w - 210)), x + 24, y + 81, 0xFFC7D2E5, false);
        }

        // The profile value is read on every frame, so the figure updates after an exchange
        // without reopening the screen.
        int points = DaltevelProfile.get(this.minecraft.player, "daltevel_event");
        graphics.drawString(font, Component.literal("EVENT PTS"), x + w - (compact ? 92 : 150), y + (compact ? 12 : 22), 0xFFC7D2E5, false);
        graphics.drawString(font, Integer.toString(points), x + w - (compact ? 92 : 150), y + (compact ? 29 : 43), 0xFFFFC857, false);

        // The stored value counts finished chapters and is capped at 5. The next chapter needs
        // chapter * 300 points; for example, 2 finished means chapter 3 needs 600. That figure is
        // only displayed here.
        int chapter = Math.min(5, DaltevelProfile.get(this.minecraft.player, "daltevel_evt_story"));
        int storyY = y + (compact ? 74 : 122);
        int storyHeight = compact ? 64 : 88;
        DaltevelUi.softCard(graphics, x + (compact ? 12 : 20), storyY, w - (compact ? 24 : 40), storyHeight, 0xFFFF6FAF);
        graphics.drawString(font, Component.literal(chapter >= 5 ? "STORY COMPLETE" : "NEXT CHAPTER  " + (chapter + 1) + " / 5"), x + (compact ? 24 : 36), storyY + (compact ? 10 : 15), DaltevelUi.TEXT, false);
        String requirement = chapter >= 5 ? "Replay the final chapter whenever you want." : "Unlock requirement: " + (chapter * 300) + " Event Points";
        graphics.drawString(font, DaltevelUi.fit(font, requirement, compact ? w - 230 : w - 330), x + (compact ? 24 : 36), storyY + (compact ? 29 : 35), DaltevelUi.MUTED, false);
        int storyButtonWidth = compact ? 166 : 222;
        int storyButtonHeight = compact ? 28 : 38;
        DaltevelUi.button(graphics, font, Component.literal(chapter >= 5 ? "REPLAY FINAL CHAPTER" : "READ NEXT EVENT STORY"), x + w - storyButtonWidth - (compact ? 20 : 38), storyY + (compact ? 18 : 22), storyButtonWidth, storyButtonHeight, 0xFFFF6FAF, mouseX, mouseY);

        graphics.drawString(font, Component.literal("EVENT EXCHANGE"), x + (compact ? 12 : 20), storyY + (compact ? 72 : 113), DaltevelUi.TEXT, false);
        int gap = compact ? 6 : 10;
        int horizontalMargin = compact ? 24 : 40;
        // The three cards share the width left after the margins and two gaps. At full width this
        // is (820 - 40 - 20) / 3 = 253 px per card.
        int cardWidth = (w - horizontalMargin - gap * 2) / 3;
        int cardY = storyY + (compact ? 85 : 135);
        int cardHeight = compact ? 72 : 92;
        for (int index = 0; index < REWARD_LABELS.length; index++) {
            int cardX = x + (compact ? 12 : 20) + index * (cardWidth + gap);
            DaltevelUi.softCard(graphics, cardX, cardY, cardWidth, cardHeight, REWARD_COLORS[index]);
            graphics.drawString(font, DaltevelUi.fit(font, REWARD_LABELS[index], cardWidth - 24), cardX + (compact ? 8 : 12), cardY + (compact ? 8 : 13), DaltevelUi.TEXT, false);
            graphics.drawString(font, Component.literal(REWARD_COSTS[index] + " PTS"), cardX + (compact ? 8 : 12), cardY + (compact ? 22 : 31), REWARD_COLORS[index], false);
            DaltevelUi.button(graphics, font, Component.literal("EXCHANGE"), cardX + (compact ? 6 : 10), cardY + (compact ? 43 : 55), cardWidth - (compact ? 12 : 20), compact ? 22 : 25, REWARD_COLORS[index], mouseX, mouseY);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button is handled here.
        if (button != 0) {
            return super.mouseClicked(mouseX, mouseY, button);
        }
        int w = Math.min(820, this.width - 20);
        int h = Math.min(460, this.height - 20);
        int x = (this.width - w) / 2;
        int y = (this.height - h) / 2;
        boolean compact = w < 620 || h < 360;
        int storyY = y + (compact ? 74 : 122);
        int storyButtonWidth = compact ? 166 : 222;
        int storyButtonHeight = compact ? 28 : 38;
        // This is the same story button rectangle that render draws.
        if (DaltevelUi.inside(mouseX, mouseY, x + w - storyButtonWidth - (compact ? 20 : 38), storyY + (compact ? 18 : 22), storyButtonWidth, storyButtonHeight)) {
            int chapter = Math.min(5, DaltevelProfile.get(this.minecraft.player, "daltevel_evt_story"));
            // When the story is finished, chapter 5 opens the last index (4) as a replay that
            // grants nothing. Otherwise the finished count is also the zero-based index of the
            // next chapter; for example, 2 opens TITLES[2] with progress enabled.
            this.minecraft.setScreen(new DaltevelEventStoryScreen(this, chapter >= 5 ? 4 : chapter, chapter < 5));
            return true;
        }
        int gap = compact ? 6 : 10;
        int horizontalMargin = compact ? 24 : 40;
        int cardWidth = (w - horizontalMargin - gap * 2) / 3;
        int cardY = storyY + (compact ? 85 : 135);
        // The card geometry repeats render's so that each hit box lines up with its drawn EXCHANGE
        // button.
        for (int index = 0; index < REWARD_COMMANDS.length; index++) {
            int cardX = x + (compact ? 12 : 20) + index * (cardWidth + gap);
            if (DaltevelUi.inside(mouseX, mouseY, cardX + (compact ? 6 : 10), cardY + (compact ? 43 : 55), cardWidth - (compact ? 12 : 20), compact ? 22 : 25)) {
                // Only the reward key is sent, so the middle card sends "daltevel event exchange
                // furniture". Any cost check happens wherever that command is handled.
                DaltevelUi.sendCommand("daltevel event exchange " + REWARD_COMMANDS[index]);
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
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
