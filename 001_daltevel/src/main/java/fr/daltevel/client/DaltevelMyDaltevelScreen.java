/*
 * Shows five destination tiles in a one- or two-column grid. A left click on a tile sends a chat
 * command through DaltevelUi.sendCommand, plays the confirm sound and closes the screen. The four
 * static arrays are read together by index, and IDS sets how many tiles there are. render and
 * mouseClicked each compute the same grid geometry, so a change to one has to be made in the other
 * or clicks will miss the drawn tiles.
 */
package fr.daltevel.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class DaltevelMyDaltevelScreen extends Screen {
	/**
	 * NAMES, DESCRIPTIONS and COLORS are indexed with these ids and need at least as many entries.
	 */
	private static final String[] IDS = {"my", "crystal", "melody", "quarry", "festival"};
	private static final String[] NAMES = {"MY DALTEVEL HOME", "CRYSTAL GROVE", "MELODY MEADOW", "MOONLIGHT QUARRY", "FESTIVAL GARDEN"};
	private static final String[] DESCRIPTIONS = {"Your protected 5x5 chunk home", "An amethyst collection island",
		"A peaceful meadow filled with instruments", "Ore deposits beneath the moonlight", "A garden prepared for colorful festivals"};
	private static final int[] COLORS = {0xFF39C5BB, 0xFF9A7BFF, 0xFF62D58A, 0xFF446DDB, 0xFFFF6FAF};
	private final Screen parent;

	public DaltevelMyDaltevelScreen(Screen parent) {
		super(Component.literal("My DALTEVEL Expeditions"));
		this.parent = parent;
	}

	@Override
	public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		DaltevelUi.backdrop(g, this.width, this.height);
		int width = Math.min(720, this.width - 16);
		int height = Math.min(430, this.height - 16);
		int left = (this.width - width) / 2;
		int top = (this.height - height) / 2;
		// Below 560x350 the grid switches to one column with 5 px gaps and a 51 px height cap.
		boolean compact = width < 560 || height < 350;
		DaltevelUi.lightPanel(g, left, top, width, height);
		g.drawString(this.font, "MY DALTEVEL EXPEDITIONS", left + 18, top + 15, DaltevelUi.TEXT, false);
		g.drawString(this.font, "HOME, DAILY VISITORS AND COLLECTION ISLANDS", left + 18, top + 32, 0xFFFF6FAF, false);
		int columns = compact ? 1 : 2;
		int gap = compact ? 5 : 9;
		int gridTop = top + 58;
		// e.g. width 720 with two columns and a 9 px gap gives (720 - 36 - 9) / 2 = 337 px tiles.
		int tileWidth = (width - 36 - gap * (columns - 1)) / columns;
		// Rounds up, so five tiles in two columns need 3 rows.
		int rows = (IDS.length + columns - 1) / columns;
		// Height is shared among the rows but capped; e.g. height 430 with 3 rows gives (430 - 82
		// - 18) / 3 = 110, capped to 78.
		int tileHeight = Math.min(compact ? 51 : 78, (height - 82 - gap * (rows - 1)) / rows);
		for (int index = 0; index < IDS.length; index++) {
			// Tiles fill left to right, then down: index 3 in two columns sits in column 1 of row
			// 1.
			int x = left + 18 + (index % columns) * (tileWidth + gap);
			int y = gridTop + (index / columns) * (tileHeight + gap);
			DaltevelUi.roundedCard(g, x, y, tileWidth, tileHeight, COLORS[index]);
			g.drawString(this.font, NAMES[index], x + 12, y + 10, DaltevelUi.TEXT, false);
			g.drawString(this.font, DaltevelUi.fit(this.font, DESCRIPTIONS[index], tileWidth - 24), x + 12, y + 26, DaltevelUi.MUTED, false);
			// Tile 0 is the home and gets no island caption.
			if (index > 0) {
				g.drawString(this.font, "COLLECTION ISLAND", x + 12, y + tileHeight - 17, DaltevelUi.MUTED, false);
			}
			g.drawString(this.font, "TRAVEL", x + tileWidth - 48, y + tileHeight - 17, COLORS[index], false);
		}
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		if (button != 0) return super.mouseClicked(mouseX, mouseY, button);
		int width = Math.min(720, this.width - 16);
		int height = Math.min(430, this.height - 16);
		int left = (this.width - width) / 2;
		int top = (this.height - height) / 2;
		boolean compact = width < 560 || height < 350;
		int columns = compact ? 1 : 2;
		int gap = compact ? 5 : 9;
		int gridTop = top + 58;
		int tileWidth = (width - 36 - gap * (columns - 1)) / columns;
		int rows = (IDS.length + columns - 1) / columns;
		int tileHeight = Math.min(compact ? 51 : 78, (height - 82 - gap * (rows - 1)) / rows);
		for (int index = 0; index < IDS.length; index++) {
			int x = left + 18 + (index % columns) * (tileWidth + gap);
			int y = gridTop + (index / columns) * (tileHeight + gap);
			if (DaltevelUi.inside(mouseX, mouseY, x, y, tileWidth, tileHeight)) {
				// Tile 0 uses the travel command; the others name their id in an expedition
				// command.
				DaltevelUi.sendCommand(index == 0 ? "daltevel travel my" : "daltevel expedition " + IDS[index]);
				DaltevelMenuAudio.confirm();
				// Closes every screen instead of returning to the parent, so the game is back in
				// view after the command.
				this.minecraft.setScreen(null);
				return true;
			}
		}
		return super.mouseClicked(mouseX, mouseY, button);
	}

	@Override
	public void onClose() { this.minecraft.setScreen(this.parent); }
}
