/*
 * Draws a banner picker for card pulls and sends clicks on to detail, history, free, ticket and
 * paid pull screens. Each render call rebuilds a Layout from the window size. It then paints, in
 * order, the backdrop, the header, a left rail of banners, a hero panel for the selected banner
 * and a bar of six action buttons. mouseClicked recomputes the same geometry, so hit areas match
 * what was drawn. The selection lives in the field banner as a BannerEntry index, narrowed by a
 * filter and a group that clicks cycle through. filtered(), selected() and positionInFilter() keep
 * banner pointing at an entry of the lists they search.
 */
package fr.daltevel.client;

import fr.daltevel.gameplay.DaltevelCurrency;
import fr.daltevel.gameplay.DaltevelGachaRotation;
import fr.daltevel.gameplay.DaltevelProfile;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class DaltevelGachaSelectScreen extends Screen {
	/**
	 * Prices are checked against the player's currency in startPaidPull. The "◇ 300" and "◇ 3000"
	 * button subtitles are separate literals, so a price change must edit both places.
	 */
	private static final int SINGLE_PRICE = 300;
	private static final int TEN_PRICE = 3_000;

	/**
	 * Each constant pairs a header label and a key, compared with a card's group(), with a stripe
	 * color, an edge gradient for the whole panel and an overlay gradient laid over the group
	 * backdrop art. ALL has an empty key and matches every banner.
	 */
	private enum GroupTheme {
		ALL("ALL", "", 0xFF39C5BB, 0xFF39C5BB, 0xFFFF6FAF,
			0x660D263B, 0x55231A37),
		LEO_NEED("LEO/NEED", "leo_need", 0xFF5C9DFF, 0xFF183B66, 0x55375D9A,
			0x66365F92, 0x5521466D),
		MORE_MORE_JUMP("MMJ", "more_more_jump", 0xFFFF75B5, 0xFF71264F, 0x55B9477C,
			0x668E386A, 0x554C234A),
		VIVID_BAD_SQUAD("VBS", "vivid_bad_squad", 0xFFFF8D62, 0xFF71351F, 0x55D37C3A,
			0x666B371F, 0x55412625),
		WONDERLANDS_SHOWTIME("WXS", "wonderlands_showtime", 0xFFFFC857, 0xFF715A17, 0x55D9B13E,
			0x665B4A18, 0x55463222),
		NIGHTCORD("N25", "nightcord", 0xFF9A7BFF, 0xFF3D285E, 0x557E68D8,
			0x66492D68, 0x552A2448),
		VIRTUAL_SINGER("VS", "virtual_singer", 0xFF39C5BB, 0xFF164E59, 0x55C55E98,
			0x66305C68, 0x55233D50);

		private final String label;
		private final String key;
		private final int color;
		private final int edgeTop;
		private final int edgeBottom;
		private final int overlayTop;
		private final int overlayBottom;

		GroupTheme(String label, String key, int color, int edgeTop, int edgeBottom,
				int overlayTop, int overlayBottom) {
			this.label = label;
			this.key = key;
			this.color = color;
			this.edgeTop = edgeTop;
			this.edgeBottom = edgeBottom;
			this.overlayTop = overlayTop;
			this.overlayBottom = overlayBottom;
		}

		/**
		 * An empty key maps to "all", so ALL loads gacha_group_all.png and LEO_NEED loads
		 * gacha_group_leo_need.png. renderBackdrop checks that the resource exists before blitting
		 * it.
		 */
		private ResourceLocation backdrop() {
			return ResourceLocation.fromNamespaceAndPath("daltevel",
				"textures/gui/ui/gacha_group_" + (key.isEmpty() ? "all" : key) + ".png");
		}

		/**
		 * A banner belongs to the group if any featured or introduced card has the group's key.
		 * Failing that, only the first pool entry is checked, and an empty pool gives false.
		 */
		private boolean matches(DaltevelBannerCatalog.BannerEntry banner) {
			if (this == ALL) {
				return true;
			}
			for (int card : banner.featured()) {
				if (DaltevelCardCatalog.byIndex(card).group().equals(key)) {
					return true;
				}
			}
			for (int card : banner.introduced()) {
				if (DaltevelCardCatalog.byIndex(card).group().equals(key)) {
					return true;
				}
			}
			return !banner.pool().isEmpty()
				&& DaltevelCardCatalog.byIndex(banner.pool().get(0).card()).group().equals(key);
		}
	}

	/**
	 * The flags overlap. A limited birthday banner matches both LIMITED and BIRTHDAY, while
	 * STANDARD needs all three flags false. A festival banner matches only ALL and FESTIVAL, even
	 * when it is also limited.
	 */
	private enum Filter {
		ALL("ALL", 0xFF39C5BB),
		STANDARD("NORMAL", 0xFF446DDB),
		LIMITED("LIMITED", 0xFFFF6FAF),
		FESTIVAL("FESTIVAL", 0xFF8B5CF6),
		BIRTHDAY("BIRTHDAY", 0xFFFF77A8);

		private final String label;
		private final int color;

		Filter(String label, int color) {
			this.label = label;
			this.color = color;
		}

		private boolean matches(DaltevelBannerCatalog.BannerEntry banner) {
			return switch (this) {
				case ALL -> true;
				case STANDARD -> !banner.limited() && !banner.birthday() && !banner.colorFes();
				case LIMITED -> banner.limited() && !banner.colorFes();
				case FESTIVAL -> banner.colorFes();
				case BIRTHDAY -> banner.birthday();
			};
		}
	}

	/**
	 * Panel rectangle in screen pixels, plus rail width, header and action bar heights and the
	 * compact flag. layout() produces it and every render and hit-test method derives its
	 * positions from it.
	 */
	private record Layout(int left, int top, int width, int height, int railWidth,
		int headerHeight, int actionHeight, boolean compact) {}

	/**
	 * startY is the y of the first rail tile after vertical centering. footerHeight is reserved at
	 * the bottom of the panel for the filter button.
	 */
	private record RailLayout(int startY, int tileHeight, int gap, int footerHeight) {}

	/**
	 * Parallel arrays of left x and width for the six action buttons. Their slot numbers are the
	 * same indices handleAction switches on.
	 */
	private record ActionLayout(int[] x, int[] width, int y, int height) {}

	private final Screen parent;
	/**
	 * Holds a BannerEntry.index(), not a position in any list. -1 means unset until init picks the
	 * first rotation entry.
	 */
	private int banner = -1;
	/**
	 * Incremented once per tick. It only drives the scrolling stripes in renderBackdrop.
	 */
	private int age;
	private Filter filter = Filter.ALL;
	private GroupTheme group = GroupTheme.ALL;

	public DaltevelGachaSelectScreen(Screen parent) {
		super(Component.translatable("screen.daltevel.gacha"));
		this.parent = parent;
	}

	@Override
	protected void init() {
		// Runs whenever the screen is set or resized. It reselects the first rotation entry when
		// banner is unset or its banner has left the rotation. rotation() is never empty, so
		// get(0) always succeeds.
		if (banner < 0 || rotation().stream().noneMatch(entry -> entry.index() == banner)) {
			banner = rotation().get(0).index();
		}
	}

	@Override
	public void tick() { age++; }

	@Override
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		// Drawing order is layering order: each later call paints over the earlier ones, so the
		// action bar and header sit above the backdrop.
		DaltevelUi.backdrop(graphics, width, height);
		Layout layout = layout();
		DaltevelBannerCatalog.BannerEntry active = selected();
		renderBackdrop(graphics, layout, active);
		renderHeader(graphics, layout, active, mouseX, mouseY);
		renderRail(graphics, layout, mouseX, mouseY);
		renderHero(graphics, layout, active, mouseX, mouseY);
		renderActions(graphics, layout, active, mouseX, mouseY);
	}

	private void renderBackdrop(GuiGraphics graphics, Layout layout,
		DaltevelBannerCatalog.BannerEntry active) {
		int heroLeft = layout.left + layout.railWidth;
		int heroWidth = layout.width - layout.railWidth;
		int accent = accent(active);
		// Offset shadow drawn before the panel gradient so only its right and bottom edges show.
		DaltevelUi.roundedRect(graphics, layout.left + 3, layout.top + 4, layout.width, layout.height, 0x44071124);
		graphics.fillGradient(layout.left, layout.top, layout.left + layout.width,
			layout.top + layout.height, group.edgeTop, group.edgeBottom);

		ResourceLocation groupArt = group.backdrop();
		// Group art is stretched over the hero area only when the texture resource exists.
		// Otherwise a fixed two-color gradient is used, chosen by dark mode.
		if (minecraft.getResourceManager().getResource(groupArt).isPresent()) {
			graphics.blit(groupArt, heroLeft, layout.top, heroWidth, layout.height,
				0.0F, 0.0F, 1024, 716, 1024, 716);
			graphics.fillGradient(heroLeft, layout.top, heroLeft + heroWidth,
				layout.top + layout.height, group.overlayTop, group.overlayBottom);
		} else {
			graphics.fillGradient(heroLeft, layout.top, heroLeft + heroWidth, layout.top + layout.height,
				DaltevelUi.darkMode() ? 0xFF111D2E : 0xFFEAFBFA, DaltevelUi.darkMode() ? 0xFF251A2C : 0xFFFFE5F1);
		}

		// Squares of half a cell are placed on every fourth diagonal (x + y), with odd rows
		// shifted half a cell. The loops start at -1 and run two cells past the end to cover the
		// edges. With pattern 34 and heroWidth 934, x runs from -1 to 28. Every eighth diagonal
		// uses the accent with its alpha masked to at most 0x22.
		int pattern = layout.compact ? 24 : 34;
		for (int y = -1; y < layout.height / pattern + 2; y++) {
			for (int x = -1; x < heroWidth / pattern + 2; x++) {
				if (Math.floorMod(x + y, 4) != 0) {
					continue;
				}
				int px = heroLeft + x * pattern + Math.floorMod(y, 2) * pattern / 2;
				int py = layout.top + y * pattern;
				int tint = Math.floorMod(x + y, 8) == 0 ? accent & 0x22FFFFFF : 0x18FFFFFF;
				graphics.fill(px, py, px + pattern / 2, py + pattern / 2, tint);
			}
		}
		// Nine 7-pixel stripes start at the hero center, spaced by max(18, heroWidth/18). They
		// slide left one pixel per tick and jump back every 80 ticks through floorMod(age, 80).
		for (int stripe = 0; stripe < 9; stripe++) {
			int x = heroLeft + heroWidth / 2 + stripe * Math.max(18, heroWidth / 18)
				- Math.floorMod(age, 80);
			graphics.fill(x, layout.top, x + 7, layout.top + layout.height,
				stripe % 2 == 0 ? 0x1539C5BB : 0x15FF6FAF);
		}
	}

	private void renderHeader(GuiGraphics graphics, Layout layout, DaltevelBannerCatalog.BannerEntry active,
		int mouseX, int mouseY) {
		int heroLeft = layout.left + layout.railWidth;
		int right = layout.left + layout.width;
		graphics.fill(layout.left, layout.top, right, layout.top + layout.headerHeight, DaltevelUi.HEADER_SURFACE);
		graphics.fill(layout.left, layout.top + layout.headerHeight - 2, heroLeft,
			layout.top + layout.headerHeight, 0xFF27334F);
		graphics.fill(heroLeft, layout.top + layout.headerHeight - 2, right,
			layout.top + layout.headerHeight, 0xFF39C5BB);
		// The pink segment of the header's bottom line covers the rightmost min(160, width/4)
		// pixels.
		graphics.fill(right - Math.min(160, layout.width / 4), layout.top + layout.headerHeight - 2,
			right, layout.top + layout.headerHeight, 0xFFFF6FAF);

		// Back button size and position are recomputed with the same numbers in mouseClicked, so
		// both must change together.
		int buttonSize = layout.compact ? 25 : 31;
		headerButton(graphics, "<", layout.left + 8, layout.top + (layout.headerHeight - buttonSize) / 2,
			buttonSize, buttonSize, 0xFF446DDB, mouseX, mouseY);
		graphics.drawString(font, Component.literal("GACHA"), layout.left + buttonSize + 16,
			layout.top + (layout.headerHeight - font.lineHeight) / 2, DaltevelUi.TEXT, false);

		int groupWidth = layout.compact ? 102 : 138;
		// The group button's x follows the back button size. mouseClicked repeats this formula for
		// its hit test.
		int groupX = layout.left + buttonSize + 67;
		groupButton(graphics, groupX, layout.top + (layout.headerHeight - 25) / 2, groupWidth, 25,
			group.color, mouseX, mouseY);

		int currencyWidth = layout.compact ? 118 : 154;
		// Header items chain from right to left with 8-pixel gaps. At full size: currency at
		// right-164, exchange at right-274, pity box at right-408.
		int currencyX = right - currencyWidth - 10;
		DaltevelUi.crystalCounter(graphics, font, currencyX, layout.top + (layout.headerHeight - 23) / 2,
			currencyWidth);
		int exchangeWidth = layout.compact ? 76 : 102;
		int exchangeX = currencyX - exchangeWidth - 8;
		headerButton(graphics, "EXCHANGE", exchangeX, layout.top + (layout.headerHeight - 25) / 2,
			exchangeWidth, 25, 0xFFFF6FAF, mouseX, mouseY);

		// Pity and seals are read per banner index from the player's profile, so switching banners
		// changes the numbers shown.
		int pity = DaltevelProfile.bannerPity(minecraft.player, active.index());
		int seals = DaltevelProfile.bannerSeals(minecraft.player, active.index());
		int pityWidth = layout.compact ? 82 : 126;
		int pityX = exchangeX - pityWidth - 8;
		DaltevelUi.roundedRect(graphics, pityX, layout.top + (layout.headerHeight - 23) / 2, pityWidth, 23, 0xE92A3048);
		// Compact mode drops the label and the seals to fit the 82-pixel box.
		String pityText = layout.compact ? pity + "/100" : "PITY " + pity + "/100  S" + seals;
		DaltevelUi.centered(graphics, font, DaltevelUi.fit(font, pityText, pityWidth - 10), pityX + pityWidth / 2,
			layout.top + (layout.headerHeight - font.lineHeight) / 2, 0xFFFFFFFF);
	}

	private void groupButton(GuiGraphics graphics, int x, int y, int width, int height, int color,
		int mouseX, int mouseY) {
		// The label comes from the group field rather than a parameter. Unlike headerButton, the
		// color stripe is drawn even when not hovered.
		boolean hovered = DaltevelUi.inside(mouseX, mouseY, x, y, width, height);
		DaltevelUi.roundedRect(graphics, x + 2, y + 2, width, height, 0x2A071124);
		DaltevelUi.roundedRect(graphics, x, y, width, height,
			hovered ? DaltevelUi.HOVER_SURFACE : DaltevelUi.BUTTON_SURFACE);
		graphics.fill(x + 4, y, x + width - 4, y + 2, color);
		String label = "GROUP " + group.label;
		DaltevelUi.centered(graphics, font, DaltevelUi.fit(font, label, width - 23), x + width / 2 - 8,
			y + (height - font.lineHeight) / 2, DaltevelUi.TEXT);
		ResourceLocation icon = ResourceLocation.fromNamespaceAndPath("daltevel",
			"textures/gui/ui/group_switch.png");
		if (minecraft.getResourceManager().getResource(icon).isPresent()) {
			graphics.blit(icon, x + width - 17, y + 6, 12, 12, 0.0F, 0.0F, 256, 64, 256, 64);
		}
	}

	private void renderRail(GuiGraphics graphics, Layout layout, int mouseX, int mouseY) {
		int top = layout.top + layout.headerHeight;
		int height = layout.height - layout.headerHeight;
		graphics.fill(layout.left, top, layout.left + layout.railWidth, top + height, 0xB51B2440);
		graphics.fill(layout.left + layout.railWidth - 2, top, layout.left + layout.railWidth,
			top + height, 0x88FFFFFF);

		// Tiles use the same railLayout and filtered() list as the hit test in mouseClicked, so
		// tile positions map back to the same entries.
		RailLayout rail = railLayout(layout);
		List<DaltevelBannerCatalog.BannerEntry> entries = filtered();
		for (int index = 0; index < entries.size(); index++) {
			DaltevelBannerCatalog.BannerEntry entry = entries.get(index);
			int y = rail.startY + index * (rail.tileHeight + rail.gap);
			renderRailBanner(graphics, layout, entry, layout.left + 6, y,
				layout.railWidth - 12, rail.tileHeight, entry.index() == banner, mouseX, mouseY);
		}

		int filterY = layout.top + layout.height - rail.footerHeight + 4;
		headerButton(graphics, "FILTER: " + filter.label, layout.left + 8, filterY,
			layout.railWidth - 16, rail.footerHeight - 8, filter.color, mouseX, mouseY);
	}

	private void renderRailBanner(GuiGraphics graphics, Layout layout, DaltevelBannerCatalog.BannerEntry entry,
		int x, int y, int width, int height, boolean selected, int mouseX, int mouseY) {
		boolean hovered = DaltevelUi.inside(mouseX, mouseY, x, y, width, height);
		// Border is 3 pixels when selected, 2 when hovered, otherwise 1. Only the left and top
		// edges are drawn.
		int borderWidth = selected ? 3 : hovered ? 2 : 1;
		int border = selected ? 0xFFFF6FAF : hovered ? 0xFF39C5BB : 0x66FFFFFF;
		DaltevelUi.roundedRect(graphics, x, y, width, height, selected ? DaltevelUi.HOVER_SURFACE : DaltevelUi.CARD_SURFACE);
		graphics.fill(x, y, x + borderWidth, y + height, border);
		graphics.fill(x, y, x + width, y + borderWidth, border);

		// Art is at most height-8 and 34 or 48 pixels, but never below 24. A 66-pixel tile gives
		// min(58, 48) = 48. A compact 28-pixel tile gives 20, raised to 24.
		int art = Math.max(24, Math.min(height - 8, layout.compact ? 34 : 48));
		DaltevelCardCatalog.CardEntry card = featuredCard(entry);
		DaltevelCardArt.blit(graphics, card, true, x + 5, y + (height - art) / 2, art, art);
		int textX = x + art + 10;
		int textWidth = width - art - 14;
		// Type label priority is festival, then birthday, then limited, matching accent().
		String type = entry.colorFes() ? "FESTIVAL" : entry.birthday() ? "BIRTHDAY"
			: entry.limited() ? "LIMITED" : "STANDARD";
		graphics.drawString(font, Component.literal(type), textX, y + (layout.compact ? 7 : 9),
			accent(entry), false);
		graphics.drawString(font, Component.literal(DaltevelUi.fit(font, entry.name(), textWidth)),
			textX, y + (layout.compact ? 20 : 25), DaltevelUi.TEXT, false);
		// The id line needs room below the name at y+39, so it appears only in full layout on
		// tiles at least 55 pixels tall.
		if (!layout.compact && height >= 55) {
			graphics.drawString(font, Component.literal("JP #" + entry.masterId()),
				textX, y + 39, DaltevelUi.MUTED, false);
		}
	}

	private void renderHero(GuiGraphics graphics, Layout layout, DaltevelBannerCatalog.BannerEntry active,
		int mouseX, int mouseY) {
		int heroX = layout.left + layout.railWidth;
		int heroY = layout.top + layout.headerHeight;
		int heroWidth = layout.width - layout.railWidth;
		// Hero area lies between the header and the action bar, right of the rail.
		int heroHeight = layout.height - layout.headerHeight - layout.actionHeight;
		int accent = accent(active);

		// The art square takes 52% (compact 46%) of the hero width, at least 130, capped by the
		// hero height minus a margin. With heroWidth 934 and heroHeight 448, that is min(424, 485)
		// = 424.
		int artSize = Math.min(heroHeight - (layout.compact ? 16 : 24),
			Math.max(130, heroWidth * (layout.compact ? 46 : 52) / 100));
		int artX = heroX + heroWidth - artSize - (layout.compact ? 8 : 15);
		int artY = heroY + (heroHeight - artSize) / 2;
		DaltevelCardCatalog.CardEntry card = featuredCard(active);
		graphics.fill(artX - 5, artY - 5, artX + artSize + 5, artY + artSize + 5, 0xCCFFFFFF);
		graphics.fill(artX - 2, artY - 2, artX + artSize + 2, artY + artSize + 2, accent);
		DaltevelCardArt.blit(graphics, card, true, artX, artY, artSize, artSize);
		int memberPanelHeight = layout.compact ? 38 : 52;
		graphics.fill(artX, artY + artSize - memberPanelHeight, artX + artSize, artY + artSize, 0xD7192037);
		// This pill has no birthday case, so a birthday banner that is neither limited nor a
		// festival shows FEATURED.
		DaltevelUi.pill(graphics, font, active.colorFes() ? "FESTIVAL" : active.limited() ? "LIMITED" : "FEATURED",
			artX + 8, artY + artSize - memberPanelHeight + 6, layout.compact ? 58 : 76, 17, accent);
		graphics.drawString(font, card.stars(), artX + (layout.compact ? 72 : 91),
			artY + artSize - memberPanelHeight + 10, 0xFFFFFFFF, false);
		String memberName = DaltevelUi.fit(font, card.characterName(), artSize - 18);
		graphics.drawString(font, Component.literal(memberName), artX + 9, artY + artSize - (layout.compact ? 13 : 18),
			0xFFFFFFFF, false);

		int textLeft = heroX + (layout.compact ? 16 : 26);
		// The text column fills the space left of the art, but never drops below 116 pixels.
		int textWidth = Math.max(116, artX - textLeft - 16);
		String kind = active.colorFes() ? "COLORFUL FESTIVAL"
			: active.birthday() ? "BIRTHDAY GACHA" : active.limited() ? "LIMITED TIME" : "MEMBER GACHA";
		DaltevelUi.pill(graphics, font, kind, textLeft, heroY + 17, Math.min(textWidth, font.width(kind) + 20), 19, accent);
		// The return value is used as the y below the wrapped title, where the subtitle starts.
		int afterTitle = DaltevelUi.wrapped(graphics, font, Component.literal(active.name()), textLeft,
			heroY + (layout.compact ? 46 : 53), textWidth, layout.compact ? 12 : 15,
			DaltevelUi.TEXT, layout.compact ? 3 : 4);
		// Subtitle is drawn only in full layout and only when at least 38 pixels remain above the
		// hero bottom.
		if (!layout.compact && afterTitle + 38 < heroY + heroHeight) {
			DaltevelUi.wrapped(graphics, font, Component.literal(active.subtitle()), textLeft, afterTitle + 8,
				textWidth, 13, DaltevelUi.MUTED, 2);
		}

		// Info block is anchored to the hero bottom, so a tall title can run into it only in very
		// short windows.
		int infoY = heroY + heroHeight - (layout.compact ? 54 : 67);
		graphics.fill(textLeft - 5, infoY - 5, artX - 10, heroY + heroHeight - 8, 0xA8FFFFFF);
		// Without a loaded level there is no rotation clock, so a plain label is shown.
		String rotationText = minecraft.level == null ? "ROTATION"
			: DaltevelGachaRotation.remainingLabel(minecraft.level, active);
		graphics.drawString(font, Component.literal(rotationText), textLeft, infoY, accent, false);
		graphics.drawString(font, Component.literal("JP " + active.dateLabel() + "  |  "
			+ active.pool().size() + " MEMBERS"), textLeft, infoY + 14, DaltevelUi.MUTED, false);
		String rates = "4★ " + rate(active.rate(4)) + "   3★ " + rate(active.rate(3))
			+ "   2★ " + rate(active.rate(2));
		graphics.drawString(font, Component.literal(DaltevelUi.fit(font, rates, textWidth)),
			textLeft, infoY + 28, DaltevelUi.TEXT, false);

		int arrowY = heroY + heroHeight / 2 - 22;
		heroArrow(graphics, "<", heroX + 6, arrowY, mouseX, mouseY);
		heroArrow(graphics, ">", heroX + heroWidth - 30, arrowY, mouseX, mouseY);
		// One-based position within the filtered list. positionInFilter() may reassign banner here
		// when it is not in that list.
		String position = (positionInFilter() + 1) + " / " + filtered().size();
		DaltevelUi.centered(graphics, font, position, heroX + heroWidth / 2,
			heroY + heroHeight - 12, 0xFFFFFFFF);
	}

	private void renderActions(GuiGraphics graphics, Layout layout, DaltevelBannerCatalog.BannerEntry active,
		int mouseX, int mouseY) {
		int actionX = layout.left + layout.railWidth;
		int actionY = layout.top + layout.height - layout.actionHeight;
		int actionWidth = layout.width - layout.railWidth;
		graphics.fill(actionX, actionY, actionX + actionWidth, actionY + layout.actionHeight, DaltevelUi.SURFACE);
		graphics.fill(actionX, actionY, actionX + actionWidth, actionY + 2, 0xFFFF6FAF);

		// The same per-banner pity and seals as the header, repeated in the guarantee line.
		int pity = DaltevelProfile.bannerPity(minecraft.player, active.index());
		int seals = DaltevelProfile.bannerSeals(minecraft.player, active.index());
		String guarantee = "1 GUARANTEED 3★ OR HIGHER   |   PITY " + pity + "/100"
			+ "   |   SEALS " + seals;
		DaltevelUi.centered(graphics, font, DaltevelUi.fit(font, guarantee, actionWidth - 24),
			actionX + actionWidth / 2, actionY + 8, 0xFFFF6FAF);

		// Slot indices 0–5 match the handleAction cases. Only FREE DAILY and TICKET use the filled
		// style.
		ActionLayout actions = actionLayout(layout);
		actionButton(graphics, actions, 0, "DETAILS", "RATES & MEMBERS", 0xFF39C5BB, false, mouseX, mouseY);
		actionButton(graphics, actions, 1, "HISTORY", "RECENT PULLS", 0xFF8B5CF6, false, mouseX, mouseY);
		actionButton(graphics, actions, 2, "FREE DAILY", "ONCE PER DAY", 0xFF62D58A, true, mouseX, mouseY);
		actionButton(graphics, actions, 3, "TICKET x" + DaltevelProfile.get(minecraft.player, "daltevel_tickets"),
			"1 PULL", 0xFFFFC857, true, mouseX, mouseY);
		actionButton(graphics, actions, 4, "PULL x1", "◇ 300", 0xFF39C5BB, false, mouseX, mouseY);
		actionButton(graphics, actions, 5, "PULL x10", "◇ 3000", 0xFFFF6FAF, false, mouseX, mouseY);
	}

	private void actionButton(GuiGraphics graphics, ActionLayout layout, int index, String title,
		String subtitle, int color, boolean filledIfAvailable, int mouseX, int mouseY) {
		int x = layout.x[index];
		int width = layout.width[index];
		boolean hovered = DaltevelUi.inside(mouseX, mouseY, x, layout.y, width, layout.height);
		int background;
		// Filled buttons use their color, and when not hovered the alpha is masked with 0xDD, so
		// an opaque 0xFF color becomes 0xDD.
		if (filledIfAvailable) {
			background = hovered ? color : color & 0xDDFFFFFF;
		} else {
			background = hovered ? DaltevelUi.HOVER_SURFACE : DaltevelUi.BUTTON_SURFACE;
		}
		DaltevelUi.roundedRect(graphics, x + 2, layout.y + 3, width, layout.height, 0x33071124);
		DaltevelUi.roundedRect(graphics, x, layout.y, width, layout.height, background);
		graphics.fill(x + 5, layout.y, x + width - 5, layout.y + 3, color);
		int titleColor = filledIfAvailable ? 0xFFFFFFFF : DaltevelUi.TEXT;
		DaltevelUi.centered(graphics, font, DaltevelUi.fit(font, title, width - 10), x + width / 2,
			layout.y + 8, titleColor);
		DaltevelUi.centered(graphics, font, DaltevelUi.fit(font, subtitle, width - 10), x + width / 2,
			layout.y + layout.height - 14, filledIfAvailable ? 0xFFFFFFFF : color);
	}

	private void headerButton(GuiGraphics graphics, String label, int x, int y, int width, int height,
		int color, int mouseX, int mouseY) {
		boolean hovered = DaltevelUi.inside(mouseX, mouseY, x, y, width, height);
		DaltevelUi.roundedRect(graphics, x + 2, y + 2, width, height, 0x2A071124);
		DaltevelUi.roundedRect(graphics, x, y, width, height,
			hovered ? DaltevelUi.HOVER_SURFACE : DaltevelUi.BUTTON_SURFACE);
		// The color stripe appears only on hover, unlike groupButton and actionButton.
		if (hovered) {
			graphics.fill(x + 4, y, x + width - 4, y + 2, color);
		}
		DaltevelUi.centered(graphics, font, DaltevelUi.fit(font, label, width - 8), x + width / 2,
			y + (height - font.lineHeight) / 2, DaltevelUi.TEXT);
	}

	private void heroArrow(GuiGraphics graphics, String label, int x, int y, int mouseX, int mouseY) {
		boolean hovered = DaltevelUi.inside(mouseX, mouseY, x, y, 24, 44);
		DaltevelUi.roundedRect(graphics, x, y, 24, 44, hovered ? DaltevelUi.HOVER_SURFACE : DaltevelUi.BUTTON_SURFACE);
		DaltevelUi.centered(graphics, font, label, x + 12, y + (44 - font.lineHeight) / 2, DaltevelUi.TEXT);
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		if (button != 0) {
			return super.mouseClicked(mouseX, mouseY, button);
		}
		Layout layout = layout();
		int buttonSize = layout.compact ? 25 : 31;
		if (DaltevelUi.inside(mouseX, mouseY, layout.left + 8, layout.top + (layout.headerHeight - buttonSize) / 2,
			buttonSize, buttonSize)) {
			// The parent screen is restored before the sound plays.
			onClose();
			DaltevelMenuAudio.click();
			return true;
		}
		int groupWidth = layout.compact ? 102 : 138;
		int groupX = layout.left + buttonSize + 67;
		int groupY = layout.top + (layout.headerHeight - 25) / 2;
		if (DaltevelUi.inside(mouseX, mouseY, groupX, groupY, groupWidth, 25)) {
			// Cycles through the groups in declaration order, wrapping to ALL. It then jumps to
			// the last matching banner, because the old one may be filtered out.
			group = GroupTheme.values()[(group.ordinal() + 1) % GroupTheme.values().length];
			selectLatestMatching();
			DaltevelMenuAudio.click();
			return true;
		}
		int exchangeWidth = layout.compact ? 76 : 102;
		// Recomputes renderHeader's right-to-left chain inline: right edge, minus currency width,
		// minus 10, minus exchange width, minus 8. The exchange button shares groupY because both
		// are 25 tall.
		int exchangeX = layout.left + layout.width - (layout.compact ? 118 : 154) - 10 - exchangeWidth - 8;
		if (DaltevelUi.inside(mouseX, mouseY, exchangeX, groupY, exchangeWidth, 25)) {
			// The exchange button runs action 0, the same as DETAILS.
			handleAction(0);
			DaltevelMenuAudio.click();
			return true;
		}

		RailLayout railLayout = railLayout(layout);
		List<DaltevelBannerCatalog.BannerEntry> railBanners = filtered();
		// Same tile positions as renderRail. Tiles in the overflow beyond the panel are still
		// clickable.
		for (int index = 0; index < railBanners.size(); index++) {
			int y = railLayout.startY + index * (railLayout.tileHeight + railLayout.gap);
			if (DaltevelUi.inside(mouseX, mouseY, layout.left + 6, y, layout.railWidth - 12, railLayout.tileHeight)) {
				banner = railBanners.get(index).index();
				DaltevelMenuAudio.click();
				return true;
			}
		}
		int filterY = layout.top + layout.height - railLayout.footerHeight + 4;
		if (DaltevelUi.inside(mouseX, mouseY, layout.left + 8, filterY, layout.railWidth - 16,
			railLayout.footerHeight - 8)) {
			// Cycles through the filters in declaration order, wrapping to ALL, then selects the
			// last banner of the new list.
			filter = Filter.values()[(filter.ordinal() + 1) % Filter.values().length];
			selectLatestMatching();
			DaltevelMenuAudio.click();
			return true;
		}

		int heroX = layout.left + layout.railWidth;
		int heroY = layout.top + layout.headerHeight;
		int heroWidth = layout.width - layout.railWidth;
		int heroHeight = layout.height - layout.headerHeight - layout.actionHeight;
		// Arrow boxes are 24 by 44, centered on the hero height, matching renderHero.
		int arrowY = heroY + heroHeight / 2 - 22;
		if (DaltevelUi.inside(mouseX, mouseY, heroX + 6, arrowY, 24, 44)) {
			step(-1);
			DaltevelMenuAudio.click();
			return true;
		}
		if (DaltevelUi.inside(mouseX, mouseY, heroX + heroWidth - 30, arrowY, 24, 44)) {
			step(1);
			DaltevelMenuAudio.click();
			return true;
		}

		ActionLayout actions = actionLayout(layout);
		// Tests the six action slots in order. Any click that hits nothing falls through to super.
		for (int index = 0; index < actions.x.length; index++) {
			if (DaltevelUi.inside(mouseX, mouseY, actions.x[index], actions.y, actions.width[index], actions.height)) {
				handleAction(index);
				DaltevelMenuAudio.click();
				return true;
			}
		}
		return super.mouseClicked(mouseX, mouseY, button);
	}

	private void handleAction(int index) {
		switch (index) {
			// Cases 0 and 1 open the same info screen and differ only in the boolean flag.
			case 0 -> minecraft.setScreen(new DaltevelGachaInfoScreen(this, selected(), false));
			case 1 -> minecraft.setScreen(new DaltevelGachaInfoScreen(this, selected(), true));
			// The free daily pull always uses the permanent banner, whatever is selected.
			case 2 -> minecraft.setScreen(new DaltevelGachaScreen(this, 1, DaltevelBannerCatalog.permanent().id(),
				DaltevelGachaScreen.Mode.FREE));
			case 3 -> startTicketPull();
			case 4 -> startPaidPull(1, SINGLE_PRICE);
			case 5 -> startPaidPull(10, TEN_PRICE);
			default -> { }
		}
	}

	private void startTicketPull() {
		// Checks the client-side ticket count first. With none, it shows an action-bar message and
		// opens nothing.
		if (DaltevelProfile.get(minecraft.player, "daltevel_tickets") <= 0) {
			minecraft.player.displayClientMessage(Component.literal("No gacha ticket available."), true);
			return;
		}
		minecraft.setScreen(new DaltevelGachaScreen(this, 1, DaltevelBannerCatalog.permanent().id(),
			DaltevelGachaScreen.Mode.TICKET));
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		// Scrolling down (negative amount) moves to the next banner and up to the previous one.
		// The scroll is always consumed, wrapping at both ends.
		step(verticalAmount < 0 ? 1 : -1);
		DaltevelMenuAudio.click();
		return true;
	}

	private void startPaidPull(int pulls, int price) {
		// Opens the pull screen only when the client-side balance covers the price. Otherwise the
		// translated message receives the price as its argument.
		if (DaltevelCurrency.get(minecraft.player) < price) {
			minecraft.player.displayClientMessage(
				Component.translatable("message.daltevel.gacha_cost", price), true);
			return;
		}
		// Unlike the free and ticket pulls, paid pulls use the selected banner's id.
		minecraft.setScreen(new DaltevelGachaScreen(this, pulls, selected().id(), DaltevelGachaScreen.Mode.PAID));
	}

	private void step(int direction) {
		List<DaltevelBannerCatalog.BannerEntry> filtered = filtered();
		int current = positionInFilter();
		// floorMod wraps in both directions. With 5 entries, position 0 and direction -1 gives 4,
		// and position 4 and direction +1 gives 0.
		DaltevelBannerCatalog.BannerEntry next = filtered.get(Math.floorMod(current + direction, filtered.size()));
		banner = next.index();
	}

	private void selectLatestMatching() {
		List<DaltevelBannerCatalog.BannerEntry> filtered = filtered();
		// Picks the last entry, which can be indexed safely because filtered() is never empty.
		banner = filtered.get(filtered.size() - 1).index();
	}

	/**
	 * Returns the selected banner's list position. If the banner is absent from the list, it moves
	 * banner to the last entry as a side effect and returns that position.
	 */
	private int positionInFilter() {
		List<DaltevelBannerCatalog.BannerEntry> filtered = filtered();
		for (int index = 0; index < filtered.size(); index++) {
			if (filtered.get(index).index() == banner) {
				return index;
			}
		}
		banner = filtered.get(filtered.size() - 1).index();
		return filtered.size() - 1;
	}

	/**
	 * Applies the filter first and falls back to the whole rotation when nothing matches. The
	 * group narrowing is kept only when it leaves at least one banner. For example, BIRTHDAY with
	 * no birthday banners shows every active banner.
	 */
	private List<DaltevelBannerCatalog.BannerEntry> filtered() {
		List<DaltevelBannerCatalog.BannerEntry> active = rotation();
		List<DaltevelBannerCatalog.BannerEntry> filtered = active.stream().filter(filter::matches).toList();
		if (filtered.isEmpty()) {
			filtered = active;
		}
		if (group != GroupTheme.ALL) {
			List<DaltevelBannerCatalog.BannerEntry> grouped = filtered.stream()
				.filter(group::matches).toList();
			if (!grouped.isEmpty()) {
				filtered = grouped;
			}
		}
		return filtered;
	}

	/**
	 * Searches the whole rotation, not the filtered list. If banner is missing, it moves banner to
	 * the first entry. render captures this result before renderHero calls positionInFilter, so a
	 * selection moved there shows from the next frame.
	 */
	private DaltevelBannerCatalog.BannerEntry selected() {
		for (DaltevelBannerCatalog.BannerEntry active : rotation()) {
			if (active.index() == banner) {
				return active;
			}
		}
		DaltevelBannerCatalog.BannerEntry fallback = rotation().get(0);
		banner = fallback.index();
		return fallback;
	}

	/**
	 * Falls back to a one-item list holding the permanent banner, both with no client or level and
	 * with no active banners. Every caller relies on this list never being empty.
	 */
	private List<DaltevelBannerCatalog.BannerEntry> rotation() {
		if (minecraft == null || minecraft.level == null) {
			return List.of(DaltevelBannerCatalog.permanent());
		}
		List<DaltevelBannerCatalog.BannerEntry> active = DaltevelGachaRotation.active(minecraft.level);
		return active.isEmpty() ? List.of(DaltevelBannerCatalog.permanent()) : active;
	}

	/**
	 * Prefers the first featured card, then the first introduced one, then the first pool card.
	 */
	private DaltevelCardCatalog.CardEntry featuredCard(DaltevelBannerCatalog.BannerEntry entry) {
		if (entry.featured().length > 0) {
			return DaltevelCardCatalog.byIndex(entry.featured()[0]);
		}
		if (entry.introduced().length > 0) {
			return DaltevelCardCatalog.byIndex(entry.introduced()[0]);
		}
		return DaltevelCardCatalog.byIndex(entry.pool().get(0).card());
	}

	/**
	 * A chosen group overrides the per-type colors, so every banner shares the group color.
	 */
	private int accent(DaltevelBannerCatalog.BannerEntry entry) {
		if (group != GroupTheme.ALL) {
			return group.color;
		}
		return entry.colorFes() ? 0xFF8B5CF6
			: entry.birthday() ? 0xFFFF77A8 : entry.limited() ? 0xFFFF6FAF : 0xFF39C5BB;
	}

	/**
	 * Whole values print without decimals, others with one decimal. Locale.ROOT keeps a dot
	 * separator: 3.0 gives "3%" and 0.5 gives "0.5%".
	 */
	private String rate(double value) {
		return value == Math.rint(value) ? Integer.toString((int) value) + "%"
			: String.format(Locale.ROOT, "%.1f%%", value);
	}

	private Layout layout() {
		// The panel is capped at 1080 by 600, keeps at least 4 pixels of margin on each side and
		// is centered. Compact mode applies below 760 wide or 430 high.
		int width = Math.min(1080, this.width - 8);
		int height = Math.min(600, this.height - 8);
		int left = (this.width - width) / 2;
		int top = (this.height - height) / 2;
		boolean compact = width < 760 || height < 430;
		int rail = compact ? 108 : 146;
		int header = compact ? 38 : 46;
		int action = compact ? 88 : 106;
		return new Layout(left, top, width, height, rail, header, action, compact);
	}

	/**
	 * Fits count tiles into the available height, clamped between 28 and the desired height. At
	 * full size with height 600, available is 505. Five banners give min(66, 96) = 66 and a
	 * centering offset of (505 - 354)/2 = 75. Twenty banners drop to 28 each, the offset clamps to
	 * 0 and the column runs longer than available.
	 */
	private RailLayout railLayout(Layout layout) {
		int footer = layout.compact ? 30 : 35;
		int startY = layout.top + layout.headerHeight + 7;
		int available = layout.height - layout.headerHeight - footer - 14;
		int gap = layout.compact ? 4 : 6;
		int count = Math.max(1, filtered().size());
		int desired = layout.compact ? 48 : 66;
		int minimum = 28;
		int height = Math.min(desired, Math.max(minimum, (available - gap * (count - 1)) / count));
		int used = height * count + gap * (count - 1);
		int actualStart = startY + Math.max(0, (available - used) / 2);
		return new RailLayout(actualStart, height, gap, footer);
	}

	/**
	 * Four small and two large buttons. Each large one is 5/4 of a small one, so the widths add up
	 * to 13 small halves, hence usable*2/13. With heroWidth 934 at full size: usable 880, small
	 * 135, large 168, total 906, start heroX+14.
	 */
	private ActionLayout actionLayout(Layout layout) {
		int heroX = layout.left + layout.railWidth;
		int heroWidth = layout.width - layout.railWidth;
		int margin = layout.compact ? 7 : 12;
		int gap = layout.compact ? 3 : 6;
		int usable = heroWidth - margin * 2 - gap * 5;
		int small = usable * 2 / 13;
		int large = small * 5 / 4;
		int totalUnits = small * 4 + large * 2 + gap * 5;
		int start = heroX + (heroWidth - totalUnits) / 2;
		int[] x = new int[6];
		int[] width = new int[] { small, small, small, small, large, large };
		int cursor = start;
		for (int index = 0; index < x.length; index++) {
			x[index] = cursor;
			cursor += width[index] + gap;
		}
		// Buttons sit below the guarantee line inside the action bar.
		int y = layout.top + layout.height - layout.actionHeight + (layout.compact ? 23 : 27);
		int height = layout.actionHeight - (layout.compact ? 30 : 36);
		return new ActionLayout(x, width, y, height);
	}

	@Override
	public void onClose() { minecraft.setScreen(parent); }

	/**
	 * Keeps the game running while the picker is open.
	 */
	@Override
	public boolean isPauseScreen() { return false; }
}
