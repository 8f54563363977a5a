/*
 * Loads the card catalog from a bundled JSON array into immutable records when the class
 * initializes, indexes it by master id, and reads a 104-entry legacy map from a metadata file.
 * Lookups fall back to the first card instead of failing. The legacy helpers translate old
 * collection indices and item ids into current indices through that map. A missing or malformed
 * resource stops the class from initializing.
 */
package fr.daltevel.client;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class DaltevelCardCatalog {
	private static final Gson GSON = new Gson();
	private static final String CARD_DATA = "/assets/daltevel/data/v95_cards.json";
	private static final String METADATA = "/assets/daltevel/data/v95_metadata.json";

	public enum Attribute {
		CUTE(0xFFFF75B5), COOL(0xFF5C9DFF), PURE(0xFF62D58A), HAPPY(0xFFFFC857), MYSTERIOUS(0xFF9A7BFF);

		private final int color;

		Attribute(int color) { this.color = color; }

		public int color() { return color; }

		/**
		 * MYSTERIOUS becomes "Mysterious".
		 */
		public String label() {
			String lower = name().toLowerCase(Locale.ROOT);
			return Character.toUpperCase(lower.charAt(0)) + lower.substring(1);
		}
	}

	public record CardEntry(int index, int masterId, String asset, String title, String titleJp,
							String character, String characterName, int characterId, String group, int rarity,
							String rarityType, Attribute attribute, boolean limited, boolean birthday,
							String supplyType, String skillName, String skillType, long releaseAt,
							int baseTalent, boolean initialTrained) {
		public String id() { return "v95_" + masterId; }

		public ResourceLocation texture() { return texture(false); }

		public ResourceLocation texture(boolean trained) {
			// Only rarity 3 and above gets the trained path; lower rarities return the untrained
			// image even when trained is true.
			String suffix = trained && rarity >= 3 ? "_trained" : "";
			return ResourceLocation.fromNamespaceAndPath("daltevel", "textures/gui/cards/v95/" + masterId + suffix + ".png");
		}

		public Component name() { return Component.literal(title); }

		public String stars() { return "★".repeat(rarity); }

		public int color() {
			// The birthday color overrides rarity; rarity 4 and any value outside 1 to 3 share the
			// default color.
			if (birthday) return 0xFFFF77A8;
			return switch (rarity) {
				case 1 -> 0xFF8B97A8;
				case 2 -> 0xFF62D58A;
				case 3 -> 0xFFFFC857;
				default -> 0xFFFF76C7;
			};
		}

		public int maxLevel() {
			// Any rarity above 3 caps at 60.
			return switch (rarity) {
				case 1 -> 20;
				case 2 -> 30;
				case 3 -> 50;
				default -> 60;
			};
		}
	}

	/**
	 * Static fields initialize in textual order, so ALL must load before BY_MASTER_ID indexes it.
	 */
	public static final List<CardEntry> ALL = loadCards();
	private static final Map<Integer, CardEntry> BY_MASTER_ID = indexByMasterId();
	private static final int[] LEGACY_MAP = loadLegacyMap();
	public static final List<String> LEGACY_ITEM_IDS = List.of(
			"aiming_idol", "loved_by_music", "tiny_timid_creature", "headed_for_stardom", "distant_loner", "legendary_songstress", "bit_of_frustration",
			"cheshire_smile", "clever_idea", "night_date_pxl", "directors_magic", "picture_of_radiance", "brief_nap", "challenging_spirit",
			"direct_compliment", "quality_blend", "quick_breather", "time_of_rest", "words_before_dawn", "wh_wh_wh_what", "once_more_together",
			"small_friend_big_part", "moments_rest", "be_quiet_movie", "blessings_abound", "always_looking_ahead", "im_not_just_anyone",
			"despite_being_partners", "because_were_partners", "maybe_someday", "sprint_relay_anchor", "gift_from_above", "unexpected_happenings",
			"captive_masquerade", "new_years_shinonomes", "rooftop_friendship");

	private DaltevelCardCatalog() {}

	public static CardEntry byIndex(int index) {
		// Out-of-range indices return the first card; ALL is never empty because loadCards rejects
		// an empty list.
		return index >= 0 && index < ALL.size() ? ALL.get(index) : ALL.get(0);
	}

	public static CardEntry byMasterId(int masterId) {
		return BY_MASTER_ID.getOrDefault(masterId, ALL.get(0));
	}

	public static CardEntry firstForCharacter(String character, int minimumRarity) {
		// Gives the earliest match in catalog order for that character at or above the rarity,
		// else the first card.
		return ALL.stream().filter(card -> card.character().equals(character)).filter(card -> card.rarity() >= minimumRarity).findFirst().orElse(ALL.get(0));
	}

	public static int migrateLegacyIndex(int oldIndex) {
		// Returns -1 outside the map instead of a fallback card, so callers can detect failure.
		return oldIndex >= 0 && oldIndex < LEGACY_MAP.length ? LEGACY_MAP[oldIndex] : -1;
	}

	public static String legacyCollectionItemId(int oldIndex) {
		String[] characters = {"miku", "rin", "len", "luka", "meiko", "kaito", "ichika", "saki", "honami", "shiho", "minori", "haruka", "airi", "shizuku", "kohane", "an", "akito", "toya", "tsukasa", "emu", "nene", "rui", "kanade", "mafuyu", "ena", "mizuki"};
		if (oldIndex < 0 || oldIndex >= 104) return "unknown";
		// Four rarities per character: index 9 gives characters[2] and 9 % 4 + 1 = 2, so "len_r2".
		return characters[oldIndex / 4] + "_r" + (oldIndex % 4 + 1);
	}

	public static int legacyIndex(String itemPath) {
		String id = itemPath.startsWith("card_") ? itemPath.substring("card_".length()) : itemPath;
		int old = LEGACY_ITEM_IDS.indexOf(id);
		if (old < 0) return -1;
		// The list position picks a rarity band (0–5, 6–11, 12–17, 18 and up) and, modulo 26, a
		// character; card_brief_nap sits at 12, giving rarity 3, character 12 and legacy index 12
		// * 4 + 2 = 50.
		int rarity = old < 6 ? 1 : old < 12 ? 2 : old < 18 ? 3 : 4;
		int character = old % 26;
		return migrateLegacyIndex(character * 4 + (rarity - 1));
	}

	private static List<CardEntry> loadCards() {
		Type type = new TypeToken<List<CardEntry>>() {}.getType();
		try (InputStream stream = DaltevelCardCatalog.class.getResourceAsStream(CARD_DATA)) {
			if (stream == null) throw new IllegalStateException("Missing " + CARD_DATA);
			List<CardEntry> loaded = GSON.fromJson(new InputStreamReader(stream, StandardCharsets.UTF_8), type);
			if (loaded == null || loaded.isEmpty()) throw new IllegalStateException("The DALTEVEL card catalog is empty");
			// Copying yields an immutable list that callers cannot alter.
			return List.copyOf(loaded);
		} catch (Exception exception) {
			// Wrapping the failure makes the whole class fail to load.
			throw new ExceptionInInitializerError(exception);
		}
	}

	private static Map<Integer, CardEntry> indexByMasterId() {
		Map<Integer, CardEntry> result = new HashMap<>();
		// If a master id repeats, the later card wins.
		for (CardEntry card : ALL) result.put(card.masterId(), card);
		return Map.copyOf(result);
	}

	private static int[] loadLegacyMap() {
		try (InputStream stream = DaltevelCardCatalog.class.getResourceAsStream(METADATA)) {
			if (stream == null) throw new IllegalStateException("Missing " + METADATA);
			JsonObject metadata = GSON.fromJson(new InputStreamReader(stream, StandardCharsets.UTF_8), JsonObject.class);
			int[] result = GSON.fromJson(metadata.get("legacyMap"), int[].class);
			// Must match the 26 × 4 index range used by legacyCollectionItemId and legacyIndex.
			if (result.length != 104) throw new IllegalStateException("V9.5 legacy map must contain 104 entries");
			return result;
		} catch (Exception exception) {
			throw new ExceptionInInitializerError(exception);
		}
	}
}
