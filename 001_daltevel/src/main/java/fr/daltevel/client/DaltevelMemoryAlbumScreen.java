/*
 * Draws a four-tab album screen: a scrollable, numbered list on the left and a detail card for the
 * selected entry on the right, with unlock state and text keys read from the campaign helper for
 * the local player. Rendering, clicking and scrolling all recompute the same geometry through
 * layout(), so clicks are tested against the rectangles that were drawn. The tab, selected index
 * and scroll offset are shared by those handlers. Switching tabs resets selection and scroll to
 * zero, and renderList clamps both each frame before renderDetail reads the selection.
 */
package fr.daltevel.client;

import fr.daltevel.gameplay.DaltevelV10Campaign;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class DaltevelMemoryAlbumScreen extends Screen {
	/**
	 * Position in this array is the world's index passed to memoryUnlocked, and the name becomes
	 * part of its album title and body translation keys.
	 */
	private static final String[] WORLDS = {"school", "stage", "street", "wonderland", "empty", "my", "broken"};
	/**
	 * Shared by the LETTERS and PHOTOS tabs: the position is the index checked by questComplete or
	 * photoUnlocked, and the name builds the entity translation key and the letter body key.
	 */
	private static final String[] CHARACTERS = {"miku", "rin", "len", "luka", "meiko", "kaito", "ichika", "saki",
		"honami", "shiho", "minori", "haruka", "airi", "shizuku", "kohane", "an", "akito", "toya", "tsukasa", "emu",
		"nene", "rui", "kanade", "mafuyu", "ena", "mizuki"};
	private final Screen parent;
	private Tab tab = Tab.CHAPTERS;
	/**
	 * Index into the current tab's entries, kept within range by renderList every frame.
	 */
	private int selected;
	/**
	 * Index of the first visible list row.
	 */
	private int scroll;

	public DaltevelMemoryAlbumScreen(Screen parent) {
		super(Component.literal("Memory Album"));
		this.parent = parent;
	}

	@Override
	public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		DaltevelUi.backdrop(g, this.width, this.height);
		Layout layout = layout();
		DaltevelUi.lightPanel(g, layout.left, layout.top, layout.width, layout.height);
		g.fill(layout.left, layout.top, layout.left + layout.width, layout.top + 58, DaltevelUi.HEADER_SURFACE);
		g.fill(layout.left, layout.top + 55, layout.left + layout.width, layout.top + 58, 0xFFFF6FAF);
		g.drawString(this.font, "MEMORY ALBUM", layout.left + 18, layout.top + 13, DaltevelUi.TEXT, false);
		// With no player the plain line is shown; the same unlock check is repeated below to pick
		// pink over the muted colour.
		String sub = this.minecraft.player != null && DaltevelV10Campaign.finalTitleUnlocked(this.minecraft.player)
			? "TITLE: " + Component.translatable("v10.title.voice_that_remembers").getString()
			: "SCENES, WORLD MEMORIES AND LETTERS";
		g.drawString(this.font, DaltevelUi.fit(this.font, sub, layout.width - 36), layout.left + 18, layout.top + 34,
			this.minecraft.player != null && DaltevelV10Campaign.finalTitleUnlocked(this.minecraft.player) ? 0xFFFF6FAF : DaltevelUi.MUTED, false);
		renderTabs(g, layout, mouseX, mouseY);
		// Must run before renderDetail, because it clamps selected to the current tab's entry
		// count.
		renderList(g, layout);
		renderDetail(g, layout);
	}

	private void renderTabs(GuiGraphics g, Layout layout, int mouseX, int mouseY) {
		// Four tabs share the width minus margins; e.g. a panel width of 800 gives (800-54)/4 =
		// 186 px tabs at offsets 14, 208, 402 and 596. mouseClicked repeats this formula.
		int width = (layout.width - 54) / 4;
		for (int index = 0; index < Tab.values().length; index++) {
			Tab value = Tab.values()[index];
			DaltevelUi.button(g, this.font, Component.literal(value.label), layout.left + 14 + index * (width + 8), layout.top + 68,
				width, 26, this.tab == value ? value.accent : 0xFF9BACBF, mouseX, mouseY);
		}
	}

	private void renderList(GuiGraphics g, Layout layout) {
		int count = entryCount();
		// Pulls selected back inside the list, e.g. 30 becomes 25 for 26 entries; an empty list
		// forces 0.
		this.selected = Math.min(this.selected, Math.max(0, count - 1));
		// Each row takes 38 px (35 drawn plus a 3 px gap), and at least 3 rows are used; e.g.
		// listHeight 328 gives 8 rows.
		int visible = Math.max(3, layout.listHeight / 38);
		// Keeps the last page full, e.g. 26 entries with 8 visible rows allow scroll offsets up to
		// 18.
		this.scroll = Math.min(this.scroll, Math.max(0, count - visible));
		g.fill(layout.listX, layout.listY, layout.listX + layout.listWidth, layout.listY + layout.listHeight, DaltevelUi.CARD_SURFACE);
		for (int row = 0; row < visible && this.scroll + row < count; row++) {
			int index = this.scroll + row;
			int y = layout.listY + row * 38;
			boolean unlocked = unlocked(index);
			g.fill(layout.listX, y, layout.listX + layout.listWidth, y + 35, this.selected == index ? DaltevelUi.HOVER_SURFACE : DaltevelUi.CARD_SURFACE);
			g.fill(layout.listX, y, layout.listX + 4, y + 35, unlocked ? this.tab.accent : 0xFF9BACBF);
			// Entries are numbered from 1 with two digits, e.g. index 0 shows "01".
			g.drawString(this.font, String.format("%02d", index + 1), layout.listX + 11, y + 12,
				unlocked ? this.tab.accent : DaltevelUi.MUTED, false);
			g.drawString(this.font, DaltevelUi.fit(this.font, unlocked ? entryTitle(index) : "LOCKED MEMORY", layout.listWidth - 50),
				layout.listX + 39, y + 12, unlocked ? DaltevelUi.TEXT : DaltevelUi.MUTED, false);
		}
	}

	private void renderDetail(GuiGraphics g, Layout layout) {
		DaltevelUi.softCard(g, layout.detailX, layout.listY, layout.detailWidth, layout.listHeight, this.tab.accent);
		boolean unlocked = unlocked(this.selected);
		String title = unlocked ? entryTitle(this.selected) : "LOCKED MEMORY";
		g.drawString(this.font, DaltevelUi.fit(this.font, title, layout.detailWidth - 36), layout.detailX + 18, layout.listY + 18,
			unlocked ? this.tab.accent : DaltevelUi.MUTED, false);
		g.fill(layout.detailX + 18, layout.listY + 41, layout.detailX + layout.detailWidth - 18, layout.listY + 43, 0xFFD7E2E9);
		if (unlocked) {
			// Photos share one body key that takes the character's translated name as an argument;
			// other tabs use a key per entry.
			Component body = this.tab == Tab.PHOTOS
				? Component.translatable("v10.album.photo.body",
				Component.translatable("entity.daltevel." + CHARACTERS[this.selected]))
				: Component.translatable(entryBodyKey(this.selected));
			Component choice = choiceSummary();
			int bodyY = layout.listY + 60;
			// Leaves 30 px for the status line, or 49 px when the choice line is also drawn at
			// listHeight - 43.
			int bodyBottom = layout.listY + layout.listHeight - (choice == null ? 30 : 49);
			DaltevelUi.wrapped(g, this.font, body, layout.detailX + 18, bodyY, layout.detailWidth - 36, 15,
				DaltevelUi.TEXT, Math.max(1, (bodyBottom - bodyY) / 15));
			if (choice != null) {
				g.drawString(this.font, DaltevelUi.fit(this.font, choice.getString(), layout.detailWidth - 36), layout.detailX + 18,
					layout.listY + layout.listHeight - 43, 0xFFFF6FAF, false);
			}
		} else {
			DaltevelUi.wrapped(g, this.font, Component.translatable("v10.album.locked"), layout.detailX + 18, layout.listY + 60,
				layout.detailWidth - 36, 15, DaltevelUi.MUTED, Math.max(1, (layout.listHeight - 90) / 15));
		}
		String progress = unlocked ? "MEMORY RESTORED" : "NO SIGNAL";
		g.drawString(this.font, progress, layout.detailX + 18, layout.listY + layout.listHeight - 22,
			unlocked ? 0xFF4BBF79 : DaltevelUi.MUTED, false);
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		// Only the left button selects tabs or rows.
		if (button != 0) return super.mouseClicked(mouseX, mouseY, button);
		Layout layout = layout();
		int width = (layout.width - 54) / 4;
		for (int index = 0; index < Tab.values().length; index++) {
			if (DaltevelUi.inside(mouseX, mouseY, layout.left + 14 + index * (width + 8), layout.top + 68, width, 26)) {
				this.tab = Tab.values()[index];
				// A new tab starts at its first entry with no scroll.
				this.selected = 0;
				this.scroll = 0;
				return true;
			}
		}
		if (DaltevelUi.inside(mouseX, mouseY, layout.listX, layout.listY, layout.listWidth, layout.listHeight)) {
			// The row is the vertical offset divided by 38 plus scroll, e.g. 80 px down with
			// scroll 2 gives index 4; clicks past the last entry are consumed without changing the
			// selection.
			int index = this.scroll + (int) (mouseY - layout.listY) / 38;
			if (index < entryCount()) this.selected = index;
			return true;
		}
		return super.mouseClicked(mouseX, mouseY, button);
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		Layout layout = layout();
		int visible = Math.max(3, layout.listHeight / 38);
		// A negative vertical amount moves down one row and anything else moves up one; the result
		// stays in [0, count - visible], and the event is consumed wherever the pointer is.
		this.scroll = Math.max(0, Math.min(Math.max(0, entryCount() - visible), this.scroll + (verticalAmount < 0.0 ? 1 : -1)));
		return true;
	}

	private int entryCount() {
		return switch (this.tab) {
			case CHAPTERS -> DaltevelV10Campaign.STORY_CHAPTERS;
			case WORLDS -> WORLDS.length;
			case LETTERS, PHOTOS -> CHARACTERS.length;
		};
	}

	/**
	 * Without a player nothing counts as unlocked; otherwise the index means chapter, world, quest
	 * or photo, depending on the tab.
	 */
	private boolean unlocked(int index) {
		if (this.minecraft.player == null) return false;
		return switch (this.tab) {
			case CHAPTERS -> DaltevelV10Campaign.chapterMemoryUnlocked(this.minecraft.player, index);
			case WORLDS -> DaltevelV10Campaign.memoryUnlocked(this.minecraft.player, index);
			case LETTERS -> DaltevelV10Campaign.questComplete(this.minecraft.player, index);
			case PHOTOS -> DaltevelV10Campaign.photoUnlocked(this.minecraft.player, index);
		};
	}

	private String entryTitle(int index) {
		return switch (this.tab) {
			// The sixth chapter (index 5) takes its title from the ending key once the campaign is
			// finished; entryBodyKey applies the same rule to the body.
			case CHAPTERS -> Component.translatable(index == 5 && DaltevelV10Campaign.finished(this.minecraft.player)
				? "v10.ending." + DaltevelV10Campaign.ending(this.minecraft.player) + ".title"
				: "v10.chapter." + (index + 1) + ".title").getString();
			case WORLDS -> Component.translatable("v10.album.world." + WORLDS[index] + ".title").getString();
			case LETTERS -> Component.translatable("entity.daltevel." + CHARACTERS[index]).getString() + " LETTER";
			case PHOTOS -> Component.translatable("entity.daltevel." + CHARACTERS[index]).getString() + " PHOTO";
		};
	}

	private String entryBodyKey(int index) {
		return switch (this.tab) {
			case CHAPTERS -> index == 5 && DaltevelV10Campaign.finished(this.minecraft.player)
				? "v10.ending." + DaltevelV10Campaign.ending(this.minecraft.player) + ".body"
				: "v10.album.chapter." + (index + 1);
			case WORLDS -> "v10.album.world." + WORLDS[index] + ".body";
			case LETTERS -> "v10.album.letter." + CHARACTERS[index];
			case PHOTOS -> "v10.album.photo.body";
		};
	}

	private Component choiceSummary() {
		if (this.tab != Tab.CHAPTERS || this.minecraft.player == null) return null;
		// Only chapters at indexes 1, 3 and 5 have a stored choice, in slots 0, 1 and 2; every
		// other chapter shows none.
		int slot = this.selected == 1 ? 0 : this.selected == 3 ? 1 : this.selected == 5 ? 2 : -1;
		if (slot < 0) return null;
		int value = DaltevelV10Campaign.choice(this.minecraft.player, slot);
		// A stored value of 0 produces no choice line.
		if (value == 0) return null;
		return Component.translatable("v10.album.choice", Component.translatable("v10.choice." + slot + '.' + value));
	}

	/**
	 * The panel is capped at 800x450 with at least 10 px of margin and is centred. The list takes
	 * the smaller of 250 px and 36% of the width, e.g. 216 px at width 600, and the detail card
	 * fills the rest up to a 14 px right margin.
	 */
	private Layout layout() {
		int width = Math.min(800, this.width - 20);
		int height = Math.min(450, this.height - 20);
		int left = (this.width - width) / 2;
		int top = (this.height - height) / 2;
		// The list starts below the 58 px header and the tab strip, which spans 68 to 94;
		// listHeight leaves 16 px at the bottom.
		int listY = top + 106;
		int listHeight = height - 122;
		int listX = left + 14;
		int listWidth = Math.min(250, width * 36 / 100);
		int detailX = listX + listWidth + 12;
		int detailWidth = left + width - 14 - detailX;
		return new Layout(width, height, left, top, listX, listY, listWidth, listHeight, detailX, detailWidth);
	}

	@Override
	public void onClose() { this.minecraft.setScreen(this.parent); }

	@Override
	public boolean isPauseScreen() { return false; }

	/**
	 * Declaration order sets the tab order and the index used in click tests; the accent colours
	 * the selected tab, the unlocked row stripes and the detail card.
	 */
	private enum Tab {
		CHAPTERS("CHAPTER SCENES", 0xFF4C6FE7),
		WORLDS("DALTEVEL MEMORIES", 0xFF39C5BB),
		LETTERS("LETTERS", 0xFFFF6EB5),
		PHOTOS("PHOTOS", 0xFFFFB84D);

		private final String label;
		private final int accent;

		Tab(String label, int accent) {
			this.label = label;
			this.accent = accent;
		}
	}

	private record Layout(int width, int height, int left, int top, int listX, int listY, int listWidth, int listHeight,
		int detailX, int detailWidth) {}
}
