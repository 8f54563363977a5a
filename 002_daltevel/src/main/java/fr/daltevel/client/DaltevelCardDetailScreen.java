/*
 * Draws one card's detail panel from its catalog entry, the local player's collection state and
 * two profile values, and turns clicks into chat commands or a gallery screen. The panel is capped
 * at 820 by 450 and switches to a compact layout when narrower than 620 or shorter than 340.
 * Render and mouseClicked each recompute the same geometry, so any change to positions or sizes
 * must be made in both. Owned cards get ten action buttons; unowned cards get a notice and, when
 * the card is outside every banner pool, an archive unlock button. State is read fresh on every
 * frame and click, so a command's effect shows once the player's data changes.
 */
package fr.daltevel.client;

import fr.daltevel.gameplay.DaltevelCardCollection;
import fr.daltevel.gameplay.DaltevelProfile;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class DaltevelCardDetailScreen extends Screen {
    private final Screen parent;
    /**
     * Passed to DaltevelCardCatalog.byIndex and DaltevelCardCollection.get, and appended to every
     * command sent from this screen.
     */
    private final int cardIndex;

    public DaltevelCardDetailScreen(Screen parent, int cardIndex) {
        super(Component.literal("Card Details"));
        this.parent = parent;
        this.cardIndex = cardIndex;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        DaltevelUi.backdrop(graphics, width, height);
        // Keeps at least a 6-pixel margin per side; an 854 by 480 window gives an 820 by 450 panel
        // at left 17, top 15, which is not compact.
        int panelWidth = Math.min(820, width - 12);
        int panelHeight = Math.min(450, height - 12);
        int left = (width - panelWidth) / 2;
        int top = (height - panelHeight) / 2;
        DaltevelCardCatalog.CardEntry card = DaltevelCardCatalog.byIndex(cardIndex);
        DaltevelCardCollection.CardState state = DaltevelCardCollection.get(minecraft.player, cardIndex);
        boolean compact = panelWidth < 620 || panelHeight < 340;
        DaltevelUi.panel(graphics, left, top, panelWidth, panelHeight);
        if (compact) {
            renderCompact(graphics, left, top, panelWidth, panelHeight, card, state, mouseX, mouseY);
            return;
        }
        // The smaller of the panel height minus 36 and half its width; in that 820 by 450 case
        // min(414, 410) = 410, putting the text column at left + 448.
        int art = Math.min(panelHeight - 36, panelWidth / 2);
        graphics.blit(DaltevelCardArt.texture(card, state.trained()), left + 18, top + 18, art, art, 0.0F, 0.0F, 256, 256, 256, 256);
        graphics.fill(left + 18, top + art - 20, left + 18 + art, top + art + 18, 0xD9101828);
        graphics.drawString(font, DaltevelUi.fit(font, card.name().getString(), art - 22), left + 29, top + art - 12, 0xFFFFFFFF, false);
        graphics.drawString(font, card.stars(), left + 29, top + art + 2, card.color(), false);
        int x = left + art + 38;
        int y = top + 26;
        graphics.drawString(font, Component.literal(card.characterName()), x, y, card.attribute().color(), false);
        graphics.drawString(font, Component.literal(card.group().replace('_', ' ')), x, y + 16, 0xFFAAB8CF, false);
        graphics.drawString(font, Component.literal("Lv. " + state.level() + " / " + card.maxLevel()), x, y + 43, 0xFFFFFFFF, false);
        graphics.drawString(font, Component.literal("Talent  " + DaltevelCardCollection.talent(card, state)), x, y + 59, 0xFFFFD166, false);
        // Room from the text column to the right padding; long strings are cut to it with
        // DaltevelUi.fit.
        int detailWidth = left + panelWidth - 18 - x;
        graphics.drawString(font, Component.literal(DaltevelUi.fit(font, card.skillName() + "  Lv." + state.skillLevel(), detailWidth)), x, y + 79, 0xFFFF6FAF, false);
        graphics.drawString(font, Component.literal("Mastery Rank  " + state.mastery() + " / 5"), x, y + 95, 0xFF39C5BB, false);
        graphics.drawString(font, Component.literal(state.trained() ? "TRAINED" : "UNTRAINED"), x, y + 111, state.trained() ? 0xFF62D58A : 0xFF8B97A8, false);
        graphics.drawString(font, Component.literal("Copies: " + state.copies()), x, y + 127, 0xFFAAB8CF, false);
        String wish = "Wish Pieces: " + DaltevelProfile.get(minecraft.player, "daltevel_wish_p")
                + "  Jewels: " + DaltevelProfile.get(minecraft.player, "daltevel_wish_j");
        graphics.drawString(font, Component.literal(DaltevelUi.fit(font, wish, detailWidth)), x, y + 147, 0xFFFFC857, false);
        // Unowned cards stop here, so the action grid is only drawn for owned cards.
        if (!state.owned()) {
            renderMissingActions(graphics, card, x, y + 176, detailWidth, mouseX, mouseY);
            return;
        }
        // Order must match the actions array in mouseClicked, since button i sends actions[i]:
        // LEVEL UP maps to "level" and TAKE CARD to "item".
        String[] labels = {
            "LEVEL UP", "TRAIN", "SKILL UP", "MASTERY",
            state.favorite() ? "UNFAVORITE" : "FAVORITE", state.locked() ? "UNLOCK" : "LOCK",
            "STORY 1", "STORY 2", "GALLERY", "TAKE CARD"
        };
        int[] colors = {0xFF446DDB, 0xFF62D58A, 0xFFFF6FAF, 0xFFFFC857, 0xFFFF76C7, 0xFF8B97A8, 0xFF39C5BB, 0xFF39C5BB, 0xFF9A7BFF, 0xFF62D58A};
        // Three columns with a 70-pixel floor; with 410 art that is (820 - 410 - 72) / 3 = 112,
        // and the ten buttons fill four rows 30 apart, TAKE CARD alone in the last.
        int buttonWidth = Math.max(70, (panelWidth - art - 72) / 3);
        for (int index = 0; index < labels.length; index++) {
            int bx = x + (index % 3) * (buttonWidth + 6);
            int by = y + 176 + (index / 3) * 30;
            DaltevelUi.button(graphics, font, Component.literal(labels[index]), bx, by, buttonWidth, 24, colors[index], mouseX, mouseY);
        }
    }

    private void renderCompact(GuiGraphics graphics, int left, int top, int panelWidth, int panelHeight,
                               DaltevelCardCatalog.CardEntry card,
                               DaltevelCardCollection.CardState state, int mouseX, int mouseY) {
        // Art is capped at 150 here; a 600 by 400 window gives a 588 by 388 panel at left 6, art
        // min(150, min(354, 196)) = 150, a text column at x = 182 and a detailWidth of 400.
        int art = Math.min(150, Math.min(panelHeight - 34, panelWidth / 3));
        int artX = left + 12, artY = top + 12;
        graphics.blit(DaltevelCardArt.texture(card, state.trained()), artX, artY, art, art, 0.0F, 0.0F,
            256, 256, 256, 256);
        graphics.fill(artX, artY + art - 31, artX + art, artY + art, 0xD9101828);
        graphics.drawString(font, DaltevelUi.fit(font, card.name().getString(), art - 16),
            artX + 8, artY + art - 25, 0xFFFFFFFF, false);
        graphics.drawString(font, card.stars(), artX + 8, artY + art - 12, card.color(), false);

        int x = artX + art + 14;
        int detailWidth = left + panelWidth - 12 - x;
        graphics.drawString(font, Component.literal(card.characterName()), x, top + 12,
            card.attribute().color(), false);
        graphics.drawString(font, Component.literal(card.group().replace('_', ' ')), x, top + 25,
            0xFFAAB8CF, false);
        String[] labels = {
            "Lv. " + state.level() + "/" + card.maxLevel(),
            "Talent " + DaltevelCardCollection.talent(card, state),
            card.skillName() + " Lv." + state.skillLevel(),
            "Mastery " + state.mastery() + "/5",
            state.trained() ? "TRAINED" : "UNTRAINED",
            "Copies " + state.copies()
        };
        int[] colors = {0xFFFFFFFF, 0xFFFFD166, 0xFFFF6FAF, 0xFF39C5BB,
            state.trained() ? 0xFF62D58A : 0xFF8B97A8, 0xFFAAB8CF};
        // Six stat chips in two columns and three rows, 25 pixels apart starting at top + 44.
        int statGap = 5, statWidth = (detailWidth - statGap) / 2;
        for (int index = 0; index < labels.length; index++) {
            int sx = x + (index % 2) * (statWidth + statGap);
            int sy = top + 44 + (index / 2) * 25;
            DaltevelUi.softCard(graphics, sx, sy, statWidth, 21, colors[index]);
            graphics.drawString(font, DaltevelUi.fit(font, labels[index], statWidth - 13),
                sx + 8, sy + 7, colors[index], false);
        }
        graphics.drawString(font, Component.literal("Wish "
            + DaltevelProfile.get(minecraft.player, "daltevel_wish_p")
            + "  |  Jewels " + DaltevelProfile.get(minecraft.player, "daltevel_wish_j")),
            x, top + 122, 0xFFFFC857, false);

        if (!state.owned()) {
            renderMissingActions(graphics, card, x, top + 141, detailWidth, mouseX, mouseY);
            return;
        }

        String[] buttonLabels = actionLabels(state);
        int[] buttonColors = actionColors();
        // Four 4-pixel gaps take 16 pixels, so a 400-wide column gives 76-wide buttons; the ten
        // actions fill two rows 27 apart, the stride clickActions rebuilds from height 22 plus
        // rowGap 5.
        int buttonGap = 4, buttonWidth = (detailWidth - buttonGap * 4) / 5;
        int buttonY = top + 141;
        for (int index = 0; index < buttonLabels.length; index++) {
            int bx = x + (index % 5) * (buttonWidth + buttonGap);
            int by = buttonY + (index / 5) * 27;
            DaltevelUi.button(graphics, font, Component.literal(buttonLabels[index]),
                bx, by, buttonWidth, 22, buttonColors[index], mouseX, mouseY);
        }
        DaltevelUi.softCard(graphics, artX, artY + art + 8, art, panelHeight - art - 28, card.attribute().color());
        DaltevelUi.wrapped(graphics, font,
            Component.literal("Right-click the physical card item to activate " + card.skillName() + "."),
            artX + 9, artY + art + 18, art - 18, 11, 0xFF172033, 4);
    }

    private void renderMissingActions(GuiGraphics graphics, DaltevelCardCatalog.CardEntry card,
                                      int x, int y, int width, int mouseX, int mouseY) {
        // Cards in a banner pool are shown as gacha-only; all others get the archive unlock
        // button.
        boolean archive = !DaltevelBannerCatalog.appearsInPool(card.index());
        DaltevelUi.softCard(graphics, x, y, width, 46, archive ? 0xFF39C5BB : 0xFFFF6FAF);
        DaltevelUi.wrapped(graphics, font, Component.literal(archive
            ? "Story or event reward. Unlock it from the Card Archive."
            : "This member is obtained from its original gacha pool."),
            x + 9, y + 7, width - 18, 11, 0xFF172033, 2);
        // The cost only labels the button; the click sends the archive command with no cost in it.
        String label = archive ? "ARCHIVE UNLOCK  " + archiveCost(card) : "AVAILABLE IN GACHA";
        DaltevelUi.button(graphics, font, Component.literal(label), x, y + 52, width, 24,
            archive ? 0xFF62D58A : 0xFF8B97A8, mouseX, mouseY);
    }

    /**
     * Rarity 1 is free, 2 and 3 cost 30 and 75 wish pieces, and any other rarity one wish jewel.
     */
    private String archiveCost(DaltevelCardCatalog.CardEntry card) {
        return switch (card.rarity()) {
            case 1 -> "FREE";
            case 2 -> "30 WISH PIECES";
            case 3 -> "75 WISH PIECES";
            default -> "1 WISH JEWEL";
        };
    }

    /**
     * Used only by the compact layout; the wide layout builds the same labels inline, so both must
     * change together and keep the click actions' order.
     */
    private static String[] actionLabels(DaltevelCardCollection.CardState state) {
        return new String[]{"LEVEL UP", "TRAIN", "SKILL UP", "MASTERY",
            state.favorite() ? "UNFAVORITE" : "FAVORITE", state.locked() ? "UNLOCK" : "LOCK",
            "STORY 1", "STORY 2", "GALLERY", "TAKE CARD"};
    }

    private static int[] actionColors() {
        return new int[]{0xFF446DDB, 0xFF62D58A, 0xFFFF6FAF, 0xFFFFC857,
            0xFFFF76C7, 0xFF8B97A8, 0xFF39C5BB, 0xFF39C5BB, 0xFF9A7BFF, 0xFF62D58A};
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the primary button is handled here, which is why clickActions can pass 0 to super.
        if (button != 0) return super.mouseClicked(mouseX, mouseY, button);
        int panelWidth = Math.min(820, width - 12);
        int panelHeight = Math.min(450, height - 12);
        int left = (width - panelWidth) / 2;
        int top = (height - panelHeight) / 2;
        boolean compact = panelWidth < 620 || panelHeight < 340;
        DaltevelCardCollection.CardState state = DaltevelCardCollection.get(minecraft.player, cardIndex);
        if (!state.owned()) {
            // Rebuilds the art size and column of whichever layout render used, since render
            // stores nothing.
            int art = compact ? Math.min(150, Math.min(panelHeight - 34, panelWidth / 3))
                : Math.min(panelHeight - 36, panelWidth / 2);
            int x = compact ? left + 12 + art + 14 : left + art + 38;
            int detailWidth = left + panelWidth - (compact ? 12 : 18) - x;
            // Matches renderMissingActions, whose button sits 52 below its y: top + 141 compactly,
            // top + 26 + 176 in the wide layout.
            int actionY = compact ? top + 193 : top + 26 + 176 + 52;
            // Only the archive button acts; clicks on the gacha notice button fall through to
            // super.
            if (!DaltevelBannerCatalog.appearsInPool(cardIndex)
                && DaltevelUi.inside(mouseX, mouseY, x, actionY, detailWidth, 24)) {
                DaltevelUi.sendCommand("daltevel card archive " + cardIndex);
                return true;
            }
            return super.mouseClicked(mouseX, mouseY, button);
        }
        if (compact) {
            int art = Math.min(150, Math.min(panelHeight - 34, panelWidth / 3));
            int x = left + 12 + art + 14;
            int detailWidth = left + panelWidth - 12 - x;
            // Arguments mirror renderCompact: five columns, (detailWidth - 16) / 5 wide, 22 high,
            // 4 apart and 5 between rows.
            return clickActions(mouseX, mouseY, x, top + 141, 5,
                (detailWidth - 16) / 5, 22, 4, 5);
        }
        int art = Math.min(panelHeight - 36, panelWidth / 2);
        int x = left + art + 38, y = top + 26;
        int buttonWidth = Math.max(70, (panelWidth - art - 72) / 3);
        String[] actions = {"level", "train", "skill", "mastery", "favorite", "lock", "story 1", "story 2", "gallery", "item"};
        for (int index = 0; index < actions.length; index++) {
            int bx = x + (index % 3) * (buttonWidth + 6);
            int by = y + 176 + (index / 3) * 30;
            if (!DaltevelUi.inside(mouseX, mouseY, bx, by, buttonWidth, 24)) continue;
            // Gallery opens client-side with this screen as parent; every other action goes out as
            // "daltevel card <action> <index>", e.g. "daltevel card lock 12".
            if (actions[index].equals("gallery")) minecraft.setScreen(new DaltevelCardGalleryScreen(this, cardIndex));
            else DaltevelUi.sendCommand("daltevel card " + actions[index] + " " + cardIndex);
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    private boolean clickActions(double mouseX, double mouseY, int x, int y, int columns,
                                 int buttonWidth, int buttonHeight, int gap, int rowGap) {
        String[] actions = {"level", "train", "skill", "mastery", "favorite",
            "lock", "story 1", "story 2", "gallery", "item"};
        for (int index = 0; index < actions.length; index++) {
            int bx = x + (index % columns) * (buttonWidth + gap);
            int by = y + (index / columns) * (buttonHeight + rowGap);
            if (!DaltevelUi.inside(mouseX, mouseY, bx, by, buttonWidth, buttonHeight)) continue;
            if (actions[index].equals("gallery")) minecraft.setScreen(
                new DaltevelCardGalleryScreen(this, cardIndex));
            else DaltevelUi.sendCommand("daltevel card " + actions[index] + " " + cardIndex);
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, 0);
    }

    @Override
    public void onClose() {
        // Returns to the screen that opened this one instead of closing all screens.
        minecraft.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps a single-player game running while the screen is open.
        return false;
    }
}
