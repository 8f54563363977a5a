/*
 * Full-screen detail view for one collected card. It draws art, stats and either an action grid or
 * an acquisition panel, and turns left clicks into server commands or sub-screens. render and
 * mouseClicked each recompute the same panel geometry from the screen size, so any layout constant
 * changed in one must be changed in the other. Card data comes from DaltevelCardCatalog and the
 * player's per-card state from DaltevelCardCollection. Both are re-read on every frame and every
 * click, so results of sent commands appear without reopening the screen.
 */
package fr.daltevel.client;

import fr.daltevel.client.DaltevelCardCatalog.CardEntry;
import fr.daltevel.gameplay.DaltevelCardCollection;
import fr.daltevel.gameplay.DaltevelCardCollection.CardState;
import fr.daltevel.gameplay.DaltevelProfile;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class DaltevelCardDetailScreen extends Screen {
    /**
     * Screen restored by onClose. Gallery and story screens opened from here receive this screen
     * as their parent, so closing them returns here.
     */
    private final Screen parent;
    /**
     * Used for the catalog lookup and the collection lookup, and appended as the last argument of
     * every command sent.
     */
    private final int cardIndex;

    public DaltevelCardDetailScreen(final Screen parent, final int cardIndex) {
        super(Component.literal("Card Details"));
        this.parent = parent;
        this.cardIndex = cardIndex;
    }

    /**
     * Draws one frame. It sizes a centred panel, picks the compact or full layout, and in the full
     * layout places art on the left and a stat column plus a 3-column button grid on the right.
     */
    @Override
    public void render(final GuiGraphics graphics, final int mouseX, final int mouseY, final float partialTick) {
        DaltevelUi.backdrop(graphics, this.width, this.height);
        // The panel keeps a 6-pixel margin on each side but is capped at 820x450. For a 854x480
        // screen this gives 820x450 with left=17 and top=15.
        final int panelWidth = Math.min(820, this.width - 12);
        final int panelHeight = Math.min(450, this.height - 12);
        final int left = (this.width - panelWidth) / 2;
        final int top = (this.height - panelHeight) / 2;
        final CardEntry card = DaltevelCardCatalog.byIndex(this.cardIndex);
        final CardState state = DaltevelCardCollection.get(this.minecraft.player, this.cardIndex);
        // Compact mode applies when the panel is narrower than 620 or shorter than 340.
        // mouseClicked uses the identical test, so clicks hit the same layout that was drawn.
        final boolean compact = panelWidth < 620 || panelHeight < 340;
        DaltevelUi.panel(graphics, left, top, panelWidth, panelHeight);

        if (compact) {
            this.renderCompact(graphics, left, top, panelWidth, panelHeight, card, state, mouseX, mouseY);
            return;
        }

        // Square art is capped by both height and half the width. With an 820x450 panel, min(414,
        // 410) gives 410.
        final int art = Math.min(panelHeight - 36, panelWidth / 2);
        DaltevelCardArt.blit(graphics, card, state.trained(), left + 18, top + 18, art, art);
        // A translucent strip straddles the art's lower edge, from 20 pixels above to 18 below, so
        // the name and stars stay readable.
        graphics.fill(left + 18, top + art - 20, left + 18 + art, top + art + 18, 0xD9101828);
        graphics.drawString(this.font, DaltevelUi.fit(this.font, card.name().getString(), art - 22), left + 29, top + art - 12, 0xFFFFFFFF, false);
        graphics.drawString(this.font, card.stars(), left + 29, top + art + 2, card.color(), false);

        final int x = left + art + 38;
        final int y = top + 26;
        graphics.drawString(this.font, Component.literal(card.characterName()), x, y, card.attribute().color(), false);
        graphics.drawString(this.font, Component.literal(card.group().replace('_', ' ')), x, y + 16, 0xFFAAB8CF, false);
        graphics.drawString(this.font, Component.literal("Lv. " + state.level() + " / " + card.maxLevel()), x, y + 43, 0xFFFFFFFF, false);
        graphics.drawString(this.font, Component.literal("Talent  " + DaltevelCardCollection.talent(card, state)), x, y + 59, 0xFFFFD166, false);
        // Width left for text between the stat column's x and an 18-pixel right margin. fit uses
        // it to trim lines that could overflow.
        final int detailWidth = left + panelWidth - 18 - x;
        graphics.drawString(this.font, Component.literal(DaltevelUi.fit(this.font, card.skillName() + "  Lv." + state.skillLevel(), detailWidth)), x, y + 79, 0xFFFF6FAF, false);
        graphics.drawString(this.font, Component.literal("Mastery Rank  " + state.mastery() + " / 5"), x, y + 95, 0xFF39C5BB, false);
        graphics.drawString(this.font, Component.literal(state.trained() ? "TRAINED" : "UNTRAINED"), x, y + 111, state.trained() ? 0xFF62D58A : 0xFF8B97A8, false);
        graphics.drawString(this.font, Component.literal("Copies: " + state.copies()), x, y + 127, 0xFFAAB8CF, false);
        final String wish = "Wish Pieces: " + DaltevelProfile.get(this.minecraft.player, "daltevel_wish_p") + "  Jewels: " + DaltevelProfile.get(this.minecraft.player, "daltevel_wish_j");
        graphics.drawString(this.font, Component.literal(DaltevelUi.fit(this.font, wish, detailWidth)), x, y + 147, 0xFFFFC857, false);
        // A card that is not owned gets the acquisition panel instead of the action grid. The
        // early return means no action buttons are drawn.
        if (!state.owned()) {
            this.renderMissingActions(graphics, card, x, y + 176, detailWidth, mouseX, mouseY);
            return;
        }
        // Order must match the actions array in mouseClicked index for index, because a click is
        // resolved by position only. Favorite and lock labels flip to show the current state.
        final String[] labels = {"LEVEL UP", "TRAIN", "SKILL UP", "MASTERY", state.favorite() ? "UNFAVORITE" : "FAVORITE", state.locked() ? "UNLOCK" : "LOCK", "STORY 1", "STORY 2", "GALLERY", "TAKE CARD"};
        final int[] colors = {0xFF446DDB, 0xFF62D58A, 0xFFFF6FAF, 0xFFFFC857, 0xFFFF76C7, 0xFF8B97A8, 0xFF39C5BB, 0xFF39C5BB, 0xFF9A7BFF, 0xFF62D58A};
        // Three columns with a 70-pixel floor. For panelWidth 820 and art 410, (820-410-72)/3
        // gives 112.
        final int buttonWidth = Math.max(70, (panelWidth - art - 72) / 3);
        // Ten buttons in three columns make four rows with a 30-pixel pitch. Index 9 (TAKE CARD)
        // sits alone at column 0, row 3, at y+266.
        for (int index = 0; index < labels.length; index++) {
            final int bx = x + (index % 3) * (buttonWidth + 6);
            final int by = y + 176 + (index / 3) * 30;
            DaltevelUi.button(graphics, this.font, Component.literal(labels[index]), bx, by, buttonWidth, 24, colors[index], mouseX, mouseY);
        }
    }

    /**
     * Layout for small screens: smaller art, stats in a 2-column grid of soft cards, and actions
     * in a 5-column grid.
     */
    private void renderCompact(final GuiGraphics graphics, final int left, final int top, final int panelWidth, final int panelHeight, final CardEntry card, final CardState state, final int mouseX, final int mouseY) {
        // Art is capped at 150 and at a third of the width. For a 415x228 panel, min(150, min(194,
        // 138)) gives 138.
        final int art = Math.min(150, Math.min(panelHeight - 34, panelWidth / 3));
        final int artX = left + 12;
        final int artY = top + 12;
        DaltevelCardArt.blit(graphics, card, state.trained(), artX, artY, art, art);
        graphics.fill(artX, artY + art - 31, artX + art, artY + art, 0xD9101828);
        graphics.drawString(this.font, DaltevelUi.fit(this.font, card.name().getString(), art - 16), artX + 8, artY + art - 25, 0xFFFFFFFF, false);
        graphics.drawString(this.font, card.stars(), artX + 8, artY + art - 12, card.color(), false);
        final int x = artX + art + 14;
        final int detailWidth = left + panelWidth - 12 - x;
        graphics.drawString(this.font, Component.literal(card.characterName()), x, top + 12, card.attribute().color(), false);
        graphics.drawString(this.font, Component.literal(card.group().replace('_', ' ')), x, top + 25, 0xFFAAB8CF, false);
        // Six stats fill two columns and three rows at a 25-pixel pitch. Colors below are matched
        // by index.
        final String[] labels = {
            "Lv. " + state.level() + "/" + card.maxLevel(),
            "Talent " + DaltevelCardCollection.talent(card, state),
            card.skillName() + " Lv." + state.skillLevel(),
            "Mastery " + state.mastery() + "/5",
            state.trained() ? "TRAINED" : "UNTRAINED",
            "Copies " + state.copies()
        };
        final int[] colors = {0xFFFFFFFF, 0xFFFFD166, 0xFFFF6FAF, 0xFF39C5BB, state.trained() ? 0xFF62D58A : 0xFF8B97A8, 0xFFAAB8CF};
        final int statGap = 5;
        // For detailWidth 239, each stat card is (239-5)/2 = 117 wide.
        final int statWidth = (detailWidth - statGap) / 2;
        for (int index = 0; index < labels.length; index++) {
            final int sx = x + (index % 2) * (statWidth + statGap);
            final int sy = top + 44 + (index / 2) * 25;
            DaltevelUi.softCard(graphics, sx, sy, statWidth, 21, colors[index]);
            graphics.drawString(this.font, DaltevelUi.fit(this.font, labels[index], statWidth - 13), sx + 8, sy + 7, colors[index], false);
        }
        graphics.drawString(this.font, Component.literal("Wish " + DaltevelProfile.get(this.minecraft.player, "daltevel_wish_p") + "  |  Jewels " + DaltevelProfile.get(this.minecraft.player, "daltevel_wish_j")), x, top + 122, 0xFFFFC857, false);
        if (!state.owned()) {
            this.renderMissingActions(graphics, card, x, top + 141, detailWidth, mouseX, mouseY);
            return;
        }
        // Same labels and colors as the full layout, in the same order as the click actions.
        final String[] buttonLabels = actionLabels(state);
        final int[] buttonColors = actionColors();
        final int buttonGap = 4;
        // Five buttons per row with four gaps between them. For detailWidth 239, (239-16)/5 gives
        // 44, so ten actions fill two rows at a 27-pixel pitch.
        final int buttonWidth = (detailWidth - buttonGap * 4) / 5;
        final int buttonY = top + 141;
        for (int index = 0; index < buttonLabels.length; index++) {
            final int bx = x + (index % 5) * (buttonWidth + buttonGap);
            final int by = buttonY + (index / 5) * 27;
            DaltevelUi.button(graphics, this.font, Component.literal(buttonLabels[index]), bx, by, buttonWidth, 22, buttonColors[index], mouseX, mouseY);
        }
        // The info card under the art takes the panel height left below it, less a 28-pixel
        // margin.
        final int infoY = artY + art + 8;
        DaltevelUi.softCard(graphics, artX, infoY, art, panelHeight - art - 28, card.attribute().color());
        DaltevelUi.wrapped(graphics, this.font, Component.literal("Right-click the physical card item to activate " + card.skillName() + "."), artX + 9, infoY + 10, art - 18, 11, DaltevelUi.TEXT, 4);
    }

    /**
     * Panel for unowned cards. Cards that DaltevelBannerCatalog says are not in a gacha pool are
     * treated as archive unlocks with a cost label; pool cards only get an informational button.
     * The button sits 52 pixels below y, which mouseClicked reproduces.
     */
    private void renderMissingActions(final GuiGraphics graphics, final CardEntry card, final int x, final int y, final int width, final int mouseX, final int mouseY) {
        final boolean archive = !DaltevelBannerCatalog.appearsInPool(card.index());
        DaltevelUi.softCard(graphics, x, y, width, 46, archive ? 0xFF39C5BB : 0xFFFF6FAF);
        DaltevelUi.wrapped(graphics, this.font, Component.literal(archive ? "Story or event reward. Unlock it from the Card Archive." : "This member is obtained from its original gacha pool."), x + 9, y + 7, width - 18, 11, DaltevelUi.TEXT, 2);
        final String label = archive ? "ARCHIVE UNLOCK  " + this.archiveCost(card) : "AVAILABLE IN GACHA";
        DaltevelUi.button(graphics, this.font, Component.literal(label), x, y + 52, width, 24, archive ? 0xFF62D58A : 0xFF8B97A8, mouseX, mouseY);
    }

    /**
     * Cost text by rarity: 1 is free, 2 and 3 cost wish pieces, and any other rarity value falls
     * to the jewel cost.
     */
    private String archiveCost(final CardEntry card) {
        return switch (card.rarity()) {
            case 1 -> "FREE";
            case 2 -> "30 WISH PIECES";
            case 3 -> "75 WISH PIECES";
            default -> "1 WISH JEWEL";
        };
    }

    private static String[] actionLabels(final CardState state) {
        return new String[]{"LEVEL UP", "TRAIN", "SKILL UP", "MASTERY", state.favorite() ? "UNFAVORITE" : "FAVORITE", state.locked() ? "UNLOCK" : "LOCK", "STORY 1", "STORY 2", "GALLERY", "TAKE CARD"};
    }

    private static int[] actionColors() {
        return new int[]{0xFF446DDB, 0xFF62D58A, 0xFFFF6FAF, 0xFFFFC857, 0xFFFF76C7, 0xFF8B97A8, 0xFF39C5BB, 0xFF39C5BB, 0xFF9A7BFF, 0xFF62D58A};
    }

    /**
     * Only the left button is handled here. Every other button, and any click that misses a drawn
     * button, goes to the default Screen handling.
     */
    @Override
    public boolean mouseClicked(final double mouseX, final double mouseY, final int button) {
        if (button != 0) {
            return super.mouseClicked(mouseX, mouseY, button);
        }
        final int panelWidth = Math.min(820, this.width - 12);
        final int panelHeight = Math.min(450, this.height - 12);
        final int left = (this.width - panelWidth) / 2;
        final int top = (this.height - panelHeight) / 2;
        final boolean compact = panelWidth < 620 || panelHeight < 340;
        final CardState state = DaltevelCardCollection.get(this.minecraft.player, this.cardIndex);

        if (!state.owned()) {
            // Repeats render's art and text-column geometry for the unowned case.
            final int art = compact ? Math.min(150, Math.min(panelHeight - 34, panelWidth / 3)) : Math.min(panelHeight - 36, panelWidth / 2);
            final int x = compact ? left + 12 + art + 14 : left + art + 38;
            final int detailWidth = left + panelWidth - (compact ? 12 : 18) - x;
            // The button's y is the panel base plus 52. Compact: top+141+52 = top+193. Full:
            // top+26+176+52 = top+254.
            final int actionY = compact ? top + 193 : top + 26 + 228;
            // Only archive cards react. The gacha-pool button is drawn but not clickable, and the
            // click falls through.
            if (!DaltevelBannerCatalog.appearsInPool(this.cardIndex) && DaltevelUi.inside(mouseX, mouseY, x, actionY, detailWidth, 24)) {
                DaltevelUi.sendCommand("daltevel card archive " + this.cardIndex);
                return true;
            }
            return super.mouseClicked(mouseX, mouseY, button);
        }

        if (compact) {
            final int art = Math.min(150, Math.min(panelHeight - 34, panelWidth / 3));
            final int x = left + 12 + art + 14;
            final int detailWidth = left + panelWidth - 12 - x;
            final int buttonGap = 4;
            final int buttonWidth = (detailWidth - buttonGap * 4) / 5;
            final int buttonY = top + 141;
            // Five columns, height 22 and row gap 5 give the same 27-pixel row pitch that
            // renderCompact draws.
            return this.clickActions(mouseX, mouseY, x, buttonY, 5, buttonWidth, 22, buttonGap, 5);
        }
        final int art = Math.min(panelHeight - 36, panelWidth / 2);
        final int x = left + art + 38;
        final int y = top + 26;
        final int buttonWidth = Math.max(70, (panelWidth - art - 72) / 3);
        // Index-aligned with the label arrays. "item" is the command word for the TAKE CARD
        // button.
        final String[] actions = {"level", "train", "skill", "mastery", "favorite", "lock", "story 1", "story 2", "gallery", "item"};
        for (int index = 0; index < actions.length; index++) {
            final int bx = x + (index % 3) * (buttonWidth + 6);
            final int by = y + 176 + (index / 3) * 30;
            if (DaltevelUi.inside(mouseX, mouseY, bx, by, buttonWidth, 24)) {
                this.activateAction(actions[index]);
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * Generic grid hit test: each cell is tried in label order and the first rectangle containing
     * the point triggers its action.
     */
    private boolean clickActions(final double mouseX, final double mouseY, final int x, final int y, final int columns, final int buttonWidth, final int buttonHeight, final int gap, final int rowGap) {
        final String[] actions = {"level", "train", "skill", "mastery", "favorite", "lock", "story 1", "story 2", "gallery", "item"};
        for (int index = 0; index < actions.length; index++) {
            final int bx = x + (index % columns) * (buttonWidth + gap);
            final int by = y + (index / columns) * (buttonHeight + rowGap);
            if (DaltevelUi.inside(mouseX, mouseY, bx, by, buttonWidth, buttonHeight)) {
                this.activateAction(actions[index]);
                return true;
            }
        }
        // Only reached after mouseClicked has filtered to button 0, so passing 0 keeps the
        // original button.
        return super.mouseClicked(mouseX, mouseY, 0);
    }

    /**
     * Gallery and both stories open local screens with this screen as parent. Every other action
     * becomes a command such as "daltevel card train 7".
     */
    private void activateAction(final String action) {
        DaltevelMenuAudio.click();
        if (action.equals("gallery")) {
            this.minecraft.setScreen(new DaltevelCardGalleryScreen(this, this.cardIndex));
        } else if (action.equals("story 1")) {
            this.minecraft.setScreen(new DaltevelCardStoryScreen(this, this.cardIndex, 1));
        } else if (action.equals("story 2")) {
            this.minecraft.setScreen(new DaltevelCardStoryScreen(this, this.cardIndex, 2));
        } else {
            DaltevelUi.sendCommand("daltevel card " + action + " " + this.cardIndex);
        }
    }

    @Override
    public void onClose() {
        this.minecraft.setScreen(this.parent);
    }

    /**
     * Returning false keeps the game running while this screen is open.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
