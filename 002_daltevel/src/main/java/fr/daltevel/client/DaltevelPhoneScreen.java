/*
 * Shows a phone-style panel with a messages tab and a quests tab. Messages are filtered to those
 * unlocked for the player, and each tab has a row list and a detail pane for the selected entry.
 * The tab, selected index and scroll offset are shared by both tabs and reset to zero on a tab
 * switch; when the list is non-empty, render clamps selected and scroll to its size every frame.
 * Clicking an unread message sends a read command, and the CLAIM button sends a claim command.
 * render and mouseClicked rebuild the same layout, so their rectangles must match. Read state
 * comes from profile bits under "daltevel_phone_v9".
 */
package fr.daltevel.client;

import fr.daltevel.gameplay.DaltevelPhoneData;
import fr.daltevel.gameplay.DaltevelProfile;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class DaltevelPhoneScreen extends Screen {
    private enum Tab {
        MESSAGES,
        QUESTS
    }

    private Tab tab = Tab.MESSAGES;
    /**
     * Index into the current tab's list, meaning the filtered unlocked messages or all quests, not
     * into MESSAGES itself.
     */
    private int selected;
    /**
     * Index of the first visible row.
     */
    private int scroll;

    public DaltevelPhoneScreen() {
        super(Component.literal("DALTEVEL Phone"));
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        DaltevelUi.backdrop(graphics, width, height);
        // The panel is capped at 650x390 and otherwise keeps 12-pixel side and 10-pixel vertical
        // margins.
        int panelWidth = Math.min(650, width - 24);
        int panelHeight = Math.min(390, height - 20);
        int x = (width - panelWidth) / 2;
        int y = (height - panelHeight) / 2;
        DaltevelUi.panel(graphics, x, y, panelWidth, panelHeight);
        // A white 45-pixel header, with a 3-pixel accent line drawn across its bottom edge (y+43
        // to y+46).
        graphics.fill(x, y, x + panelWidth, y + 45, 0xFFF7FBFF);
        graphics.fill(x, y + 43, x + panelWidth, y + 46, 0xFF39C5BB);
        graphics.drawString(font, "DALTEVEL PHONE", x + 18, y + 14, 0xFF172033, false);
        // Shows rank 1 when there is no client player.
        int rank = minecraft.player == null ? 1 : DaltevelProfile.playerRank(minecraft.player);
        String rankText = "RANK " + rank;
        graphics.drawString(font, rankText, x + panelWidth - font.width(rankText) - 18, y + 14, 0xFFFF5FA2, false);

        int tabY = y + 55;
        // Each tab is half of the panel width less 48, capped at 126; the second tab starts 8
        // pixels after the first.
        int tabWidth = Math.min(126, (panelWidth - 48) / 2);
        DaltevelUi.button(graphics, font, messageTabLabel(), x + 16, tabY, tabWidth, 24,
                tab == Tab.MESSAGES ? 0xFF39C5BB : 0xFF9BACBF, mouseX, mouseY);
        DaltevelUi.button(graphics, font, Component.literal("QUESTS"), x + 24 + tabWidth, tabY, tabWidth, 24,
                tab == Tab.QUESTS ? 0xFFFF6EB5 : 0xFF9BACBF, mouseX, mouseY);

        int contentY = tabY + 34;
        // Content runs from 34 pixels below the tabs to 14 above the panel bottom; a 390 panel
        // gives 390-89-14 = 287.
        int contentHeight = panelHeight - (contentY - y) - 14;
        // The list takes 34% of the panel, clamped to 138..190; 650 gives 221, which becomes 190.
        int listWidth = Math.min(190, Math.max(138, panelWidth * 34 / 100));
        graphics.fill(x + 16, contentY, x + 16 + listWidth, contentY + contentHeight, 0xFFEAF1F7);
        graphics.fill(x + 24 + listWidth, contentY, x + panelWidth - 16, contentY + contentHeight, 0xFFF7FBFF);
        if (tab == Tab.MESSAGES) {
            renderMessages(graphics, mouseX, mouseY, x + 16, contentY, listWidth, contentHeight);
        } else {
            renderQuests(graphics, mouseX, mouseY, x + 16, contentY, listWidth, contentHeight);
        }
    }

    private Component messageTabLabel() {
        if (minecraft.player == null) {
            return Component.literal("MESSAGES");
        }
        int unread = DaltevelPhoneData.unreadCount(minecraft.player);
        // The unread count follows the label after two spaces and is omitted at zero.
        return Component.literal(unread > 0 ? "MESSAGES  " + unread : "MESSAGES");
    }

    private void renderMessages(GuiGraphics graphics, int mouseX, int mouseY, int x, int y, int listWidth, int height) {
        // The filtered list is rebuilt every frame. mouseClicked, readSelectedMessage and
        // mouseScrolled use the same filter, so indexes agree across them.
        List<DaltevelPhoneData.Message> messages = DaltevelPhoneData.MESSAGES.stream()
                .filter(message -> message.unlocked(minecraft.player))
                .toList();
        // With nothing unlocked, no detail is drawn and selected and scroll are left unclamped.
        if (messages.isEmpty()) {
            DaltevelUi.centered(graphics, font, "NO SIGNAL", x + listWidth / 2, y + 24, 0xFF77869A);
            return;
        }
        selected = Math.min(selected, messages.size() - 1);
        // Rows are 43 pixels apart (40 tall plus a 3-pixel gap), with at least two visible; 287/43
        // gives 6.
        int visible = Math.max(2, height / 43);
        // Stops scrolling once the last entry is in view; 10 messages with 6 visible allow scroll
        // up to 4.
        scroll = Math.min(scroll, Math.max(0, messages.size() - visible));
        for (int i = 0; i < visible && scroll + i < messages.size(); i++) {
            DaltevelPhoneData.Message message = messages.get(scroll + i);
            int rowY = y + i * 43;
            boolean active = scroll + i == selected;
            graphics.fill(x, rowY, x + listWidth, rowY + 40, active ? 0xFFFFFFFF : 0xFFEAF1F7);
            graphics.fill(x, rowY, x + 4, rowY + 40, message.accent());
            // A message counts as unread while its bit is unset, which draws the pink dot.
            boolean unread = !DaltevelProfile.hasBit(minecraft.player, "daltevel_phone_v9", message.id());
            graphics.drawString(font, DaltevelUi.fit(font, message.sender(), listWidth - 28), x + 10, rowY + 8, 0xFF172033, false);
            graphics.drawString(font, DaltevelUi.fit(font, message.subject(), listWidth - 18), x + 10, rowY + 23, 0xFF6E7C90, false);
            if (unread) {
                graphics.fill(x + listWidth - 13, rowY + 8, x + listWidth - 7, rowY + 14, 0xFFFF5FA2);
            }
        }

        DaltevelPhoneData.Message message = messages.get(selected);
        // The width subtracts the list's left edge from the screen width a second time, so the
        // pane ends as far from the right screen edge as the list starts from the left.
        renderMessageDetail(graphics, message, x + listWidth + 8, y, width - (x + listWidth + 8) - x, height);
    }

    private void renderMessageDetail(GuiGraphics graphics, DaltevelPhoneData.Message message, int x, int y, int width, int height) {
        graphics.fill(x, y, x + 5, y + height, message.accent());
        graphics.drawString(font, message.sender(), x + 17, y + 14, message.accent(), false);
        graphics.drawString(font, DaltevelUi.fit(font, message.subject(), width - 34), x + 17, y + 37, 0xFF172033, false);
        graphics.fill(x + 17, y + 55, x + width - 14, y + 57, 0xFFD8E2EB);
        // The body wraps at 15 pixels per line and shows (height-84)/15 lines, at least 2.
        DaltevelUi.wrapped(graphics, font, Component.literal(message.body()), x + 17, y + 72,
                width - 36, 15, 0xFF5E6B7D, Math.max(2, (height - 84) / 15));
    }

    private void renderQuests(GuiGraphics graphics, int mouseX, int mouseY, int x, int y, int listWidth, int height) {
        List<DaltevelPhoneData.Quest> quests = DaltevelPhoneData.QUESTS;
        // Unlike messages, quests are not filtered, so indexes map straight onto QUESTS.
        selected = Math.min(selected, quests.size() - 1);
        int visible = Math.max(2, height / 43);
        scroll = Math.min(scroll, Math.max(0, quests.size() - visible));
        for (int i = 0; i < visible && scroll + i < quests.size(); i++) {
            DaltevelPhoneData.Quest quest = quests.get(scroll + i);
            int rowY = y + i * 43;
            boolean active = scroll + i == selected;
            graphics.fill(x, rowY, x + listWidth, rowY + 40, active ? 0xFFFFFFFF : 0xFFEAF1F7);
            // Claimed is tested first (grey), then complete (green), then in progress (pink).
            int barColor = quest.claimed(minecraft.player) ? 0xFF9BACBF
                    : quest.complete(minecraft.player) ? 0xFF62D58A : 0xFFFF6EB5;
            graphics.fill(x, rowY, x + 4, rowY + 40, barColor);
            graphics.drawString(font, DaltevelUi.fit(font, quest.title(), listWidth - 20), x + 10, rowY + 8, 0xFF172033, false);
            String progress = quest.progress(minecraft.player) + " / " + quest.target();
            graphics.drawString(font, progress, x + 10, rowY + 23, 0xFF6E7C90, false);
        }

        DaltevelPhoneData.Quest quest = quests.get(selected);
        renderQuestDetail(graphics, quest, mouseX, mouseY, x + listWidth + 8, y, width - (x + listWidth + 8) - x, height);
    }

    private void renderQuestDetail(GuiGraphics graphics, DaltevelPhoneData.Quest quest, int mouseX, int mouseY,
                                   int x, int y, int width, int height) {
        graphics.fill(x, y, x + 5, y + height, 0xFFFF6EB5);
        graphics.drawString(font, "MISSION", x + 17, y + 14, 0xFFFF5FA2, false);
        graphics.drawString(font, DaltevelUi.fit(font, quest.title(), width - 34), x + 17, y + 38, 0xFF172033, false);
        // The progress bar sits 62 pixels above the bottom, but never closer than 82 to the top.
        int progressY = y + Math.max(82, height - 62);
        // Description lines fill the space between y+59 and the bar, less 8, at 14 pixels each,
        // clamped to 1..3. A 287 pane puts the bar at +225, giving (225-59-8)/14 = 11, so 3 lines.
        int descriptionLines = Math.max(1, Math.min(3, (progressY - (y + 59) - 8) / 14));
        DaltevelUi.wrapped(graphics, font, Component.literal(quest.description()), x + 17, y + 59,
                width - 36, 14, 0xFF6E7C90, descriptionLines);
        int barWidth = width - 36;
        graphics.fill(x + 17, progressY, x + 17 + barWidth, progressY + 6, 0xFFD8E2EB);
        // Multiplying before dividing keeps integer precision: a 300 bar at progress 3 of 10 fills
        // 90 pixels.
        graphics.fill(x + 17, progressY, x + 17 + barWidth * quest.progress(minecraft.player) / quest.target(),
                progressY + 6, 0xFF39C5BB);
        String rewardText = quest.claimed(minecraft.player) ? "REWARD CLAIMED" : quest.crystals() + " CRYSTALS";
        int rewardColor = quest.claimed(minecraft.player) ? 0xFF9BACBF : 0xFFFFB84D;
        graphics.drawString(font, rewardText, x + 17, progressY + 18, rewardColor, false);
        // The same complete-and-unclaimed test guards the click in mouseClicked, so a hidden
        // button never fires.
        if (quest.complete(minecraft.player) && !quest.claimed(minecraft.player)) {
            DaltevelUi.button(graphics, font, Component.literal("CLAIM"), x + 17, y + height - 34,
                    Math.min(138, width - 34), 24, 0xFFFF6EB5, mouseX, mouseY);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0) {
            return super.mouseClicked(mouseX, mouseY, button);
        }
        int panelWidth = Math.min(650, width - 24);
        int panelHeight = Math.min(390, height - 20);
        int x = (width - panelWidth) / 2;
        int y = (height - panelHeight) / 2;
        int tabY = y + 55;
        int tabWidth = Math.min(126, (panelWidth - 48) / 2);
        // Switching tabs resets selected and scroll, because the two lists have different lengths.
        if (DaltevelUi.inside(mouseX, mouseY, x + 16, tabY, tabWidth, 24)) {
            tab = Tab.MESSAGES;
            selected = 0;
            scroll = 0;
            return true;
        }
        if (DaltevelUi.inside(mouseX, mouseY, x + 24 + tabWidth, tabY, tabWidth, 24)) {
            tab = Tab.QUESTS;
            selected = 0;
            scroll = 0;
            return true;
        }
        int contentY = tabY + 34;
        int contentHeight = panelHeight - (contentY - y) - 14;
        int listWidth = Math.min(190, Math.max(138, panelWidth * 34 / 100));
        if (DaltevelUi.inside(mouseX, mouseY, x + 16, contentY, listWidth, contentHeight)) {
            // The row index includes the 3-pixel gaps, so a click in a gap selects the row above
            // it.
            int row = (int) (mouseY - contentY) / 43;
            int index = scroll + row;
            int count = tab == Tab.MESSAGES
                    ? (int) DaltevelPhoneData.MESSAGES.stream().filter(message -> message.unlocked(minecraft.player)).count()
                    : DaltevelPhoneData.QUESTS.size();
            // A click below the last entry is still consumed but leaves the selection unchanged.
            if (index < count) {
                selected = index;
                if (tab == Tab.MESSAGES) {
                    readSelectedMessage();
                }
            }
            return true;
        }
        if (tab == Tab.QUESTS) {
            DaltevelPhoneData.Quest quest = DaltevelPhoneData.QUESTS.get(selected);
            // These match render's detail x and width (panelWidth-listWidth-40) when the panel
            // centres evenly. The button y equals render's y+height-34.
            int detailX = x + 24 + listWidth;
            int detailWidth = panelWidth - listWidth - 40;
            if (quest.complete(minecraft.player) && !quest.claimed(minecraft.player)
                    && DaltevelUi.inside(mouseX, mouseY, detailX + 17, contentY + contentHeight - 34, Math.min(138, detailWidth - 34), 24)) {
                DaltevelUi.sendCommand("daltevel quest claim " + quest.id());
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    private void readSelectedMessage() {
        List<DaltevelPhoneData.Message> messages = DaltevelPhoneData.MESSAGES.stream()
                .filter(message -> message.unlocked(minecraft.player))
                .toList();
        // Guards against a selected index beyond the current unlocked list.
        if (selected >= messages.size()) {
            return;
        }
        DaltevelPhoneData.Message message = messages.get(selected);
        // The read command is sent only for unread messages, not on repeat clicks.
        if (!DaltevelProfile.hasBit(minecraft.player, "daltevel_phone_v9", message.id())) {
            DaltevelUi.sendCommand("daltevel phone read " + message.id());
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        int count = tab == Tab.MESSAGES
                ? (int) DaltevelPhoneData.MESSAGES.stream().filter(message -> message.unlocked(minecraft.player)).count()
                : DaltevelPhoneData.QUESTS.size();
        // Each wheel notch moves one row, capped at count-2. The next render clamps it further to
        // count-visible, so 10 entries allow 8 here but 4 after rendering with 6 rows.
        scroll = Math.max(0, Math.min(Math.max(0, count - 2), scroll + (scrollY < 0 ? 1 : -1)));
        return true;
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the phone is open.
        return false;
    }
}
