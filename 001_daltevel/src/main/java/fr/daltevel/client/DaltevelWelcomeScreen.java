/*
 * Shows a three-page, non-pausing welcome dialog that the player clicks through. render draws the
 * panel and the text for the current page, and mouseClicked moves the page counter back or forward
 * using the same layout arithmetic. Escape is disabled, so the dialog closes from the last page,
 * after it sends the "daltevel memories welcome" command.
 */
package fr.daltevel.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class DaltevelWelcomeScreen extends Screen {
    /**
     * Current page, from 0 to 2; any value above 1 shows the final text and the enter button.
     */
    private int page;
    private int age;

    public DaltevelWelcomeScreen() { super(Component.literal("A New Connection")); }

    @Override public void tick() { age++; }

    @Override public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        DaltevelUi.backdrop(graphics, width, height);
        // The panel is at most 610 by 350 and keeps a 9-pixel margin on each side of small
        // windows, so a 400-wide window gives w 382 and x 9. mouseClicked repeats these formulas,
        // so both must change together or clicks will miss the drawn buttons.
        int w = Math.min(610, width - 18), h = Math.min(350, height - 18);
        int x = (width - w) / 2, y = (height - h) / 2;
        DaltevelUi.softPanel(graphics, x, y, w, h);
        graphics.fillGradient(x + 8, y + 8, x + w - 8, y + 92, 0xFFCDF7F4, 0xFFFFDDEC);
        graphics.drawString(font, "PROJECT DALTEVEL", x + 24, y + 22, DaltevelUi.TEXT, false);
        graphics.drawString(font, "A NEW CONNECTION", x + 24, y + 42, 0xFFFF6FAF, false);
        graphics.drawString(font, "MEMORIES ACROSS THE DALTEVEL  /  V11", x + 24, y + 61, 0xFF39C5BB, false);
        String title = switch (page) {
            case 0 -> "A voice reaches your world";
            case 1 -> "Your journey begins softly";
            default -> "This DALTEVEL will remember you";
        };
        String body = switch (page) {
            case 0 -> "A quiet signal crosses the Overworld. Miku cannot remember every song yet, but she recognizes the person listening on the other side.";
            case 1 -> "Press K for your DALTEVEL menu, J for messages and quests, and P for comfort options. Nothing in the options menu changes progression or grants cheats.";
            default -> "Explore each DALTEVEL, meet its characters and keep the memories you create. A first fragment and Miku's letter are waiting in your inventory.";
        };
        graphics.drawString(font, title, x + 30, y + 116, DaltevelUi.TEXT, false);
        DaltevelUi.wrapped(graphics, font, Component.literal(body), x + 30, y + 143, w - 60, 16, DaltevelUi.MUTED, 6);
        // Both buttons sit 42 pixels above the panel's bottom edge, and the page counter is
        // centred between them.
        int by = y + h - 42;
        if (page > 0) DaltevelUi.button(graphics, font, Component.literal("BACK"), x + 24, by, 94, 26, 0xFF39C5BB, mouseX, mouseY);
        String label = page < 2 ? "CONTINUE" : "ENTER THE DALTEVEL";
        DaltevelUi.button(graphics, font, Component.literal(label), x + w - 174, by, 150, 26,
                page < 2 ? 0xFFFF6FAF : 0xFF62D58A, mouseX, mouseY);
        DaltevelUi.centered(graphics, font, (page + 1) + " / 3", width / 2, by + 8, DaltevelUi.MUTED);
    }

    @Override public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0) return super.mouseClicked(mouseX, mouseY, button);
        int w = Math.min(610, width - 18), h = Math.min(350, height - 18);
        int x = (width - w) / 2, y = (height - h) / 2, by = y + h - 42;
        // BACK is only drawn from page 1 on, so the click test carries the same page guard.
        if (page > 0 && DaltevelUi.inside(mouseX, mouseY, x + 24, by, 94, 26)) { page--; DaltevelMenuAudio.click(); return true; }
        if (DaltevelUi.inside(mouseX, mouseY, x + w - 174, by, 150, 26)) {
            DaltevelMenuAudio.confirm();
            // The command is sent before onClose, while the screen is still open.
            if (page < 2) page++; else { DaltevelUi.sendCommand("daltevel memories welcome"); onClose(); }
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * With Escape ignored, closing this screen normally goes through the final button and its
     * command.
     */
    @Override public boolean shouldCloseOnEsc() { return false; }
    @Override public boolean isPauseScreen() { return false; }
}
