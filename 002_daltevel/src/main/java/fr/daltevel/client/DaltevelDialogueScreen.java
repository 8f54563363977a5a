/*
 * Draws a conversation panel for one NPC: a live entity portrait on the left, the profile's name
 * and a wrapped dialogue line on the right, and Next and Close buttons below. The only mutable
 * state is lineIndex. mouseClicked advances it, and dialogueLine reads it on every frame, so the
 * text changes on the next render without rebuilding anything. dialogueLine uses the profile's own
 * key by default, but it swaps in campaign-dependent lines for Miku and for the last line once a
 * quest is done. The button rectangles are computed in both render and mouseClicked, and the two
 * copies must stay identical.
 */
package fr.daltevel.client;

import fr.daltevel.entity.DaltevelNpc;
import fr.daltevel.entity.DaltevelNpcProfile;
import fr.daltevel.gameplay.DaltevelV10Campaign;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public final class DaltevelDialogueScreen extends Screen {
    private final DaltevelNpc npc;
    /**
     * Current line, kept in 0 to 9 by the modulo in mouseClicked; starts at 0 each time the screen
     * is created.
     */
    private int lineIndex;

    public DaltevelDialogueScreen(DaltevelNpc npc) {
        super(Component.translatable(npc.profile().nameKey()));
        this.npc = npc;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        DaltevelUi.backdrop(graphics, width, height);
        // The panel is capped at 700 by 330 but shrinks to leave a 14-pixel margin on each side.
        // For a 400-wide window, w is 372, and the portrait computed below takes min(210, 124) =
        // 124 of it.
        int w = Math.min(700, width - 28);
        int h = Math.min(330, height - 28);
        int x = (width - w) / 2;
        int y = (height - h) / 2;
        DaltevelUi.panel(graphics, x, y, w, h);
        int portraitW = Math.min(210, w / 3);
        graphics.fill(x + 12, y + 12, x + portraitW, y + h - 12, 0xAA080E1B);
        graphics.fill(x + 12, y + 12, x + portraitW, y + 16, accent());
        InventoryScreen.renderEntityInInventoryFollowsMouse(graphics, x + 24, y + 26, x + portraitW - 10, y + h - 28,
                78, 0.05f, mouseX, mouseY, npc);

        int textX = x + portraitW + 20;
        int textW = w - portraitW - 38;
        graphics.drawString(font, title, textX, y + 24, accent(), false);
        graphics.drawString(font, Component.translatable("screen.daltevel.dialogue.unit"), textX, y + 40, 0xFF8FA1BA, false);
        graphics.fill(textX, y + 60, x + w - 18, y + 62, accent());
        int lineY = y + 82;
        Component line = dialogueLine();
        for (FormattedCharSequence wrapped : font.split(line, textW)) {
            graphics.drawString(font, wrapped, textX, lineY, 0xFFF5FAFF, false);
            lineY += 12;
        }
        int buttonY = y + h - 48;
        DaltevelUi.button(graphics, font, Component.translatable("screen.daltevel.dialogue.next"), textX, buttonY, 126, 25,
                accent(), mouseX, mouseY);
        DaltevelUi.button(graphics, font, Component.translatable("screen.daltevel.dialogue.close"), textX + 136, buttonY, 126,
                25, 0xFF586A82, mouseX, mouseY);
    }

    /**
     * This is a switch expression over the profile enum with no default, so it must name every
     * constant. Adding a profile without a case here stops compilation.
     */
    private int accent() {
        return switch (npc.profile()) {
            case ICHIKA -> 0xFF446DDB;
            case SAKI -> 0xFFFFD45C;
            case HONAMI -> 0xFFE9A5A5;
            case SHIHO -> 0xFF73A86A;
            case MINORI, HARUKA, AIRI, SHIZUKU -> 0xFF62D58A;
            case KOHANE, AN, AKITO, TOYA -> 0xFFFF7BB8;
            case TSUKASA, EMU, NENE, RUI -> 0xFFFFC857;
            case KANADE, MAFUYU, ENA, MIZUKI -> 0xFF8B5CF6;
            case MIKU, RIN, LEN, LUKA, MEIKO, KAITO -> 0xFF39C5BB;
        };
    }

    private Component dialogueLine() {
        if (minecraft.player == null) return Component.translatable(npc.profile().dialogueKey(lineIndex));
        if (npc.profile() == DaltevelNpcProfile.MIKU && lineIndex >= 7) {
            if (DaltevelV10Campaign.finished(minecraft.player)) {
                int ending = Math.max(1, DaltevelV10Campaign.ending(minecraft.player));
                return Component.translatable("v10.dialogue.miku.ending." + ending);
            }
            if (DaltevelV10Campaign.mikuBond(minecraft.player) >= 20) return Component.translatable("v10.dialogue.miku.close");
            int first = DaltevelV10Campaign.choice(minecraft.player, 0);
            if (first == 1) return Component.translatable("v10.dialogue.miku.listen");
            if (first == 2) return Component.translatable("v10.dialogue.miku.reach");
        }
        if (lineIndex == 9 && DaltevelV10Campaign.questComplete(minecraft.player, npc.profile().ordinal())) {
            return Component.translatable("v10.dialogue.quest_complete");
        }
        return Component.translatable(npc.profile().dialogueKey(lineIndex));
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0) {
            // Same geometry as render, so the hit boxes match the drawn buttons; a change to one
            // must be mirrored in the other.
            int w = Math.min(700, width - 28);
            int h = Math.min(330, height - 28);
            int x = (width - w) / 2;
            int y = (height - h) / 2;
            int portraitW = Math.min(210, w / 3);
            int textX = x + portraitW + 20;
            int buttonY = y + h - 48;
            if (DaltevelUi.inside(mouseX, mouseY, textX, buttonY, 126, 25)) {
                lineIndex = (lineIndex + 1) % 10;
                return true;
            }
            if (DaltevelUi.inside(mouseX, mouseY, textX + 136, buttonY, 126, 25)) {
                onClose();
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
