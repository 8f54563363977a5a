/*
 * Draws a phone-style overlay with a Messages and a Quests tab, a scrollable list of unlocked
 * messages or all quests, and a detail view for one entry. Left clicks and wheel scrolling switch
 * tabs, select entries and send chat commands to the server. The fields tab, selected, scroll and
 * detail are shared state: render reads them to pick between list and detail drawing, and the
 * input handlers change them. Every draw and click rebuilds the layout from the current screen
 * size, and mouseClicked recomputes the same offsets for its hit tests. Marking a message read and
 * claiming a quest are only sent as commands; the result shows up later through the player's
 * profile data.
 */
package fr.daltevel.client;

import fr.daltevel.gameplay.DaltevelPhoneData;
import fr.daltevel.gameplay.DaltevelProfile;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class DaltevelPhoneScreen extends Screen {
    private enum Tab { MESSAGES, QUESTS }

    /**
     * Which list the tabs and list area show; switching resets selected and scroll because their
     * indices then point into the other list.
     */
    private Tab tab = Tab.MESSAGES;
    /**
     * Index into the active tab's list, the unlocked messages or all quests, and clamped while
     * drawing because the unlocked list can shrink between frames.
     */
    private int selected = 0;
    /**
     * Index of the first visible list row.
     */
    private int scroll = 0;
    /**
     * When true, the detail view for the selected entry replaces the tabs and list.
     */
    private boolean detail = false;
    /**
     * Client ticks since the screen opened; render adds partialTick so the opening scale grows
     * smoothly between ticks.
     */
    private int age = 0;

    public DaltevelPhoneScreen() {
        super(Component.literal("DALTEVEL Phone"));
    }

    @Override
    public void tick() {
        age++;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Drawn before the pose push, so the backdrop covers the whole screen at full size and is
        // never scaled.
        DaltevelUi.backdrop(graphics, width, height);
        PhoneLayout layout = layout();
        float scale = DaltevelUi.openScale(age + partialTick);

        graphics.pose().pushPose();
        // Translating before scaling keeps the phone centred: at scale 0.5 on a 400-wide screen
        // the shift is 100, so the scaled 400 px span runs from 100 to 300.
        graphics.pose().translate(width * (1f - scale) / 2f, height * (1f - scale) / 2f, 0f);
        graphics.pose().scale(scale, scale, 1f);

        renderPhoneShell(graphics, layout);
        if (detail) {
            if (tab == Tab.MESSAGES) {
                renderMessageDetail(graphics, layout, mouseX, mouseY);
            } else {
                renderQuestDetail(graphics, layout, mouseX, mouseY);
            }
        } else {
            renderTabs(graphics, layout, mouseX, mouseY);
            renderList(graphics, layout, mouseX, mouseY);
        }

        graphics.pose().popPose();
    }

    private void renderPhoneShell(GuiGraphics graphics, PhoneLayout layout) {
        // Layers are painted back to front: a shadow offset by 4 and 5 px, the dark body, then the
        // light inner screen inset 6 px at the sides and 8 px at top and bottom.
        DaltevelUi.roundedRect(graphics, layout.left + 4, layout.top + 5, layout.width, layout.height, 0x55071320);
        DaltevelUi.roundedRect(graphics, layout.left, layout.top, layout.width, layout.height, 0xFF152137);
        DaltevelUi.roundedRect(graphics, layout.left + 6, layout.top + 8, layout.width - 12, layout.height - 16, 0xFFF8FCFE);

        // Small 42 px bar centred on the top edge of the body.
        graphics.fill(layout.left + layout.width / 2 - 21, layout.top + 4,
                layout.left + layout.width / 2 + 21, layout.top + 7, 0xFF43526A);

        graphics.fill(layout.left + 6, layout.top + 41, layout.left + layout.width - 6, layout.top + 44, 0xFF39C5BB);
        // Overdraws the right part of the accent strip, from three fifths of the width to the
        // inner edge, in a second colour.
        graphics.fill(layout.left + layout.width * 3 / 5, layout.top + 41,
                layout.left + layout.width - 6, layout.top + 44, 0xFFFF6FAF);
        // The "<" hints that in detail view the header area is clickable and returns to the list.
        graphics.drawString(font, detail ? "<  DALTEVEL PHONE" : "DALTEVEL PHONE",
                layout.left + 17, layout.top + 19, DaltevelUi.TEXT, false);
        // Falls back to rank 1 when there is no player.
        int rank = minecraft.player == null ? 1 : DaltevelProfile.playerRank(minecraft.player);
        String rankText = "RANK " + rank;
        graphics.drawString(font, rankText, layout.left + layout.width - font.width(rankText) - 17,
                layout.top + 19, 0xFFFFC857, false);
    }

    private void renderTabs(GuiGraphics graphics, PhoneLayout layout, int mouseX, int mouseY) {
        int y = layout.top + 52;
        // Two tabs with 12 px outer margins and an 8 px gap: width 250 gives tabWidth 109, so the
        // second tab starts at left+129 and ends at left+238, 12 px from the right edge.
        int tabWidth = (layout.width - 32) / 2;
        DaltevelUi.button(graphics, font, messageTabLabel(), layout.left + 12, y, tabWidth, 24,
                tab == Tab.MESSAGES ? 0xFF39C5BB : 0xFF9BACBF, mouseX, mouseY);
        DaltevelUi.button(graphics, font, Component.literal("QUESTS"), layout.left + 20 + tabWidth, y, tabWidth, 24,
                tab == Tab.QUESTS ? 0xFFFF6FAF : 0xFF9BACBF, mouseX, mouseY);
    }

    private void renderList(GuiGraphics graphics, PhoneLayout layout, int mouseX, int mouseY) {
        int x = layout.left + 12;
        int y = layout.top + 84;
        int listWidth = layout.width - 24;
        int listHeight = layout.height - 104;
        // Typed as List<?> only for the size checks; each row fetches its typed element from the
        // matching list.
        List<?> values = tab == Tab.MESSAGES ? unlockedMessages() : DaltevelPhoneData.QUESTS;
        // Returns before clamping, so scroll and selected keep their old values while the list is
        // empty.
        if (values.isEmpty()) {
            DaltevelUi.centered(graphics, font, "NO SIGNAL", layout.left + layout.width / 2, y + 28, DaltevelUi.MUTED);
            return;
        }

        int rowHeight = layout.compact ? 38 : 46;
        // At least two rows are shown even when the list area is shorter; a non-compact 460 px
        // phone has listHeight 356, giving 7 rows.
        int visible = Math.max(2, listHeight / rowHeight);
        // Clamps scroll to 0..size-visible every frame, since the list can change size: 10 entries
        // with 7 visible allow scroll 0 to 3.
        scroll = Math.max(0, Math.min(scroll, Math.max(0, values.size() - visible)));
        selected = Math.min(selected, values.size() - 1);

        for (int row = 0; row < visible && scroll + row < values.size(); row++) {
            int index = scroll + row;
            int rowY = y + row * rowHeight;
            if (tab == Tab.MESSAGES) {
                // Row height minus 4 leaves a 4 px gap between cards.
                renderMessageRow(graphics, unlockedMessages().get(index), x, rowY, listWidth, rowHeight - 4, mouseX, mouseY);
            } else {
                renderQuestRow(graphics, DaltevelPhoneData.QUESTS.get(index), x, rowY, listWidth, rowHeight - 4, mouseX, mouseY);
            }
        }

        if (values.size() > visible) {
            int barX = layout.left + layout.width - 9;
            // The thumb height follows the visible share of the list, at least 14 px: 356 * 7 / 10
            // = 249.
            int thumbHeight = Math.max(14, listHeight * visible / values.size());
            // Kept at least 1 so the division below can never be by zero.
            int maxScroll = Math.max(1, values.size() - visible);
            // At the last position the thumb sits at the bottom: scroll 3 of 3 gives y + (356 -
            // 249) = y + 107.
            int thumbY = y + (listHeight - thumbHeight) * scroll / maxScroll;
            graphics.fill(barX, y, barX + 2, y + listHeight, DaltevelUi.DIVIDER);
            graphics.fill(barX - 1, thumbY, barX + 3, thumbY + thumbHeight, 0xFF39C5BB);
        }
    }

    private void renderMessageRow(GuiGraphics graphics, DaltevelPhoneData.Message message,
                                  int x, int y, int width, int height, int mouseX, int mouseY) {
        boolean hovered = DaltevelUi.inside(mouseX, mouseY, x, y, width, height);
        // Hovering overrides the message's own accent colour.
        DaltevelUi.roundedCard(graphics, x, y, width, height, hovered ? 0xFFFF6FAF : message.accent());
        // A message counts as unread until its id is set under this profile key, the same key
        // readSelectedMessage checks.
        boolean unread = !DaltevelProfile.hasBit(minecraft.player, "daltevel_phone_v9", message.id());
        graphics.drawString(font, DaltevelUi.fit(font, message.sender(), width - 62), x + 13, y + 8, DaltevelUi.TEXT, false);
        graphics.drawString(font, DaltevelUi.fit(font, message.subject(), width - 48), x + 13, y + 22, DaltevelUi.MUTED, false);
        if (unread) {
            DaltevelUi.pill(graphics, font, "NEW", x + width - 48, y + (height - 20) / 2, 38, 20, 0xFFFF6FAF);
        } else {
            graphics.drawString(font, ">", x + width - 22, y + (height - font.lineHeight) / 2,
                    0xFF39C5BB, false);
        }
    }

    private void renderQuestRow(GuiGraphics graphics, DaltevelPhoneData.Quest quest,
                                int x, int y, int width, int height, int mouseX, int mouseY) {
        // Colour precedence is claimed, then complete, then active; hovering overrides all three.
        int accent = quest.claimed(minecraft.player) ? 0xFF9BACBF
                : quest.complete(minecraft.player) ? 0xFF62D58A : 0xFFFF6FAF;
        if (DaltevelUi.inside(mouseX, mouseY, x, y, width, height)) {
            accent = 0xFF39C5BB;
        }
        DaltevelUi.roundedCard(graphics, x, y, width, height, accent);
        graphics.drawString(font, DaltevelUi.fit(font, quest.title(), width - 62), x + 13, y + 8, DaltevelUi.TEXT, false);
        String progressText = quest.progress(minecraft.player) + " / " + quest.target();
        graphics.drawString(font, progressText, x + 13, y + 22, DaltevelUi.MUTED, false);
        // The status label follows the same precedence as the accent colour.
        String state = quest.claimed(minecraft.player) ? "DONE"
                : quest.complete(minecraft.player) ? "READY" : "ACTIVE";
        DaltevelUi.pill(graphics, font, state, x + width - 57, y + (height - 20) / 2, 47, 20, accent);
    }

    private void renderMessageDetail(GuiGraphics graphics, PhoneLayout layout, int mouseX, int mouseY) {
        List<DaltevelPhoneData.Message> messages = unlockedMessages();
        // Leaves the detail view when no message is unlocked; the next frame draws the list
        // instead.
        if (messages.isEmpty()) {
            detail = false;
            return;
        }
        selected = Math.min(selected, messages.size() - 1);
        DaltevelPhoneData.Message message = messages.get(selected);
        int x = layout.left + 14;
        int y = layout.top + 56;
        int contentWidth = layout.width - 28;

        graphics.drawString(font, message.sender(), x + 4, y, message.accent(), false);
        graphics.drawString(font, DaltevelUi.fit(font, message.subject(), contentWidth - 8),
                x + 4, y + 20, DaltevelUi.TEXT, false);
        graphics.fill(x + 4, y + 36, x + contentWidth - 4, y + 38, DaltevelUi.DIVIDER);

        int bodyY = y + 52;
        DaltevelUi.wrapped(graphics, font, Component.literal(message.body()), x + 4, bodyY,
                contentWidth - 8, layout.compact ? 13 : 16, DaltevelUi.MUTED,
                Math.max(4, (layout.height - 145) / (layout.compact ? 13 : 16)));
        // Same rectangle that mouseClicked tests as the bottom button.
        DaltevelUi.button(graphics, font, Component.literal("BACK TO MESSAGES"), x,
                layout.top + layout.height - 42, contentWidth, 25, message.accent(), mouseX, mouseY);
    }

    private void renderQuestDetail(GuiGraphics graphics, PhoneLayout layout, int mouseX, int mouseY) {
        // Clamps selected to the last quest index before reading the entry.
        DaltevelPhoneData.Quest quest = DaltevelPhoneData.QUESTS.get(Math.min(selected, DaltevelPhoneData.QUESTS.size() - 1));
        int x = layout.left + 14;
        int y = layout.top + 56;
        int contentWidth = layout.width - 28;
        int accent = quest.claimed(minecraft.player) ? 0xFF9BACBF
                : quest.complete(minecraft.player) ? 0xFF62D58A : 0xFFFF6FAF;

        graphics.drawString(font, "MISSION", x + 4, y, accent, false);
        graphics.drawString(font, DaltevelUi.fit(font, quest.title(), contentWidth - 8),
                x + 4, y + 20, DaltevelUi.TEXT, false);
        DaltevelUi.wrapped(graphics, font, Component.literal(quest.description()), x + 4, y + 48,
                contentWidth - 8, layout.compact ? 13 : 16, DaltevelUi.MUTED, 6);

        int barY = layout.top + layout.height - 98;
        graphics.fill(x + 4, barY, x + contentWidth - 4, barY + 7, DaltevelUi.DIVIDER);
        // Multiplies before dividing so integer division keeps precision: 214 px of track with
        // progress 3 of 5 fills 128 px.
        graphics.fill(x + 4, barY, x + 4 + (contentWidth - 8) * quest.progress(minecraft.player) / quest.target(),
                barY + 7, accent);
        String reward = quest.claimed(minecraft.player) ? "REWARD CLAIMED" : quest.crystals() + " CRYSTALS";
        graphics.drawString(font, reward, x + 4, barY + 17,
                quest.claimed(minecraft.player) ? DaltevelUi.MUTED : 0xFFFFC857, false);

        int buttonY = layout.top + layout.height - 42;
        // The claim button replaces the back button only while the quest is complete and
        // unclaimed, the same test mouseClicked applies to this spot.
        if (quest.complete(minecraft.player) && !quest.claimed(minecraft.player)) {
            DaltevelUi.button(graphics, font, Component.literal("CLAIM REWARD"), x, buttonY,
                    contentWidth, 25, 0xFF62D58A, mouseX, mouseY);
        } else {
            DaltevelUi.button(graphics, font, Component.literal("BACK TO QUESTS"), x, buttonY,
                    contentWidth, 25, accent, mouseX, mouseY);
        }
    }

    private Component messageTabLabel() {
        int unread = minecraft.player == null ? 0 : DaltevelPhoneData.unreadCount(minecraft.player);
        // The count is appended only when at least one message is unread.
        return Component.literal(unread > 0 ? "MESSAGES  " + unread : "MESSAGES");
    }

    /**
     * Rebuilt on every call, keeping the order of MESSAGES but only the entries unlocked for the
     * player.
     */
    private List<DaltevelPhoneData.Message> unlockedMessages() {
        return DaltevelPhoneData.MESSAGES.stream()
                .filter(message -> message.unlocked(minecraft.player))
                .toList();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button is handled here.
        if (button != 0) return super.mouseClicked(mouseX, mouseY, button);
        PhoneLayout layout = layout();
        if (detail) {
            // The 36 px header strip of the inner screen acts as a back control in detail view.
            if (DaltevelUi.inside(mouseX, mouseY, layout.left + 8, layout.top + 8, layout.width - 16, 36)) {
                detail = false;
                DaltevelMenuAudio.click();
                return true;
            }
            int buttonY = layout.top + layout.height - 42;
            if (DaltevelUi.inside(mouseX, mouseY, layout.left + 14, buttonY, layout.width - 28, 25)) {
                if (tab == Tab.QUESTS) {
                    DaltevelPhoneData.Quest quest = DaltevelPhoneData.QUESTS.get(selected);
                    if (quest.complete(minecraft.player) && !quest.claimed(minecraft.player)) {
                        // Claiming leaves the detail view open; the button turns back into "BACK
                        // TO QUESTS" once the profile reports the quest as claimed.
                        DaltevelUi.sendCommand("daltevel quest claim " + quest.id());
                        DaltevelMenuAudio.confirm();
                    } else {
                        detail = false;
                        DaltevelMenuAudio.click();
                    }
                } else {
                    detail = false;
                    DaltevelMenuAudio.click();
                }
                return true;
            }
            // Clicks elsewhere in the detail view go to the default handling.
            return super.mouseClicked(mouseX, mouseY, button);
        }

        int tabY = layout.top + 52;
        int tabWidth = (layout.width - 32) / 2;
        if (DaltevelUi.inside(mouseX, mouseY, layout.left + 12, tabY, tabWidth, 24)) {
            tab = Tab.MESSAGES;
            // Selection and scroll reset because the old indices refer to the other tab's list.
            selected = 0;
            scroll = 0;
            DaltevelMenuAudio.click();
            return true;
        }
        if (DaltevelUi.inside(mouseX, mouseY, layout.left + 20 + tabWidth, tabY, tabWidth, 24)) {
            tab = Tab.QUESTS;
            selected = 0;
            scroll = 0;
            DaltevelMenuAudio.click();
            return true;
        }

        int listY = layout.top + 84;
        int rowHeight = layout.compact ? 38 : 46;
        int listHeight = layout.height - 104;
        if (DaltevelUi.inside(mouseX, mouseY, layout.left + 12, listY, layout.width - 24, listHeight)) {
            // Maps the click to a row and offsets it by scroll: 100 px below listY with 46 px rows
            // is row 2, and with scroll 3 that is entry 5.
            int index = scroll + (int) (mouseY - listY) / rowHeight;
            int size = tab == Tab.MESSAGES ? unlockedMessages().size() : DaltevelPhoneData.QUESTS.size();
            if (index >= 0 && index < size) {
                selected = index;
                detail = true;
                // Opening a message asks the server to mark it read.
                if (tab == Tab.MESSAGES) readSelectedMessage();
                DaltevelMenuAudio.click();
            }
            // Clicks inside the list area are consumed even when they fall below the last row.
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    private void readSelectedMessage() {
        List<DaltevelPhoneData.Message> messages = unlockedMessages();
        // Guards against a selection that no longer fits the unlocked list.
        if (selected >= messages.size()) return;
        DaltevelPhoneData.Message message = messages.get(selected);
        // The command is sent only while the read bit is still unset.
        if (!DaltevelProfile.hasBit(minecraft.player, "daltevel_phone_v9", message.id())) {
            DaltevelUi.sendCommand("daltevel phone read " + message.id());
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // In detail view the wheel is consumed and does nothing.
        if (detail) return true;
        int size = tab == Tab.MESSAGES ? unlockedMessages().size() : DaltevelPhoneData.QUESTS.size();
        // Same visible-row formula as renderList, so both clamp scroll to the same maximum.
        int visible = Math.max(2, (layout().height - 104) / (layout().compact ? 38 : 46));
        // Each wheel event moves one row whatever its amount; a negative amount scrolls down.
        scroll = Math.max(0, Math.min(Math.max(0, size - visible), scroll + (verticalAmount < 0 ? 1 : -1)));
        return true;
    }

    private PhoneLayout layout() {
        // The height budget is at least 210 px even on shorter screens, so the phone may overflow
        // them.
        int available = Math.max(210, height - 12);
        int phoneHeight = Math.min(460, available);
        // Preferred width is 72% of the height: 460 gives 331, which the next line caps at 330.
        int preferredWidth = phoneHeight * 72 / 100;
        // Width is capped at 330 and at the screen width minus 16 px, and raised to at least 190
        // when the screen allows it.
        int phoneWidth = Math.min(Math.min(330, width - 16), Math.max(190, preferredWidth));
        int left = (width - phoneWidth) / 2;
        int top = (height - phoneHeight) / 2;
        // Phones shorter than 340 px use compact row and line heights.
        return new PhoneLayout(left, top, phoneWidth, phoneHeight, phoneHeight < 340);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private record PhoneLayout(int left, int top, int width, int height, boolean compact) {}
}
