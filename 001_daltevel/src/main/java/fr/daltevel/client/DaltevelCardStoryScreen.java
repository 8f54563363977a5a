/*
 * Shows a three-page side story for one card, part 1 or 2, and asks the server once per screen
 * instance to grant the first-read reward. Part 1 needs the card owned; part 2 also needs it
 * trained. Locked parts show only a message and a BACK button. render and mouseClicked compute the
 * same panel and button rectangles, so their constants must stay in step.
 */
package fr.daltevel.client;

import fr.daltevel.client.DaltevelCardCatalog.CardEntry;
import fr.daltevel.gameplay.DaltevelCardCollection;
import fr.daltevel.gameplay.DaltevelCardCollection.CardState;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class DaltevelCardStoryScreen extends Screen {
    private final Screen parent;
    private final int cardIndex;
    private final int part;
    /**
     * Zero-based page within the three-page story. It starts at 0 and is changed only by the
     * PREVIOUS and NEXT buttons.
     */
    private int page;
    /**
     * Set after the reward command is sent. init runs again when the window is resized, and
     * without this flag the command would be resent.
     */
    private boolean rewardRequested;

    public DaltevelCardStoryScreen(final Screen parent, final int cardIndex, final int part) {
        super(Component.literal("Card Side Story"));
        this.parent = parent;
        this.cardIndex = cardIndex;
        this.part = part;
    }

    /**
     * Runs when the screen opens and on each resize. It sends the story command only for an
     * unlocked part that the state does not yet mark as read.
     */
    @Override
    protected void init() {
        if (this.rewardRequested || this.minecraft.player == null) return;
        final CardState state = DaltevelCardCollection.get(this.minecraft.player, this.cardIndex);
        final boolean alreadyRead = this.part == 1 ? state.storyOne() : state.storyTwo();
        // Part 1 needs ownership only. Part 2 also needs the card to be trained.
        final boolean unlocked = state.owned() && (this.part == 1 || state.trained());
        if (unlocked && !alreadyRead) {
            DaltevelUi.sendCommand("daltevel card story " + this.cardIndex + " " + this.part);
            this.rewardRequested = true;
        }
    }

    @Override
    public void render(final GuiGraphics graphics, final int mouseX, final int mouseY, final float partialTick) {
        DaltevelUi.backdrop(graphics, this.width, this.height);
        final int panelWidth = Math.min(720, this.width - 18);
        final int panelHeight = Math.min(410, this.height - 18);
        final int left = (this.width - panelWidth) / 2;
        final int top = (this.height - panelHeight) / 2;
        // Compact mode shrinks the header from 62 to 48, the portrait from 142 to 78, and the text
        // spacing.
        final boolean compact = panelWidth < 560 || panelHeight < 320;
        final CardEntry card = DaltevelCardCatalog.byIndex(this.cardIndex);
        final CardState state = DaltevelCardCollection.get(this.minecraft.player, this.cardIndex);
        final boolean unlocked = state.owned() && (this.part == 1 || state.trained());
        DaltevelUi.softPanel(graphics, left, top, panelWidth, panelHeight);
        final int header = compact ? 48 : 62;
        graphics.fillGradient(left + 6, top + 6, left + panelWidth - 6, top + header, 0xFFCDF7F4, 0xFFFFDDEC);
        graphics.drawString(this.font, card.characterName(), left + 20, top + 15, card.attribute().color(), false);
        graphics.drawString(this.font, DaltevelUi.fit(this.font, card.name().getString(), panelWidth - 150), left + 20, top + 31, DaltevelUi.TEXT, false);
        final String partLabel = "SIDE STORY " + this.part;
        graphics.drawString(this.font, partLabel, left + panelWidth - this.font.width(partLabel) - 20, top + 20, 0xFFFF6FAF, false);
        // A locked part skips the portrait, text and paging. The BACK button here matches the
        // rectangle tested first in mouseClicked.
        if (!unlocked) {
            DaltevelUi.centered(graphics, this.font, this.part == 2 ? "TRAIN THIS CARD TO UNLOCK PART 2" : "CARD NOT OWNED", this.width / 2, top + panelHeight / 2 - 8, DaltevelUi.MUTED);
            DaltevelUi.button(graphics, this.font, Component.literal("BACK"), this.width / 2 - 65, top + panelHeight - 40, 130, 25, 0xFF39C5BB, mouseX, mouseY);
            return;
        }
        final int portrait = compact ? 78 : 142;
        final int artX = left + 18;
        final int artY = top + header + 18;
        graphics.fill(artX - 3, artY - 3, artX + portrait + 3, artY + portrait + 3, card.color());
        // Part 2 always shows trained art. Part 1 shows it only if the card is already trained.
        DaltevelCardArt.blit(graphics, card, this.part == 2 || state.trained(), artX, artY, portrait, portrait);
        final int textX = artX + portrait + 20;
        final int textWidth = left + panelWidth - 24 - textX;
        final String[] pages = this.pages(card);
        graphics.drawString(this.font, this.chapterTitle(card), textX, artY + 2, card.attribute().color(), false);
        DaltevelUi.wrapped(graphics, this.font, Component.literal(pages[this.page]), textX, artY + 27, textWidth, compact ? 12 : 16, DaltevelUi.TEXT, compact ? 9 : 12);
        final String reward = this.part == 1 ? "FIRST READ  +25 CRYSTALS  +20 CHARACTER EXP" : "FIRST READ  +50 CRYSTALS  +40 CHARACTER EXP";
        DaltevelUi.pill(graphics, this.font, reward, textX, top + panelHeight - 74, Math.min(textWidth, this.font.width(reward) + 24), 22, 0xFF62D58A);
        final int buttonY = top + panelHeight - 40;
        if (this.page > 0) {
            DaltevelUi.button(graphics, this.font, Component.literal("PREVIOUS"), left + 20, buttonY, 110, 25, 0xFF39C5BB, mouseX, mouseY);
        }
        // On the last page the right button reads CLOSE and turns green. With three pages, page 2
        // is the last.
        final String next = this.page + 1 < pages.length ? "NEXT" : "CLOSE";
        DaltevelUi.button(graphics, this.font, Component.literal(next), left + panelWidth - 130, buttonY, 110, 25, this.page + 1 < pages.length ? 0xFFFF6FAF : 0xFF62D58A, mouseX, mouseY);
        DaltevelUi.centered(graphics, this.font, (this.page + 1) + " / " + pages.length, this.width / 2, buttonY + 8, DaltevelUi.MUTED);
    }

    /**
     * Part 1 is titled after the card title; part 2 after its skill name.
     */
    private String chapterTitle(final CardEntry card) {
        return this.part == 1 ? "Before the memory: " + card.title() : "After training: " + card.skillName();
    }

    /**
     * Builds the story text from the card's character, title, skill and group names, with
     * underscores in the group shown as spaces. Each part returns exactly three pages, which
     * mouseClicked relies on.
     */
    private String[] pages(final CardEntry card) {
        final String unit = card.group().replace('_', ' ');
        if (this.part == 1) return new String[]{
            card.characterName() + " finds a quiet moment before the next " + unit + " rehearsal. The memory called \"" + card.title() + "\" feels unfinished, as though one important note is still missing.",
            "Instead of forcing an answer, you stay and listen. " + card.characterName() + " speaks about what this card means, not as a perfect performance, but as a feeling worth protecting.",
            "When the conversation ends, the illustration no longer feels frozen in time. It has become part of your shared DALTEVEL, and a small light remains where the final words were spoken."
        };
        return new String[]{
            "The trained memory opens with a different atmosphere. " + card.characterName() + " has grown since your first conversation, but still remembers the uncertainty hidden behind \"" + card.title() + "\".",
            "Together you revisit the moment through the skill \"" + card.skillName() + "\". What once felt like a weakness becomes something that can support the rest of " + unit + ".",
            card.characterName() + " thanks you for remembering both versions of the story: the person who was still searching and the person moving forward now. The two illustrations finally belong to one complete memory."
        };
    }

    @Override
    public boolean mouseClicked(final double mouseX, final double mouseY, final int button) {
        // Non-left buttons go to the default handling.
        if (button != 0) return super.mouseClicked(mouseX, mouseY, button);
        final int panelWidth = Math.min(720, this.width - 18);
        final int panelHeight = Math.min(410, this.height - 18);
        final int left = (this.width - panelWidth) / 2;
        final int top = (this.height - panelHeight) / 2;
        final int buttonY = top + panelHeight - 40;
        final CardState state = DaltevelCardCollection.get(this.minecraft.player, this.cardIndex);
        final boolean unlocked = state.owned() && (this.part == 1 || state.trained());
        // The BACK rectangle is tested only when the part is locked.
        if (!unlocked && DaltevelUi.inside(mouseX, mouseY, this.width / 2 - 65, buttonY, 130, 25)) {
            this.onClose();
            return true;
        }
        // PREVIOUS responds only when it is drawn, which is when page is above 0.
        if (this.page > 0 && DaltevelUi.inside(mouseX, mouseY, left + 20, buttonY, 110, 25)) {
            this.page--;
            DaltevelMenuAudio.click();
            return true;
        }
        if (DaltevelUi.inside(mouseX, mouseY, left + panelWidth - 130, buttonY, 110, 25)) {
            DaltevelMenuAudio.click();
            // page < 2 advances through the three pages. On page 2 the same button closes the
            // screen.
            if (this.page < 2) {
                this.page++;
            } else {
                this.onClose();
            }
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * Returns to the parent screen, which is the detail screen when opened from there.
     */
    @Override
    public void onClose() {
        this.minecraft.setScreen(this.parent);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
