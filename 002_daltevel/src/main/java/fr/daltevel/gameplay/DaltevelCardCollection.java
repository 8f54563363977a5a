/*
 * Keeps each player's card collection on the server scoreboard. Every player and card pair gets
 * its own fake score holder under one dummy objective, and the whole card state is bit-packed into
 * that one integer score. Reads go through get and unpack, and writes go through set and pack.
 * Actions with a cost spend the resource first and write the new state only if the spend
 * succeeded. initialize, called per player, shows the objective to the client, then runs the
 * one-time index remap, the starter grant and the item migration, in that order.
 */
package fr.daltevel.gameplay;

import fr.daltevel.client.DaltevelCardCatalog;

import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.ServerScoreboard;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.ReadOnlyScoreInfo;
import net.minecraft.world.scores.ScoreAccess;
import net.minecraft.world.scores.ScoreHolder;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;

public final class DaltevelCardCollection {

	public static final String OBJECTIVE_ID = "daltevel_cards_v8";

	/**
	 * Bit layout of a packed score: copies in bits 0-7 (0 to 255), level in bits 8-13, skill level
	 * minus one in bits 14-15, mastery in bits 16-18, then one bit each for trained, favorite,
	 * locked, the two stories and the new marker in bits 19-24.
	 */
	private static final int COPIES_MASK = 255;
	private static final int LEVEL_SHIFT = 8;
	private static final int SKILL_SHIFT = 14;
	private static final int MASTERY_SHIFT = 16;
	private static final int TRAINED = 1 << 19;
	private static final int FAVORITE = 1 << 20;
	private static final int LOCKED = 1 << 21;
	private static final int STORY_ONE = 1 << 22;
	private static final int STORY_TWO = 1 << 23;
	private static final int NEW_CARD = 1 << 24;

	/**
	 * Scoreboards that have already started tracking the objective, compared by identity; every
	 * access is inside a block synchronized on the set itself.
	 */
	private static final Set<ServerScoreboard> TRACKED = Collections.newSetFromMap(new IdentityHashMap<>());

	private DaltevelCardCollection() {
	}

	public static void initialize(ServerPlayer player) {
		ServerScoreboard scoreboard = player.getServer().getScoreboard();
		Objective objective = objective(scoreboard);
		synchronized (TRACKED) {
			// The first player seen on a scoreboard makes it start tracking the objective; later
			// players join after that, so the start-tracking packets are sent to them directly.
			if (TRACKED.add(scoreboard)) {
				scoreboard.startTrackingObjective(objective);
			} else {
				for (Packet<?> packet : scoreboard.getStartTrackingPackets(objective))
					player.connection.send(packet);
			}
		}
		// The remap runs first because it clears and rewrites old indices below 104; cards written
		// earlier by the starter grant or the item migration would be read as old indices and
		// moved or erased.
		migrateV95Collection(player);
		grantStarterCards(player);
		migrateLegacyInventory(player);
	}

	/**
	 * Reads the player's own scoreboard, so any Player works; a missing objective or score decodes
	 * as EMPTY because unpack(0) has zero copies.
	 */
	public static CardState get(Player player, int cardIndex) {
		Objective objective = player.getScoreboard().getObjective(OBJECTIVE_ID);
		if (objective == null) {
			return CardState.EMPTY;
		}
		ReadOnlyScoreInfo score = player.getScoreboard().getPlayerScoreInfo(ScoreHolder.forNameOnly(holder(player.getScoreboardName(), cardIndex)), objective);
		return unpack(score == null ? 0 : score.value());
	}

	public static CardState get(ServerPlayer player, int cardIndex) {
		return get((Player) player, cardIndex);
	}

	/**
	 * A first copy starts at level 1, skill 1, mastery 0 with the new marker and grants 25 +
	 * rarity*10 character experience (rarity 2 gives 45). A duplicate only raises copies, capped
	 * at 255, and pays one wish_j for rarity 4 or rarity*5 wish_p otherwise (rarity 3 gives 15),
	 * even when copies are already at the cap.
	 */
	public static PullResult acquire(ServerPlayer player, int cardIndex) {
		DaltevelCardCatalog.CardEntry card = DaltevelCardCatalog.byIndex(cardIndex);
		CardState current = get(player, cardIndex);
		boolean duplicate = current.owned();
		int copies = Math.min(COPIES_MASK, current.copies() + 1);
		CardState updated = duplicate
				? current.withCopies(copies)
				: new CardState(copies, 1, 1, 0, false, false, false, false, false, true);
		set(player, cardIndex, updated);
		if (duplicate) {
			if (card.rarity() == 4) {
				DaltevelProfile.add(player, "daltevel_wish_j", 1);
			} else {
				DaltevelProfile.add(player, "daltevel_wish_p", card.rarity() * 5);
			}
		} else {
			DaltevelProfile.addCharacterExp(player, card.character(), 25 + card.rarity() * 10);
		}
		// wishJewel is true for rarity 4 on first and duplicate pulls alike.
		return new PullResult(card, duplicate, card.rarity() == 4);
	}

	/**
	 * Needs an owned, untrained card of rarity 3 or more at its catalog max level; costs 3
	 * miracles for rarity 4, 1 otherwise, and the card is written only after the spend succeeds.
	 */
	public static boolean train(ServerPlayer player, int cardIndex) {
		DaltevelCardCatalog.CardEntry card = DaltevelCardCatalog.byIndex(cardIndex);
		CardState state = get(player, cardIndex);
		if (!state.owned() || state.trained() || card.rarity() < 3 || state.level() < card.maxLevel())
			return false;
		int cost = card.rarity() == 4 ? 3 : 1;
		if (!DaltevelProfile.spend(player, "daltevel_miracles", cost))
			return false;
		set(player, cardIndex, state.withTrained(true));
		return true;
	}

	public static boolean levelUp(ServerPlayer player, int cardIndex) {
		DaltevelCardCatalog.CardEntry card = DaltevelCardCatalog.byIndex(cardIndex);
		CardState state = get(player, cardIndex);
		if (!state.owned() || state.level() >= card.maxLevel())
			return false;
		// Cost rises by one every ten levels: levels 1 to 9 cost 1, level 10 costs 2, level 25
		// costs 3.
		int cost = 1 + state.level() / 10;
		if (!DaltevelProfile.spend(player, "daltevel_practice", cost))
			return false;
		set(player, cardIndex, state.withLevel(state.level() + 1));
		return true;
	}

	public static boolean skillUp(ServerPlayer player, int cardIndex) {
		CardState state = get(player, cardIndex);
		// Skill level runs 1 to 4, the range its two packed bits hold.
		if (!state.owned() || state.skillLevel() >= 4)
			return false;
		// Cost is 20 times the current skill level: 1 to 2 costs 20, 3 to 4 costs 60.
		int cost = state.skillLevel() * 20;
		if (!DaltevelProfile.spend(player, "daltevel_wish_p", cost))
			return false;
		set(player, cardIndex, state.withSkillLevel(state.skillLevel() + 1));
		return true;
	}

	public static boolean masteryUp(ServerPlayer player, int cardIndex) {
		DaltevelCardCatalog.CardEntry card = DaltevelCardCatalog.byIndex(cardIndex);
		CardState state = get(player, cardIndex);
		if (!state.owned() || state.mastery() >= 5)
			return false;
		// Rarity 4 costs one wish_j per step, others 10 + rarity*10 wish_p (rarity 2 costs 30);
		// mastery stops at 5 of the 7 its bits allow.
		boolean paid = card.rarity() == 4
				? DaltevelProfile.spend(player, "daltevel_wish_j", 1)
				: DaltevelProfile.spend(player, "daltevel_wish_p", 10 + card.rarity() * 10);
		if (!paid)
			return false;
		set(player, cardIndex, state.withMastery(state.mastery() + 1));
		return true;
	}

	public static boolean readStory(ServerPlayer player, int cardIndex, int part) {
		DaltevelCardCatalog.CardEntry card = DaltevelCardCatalog.byIndex(cardIndex);
		CardState state = get(player, cardIndex);
		// Only parts 1 and 2 exist, and part 2 opens once the card is trained.
		if (!state.owned() || part < 1 || part > 2 || (part == 2 && !state.trained()))
			return false;
		// The story flag written below makes each part pay out once.
		if ((part == 1 && state.storyOne()) || (part == 2 && state.storyTwo()))
			return false;
		set(player, cardIndex, part == 1 ? state.withStoryOne(true) : state.withStoryTwo(true));
		// Part 1 grants 25 crystals and 20 character experience, part 2 grants 50 and 40.
		DaltevelCurrency.add(player, part == 1 ? 25 : 50);
		DaltevelProfile.addCharacterExp(player, card.character(), part == 1 ? 20 : 40);
		return true;
	}

	/**
	 * Unowned cards stay EMPTY, so a toggle never creates an entry.
	 */
	public static void toggleFavorite(ServerPlayer player, int cardIndex) {
		CardState state = get(player, cardIndex);
		if (state.owned())
			set(player, cardIndex, state.withFavorite(!state.favorite()));
	}

	public static void toggleLocked(ServerPlayer player, int cardIndex) {
		CardState state = get(player, cardIndex);
		if (state.owned())
			set(player, cardIndex, state.withLocked(!state.locked()));
	}

	/**
	 * Base talent plus level*(35 + rarity*8), 420 if trained and 190 per mastery. A rarity 3 card
	 * at level 20, trained, mastery 2 gets base + 1180 + 420 + 380 = base + 1980.
	 */
	public static int talent(DaltevelCardCatalog.CardEntry card, CardState state) {
		if (!state.owned())
			return 0;
		int levelTalent = state.level() * (35 + card.rarity() * 8);
		int trainedTalent = state.trained() ? 420 : 0;
		return card.baseTalent() + levelTalent + trainedTalent + state.mastery() * 190;
	}

	public static int ownedCount(Player player) {
		int count = 0;
		for (DaltevelCardCatalog.CardEntry card : DaltevelCardCatalog.ALL) {
			if (get(player, card.index()).owned()) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Turns card items in the daltevel namespace with a card_ path into entries, one acquire per
	 * item, so duplicates pay out as usual; items with no legacy index stay in the inventory.
	 */
	private static void migrateLegacyInventory(ServerPlayer player) {
		int migrated = 0;
		for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
			ItemStack stack = player.getInventory().getItem(slot);
			ResourceLocation key = BuiltInRegistries.ITEM.getKey(stack.getItem());
			if (!key.getNamespace().equals("daltevel") || !key.getPath().startsWith("card_")) {
				continue;
			}
			int index = DaltevelCardCatalog.legacyIndex(key.getPath());
			if (index < 0) {
				continue;
			}
			int count = stack.getCount();
			for (int copy = 0; copy < count; copy++) {
				acquire(player, index);
			}
			migrated += count;
			// Emptying the stack consumes the items so a later login does not convert them again.
			stack.setCount(0);
		}
		if (migrated > 0) {
			player.sendSystemMessage(Component.translatable("message.daltevel.cards.migrated", migrated));
		}
	}

	// Remaps the old card indices once per player, merging cards that land on the same new index.
	private static void migrateV95Collection(ServerPlayer player) {
		// The tag limits the remap to one run and is added only after all writes below.
		if (player.getTags().contains("daltevel.v95.cards"))
			return;
		Map<Integer, CardState> migrated = new HashMap<>();
		// Cards whose new index is negative are dropped, and old cards that map to one new index
		// are folded together with merge.
		for (int oldIndex = 0; oldIndex < 104; oldIndex++) {
			CardState state = get(player, oldIndex);
			if (!state.owned())
				continue;
			int newIndex = DaltevelCardCatalog.migrateLegacyIndex(oldIndex);
			if (newIndex >= 0)
				migrated.merge(newIndex, state, DaltevelCardCollection::merge);
		}
		// Every old entry is cleared before any merged one is written, so an entry whose new index
		// falls inside 0 to 103 is not wiped afterwards.
		for (int oldIndex = 0; oldIndex < 104; oldIndex++)
			set(player, oldIndex, CardState.EMPTY);
		for (var entry : migrated.entrySet())
			set(player, entry.getKey(), entry.getValue());
		player.addTag("daltevel.v95.cards");
		if (!migrated.isEmpty())
			player.sendSystemMessage(Component.literal("V9.5: migrated " + migrated.size() + " collected cards."));
	}

	/**
	 * Copies add up to the 255 cap (200 + 100 gives 255), numeric fields keep the higher value and
	 * a flag is kept if either side has it.
	 */
	private static CardState merge(CardState first, CardState second) {
		return new CardState(
				Math.min(COPIES_MASK, first.copies() + second.copies()),
				Math.max(first.level(), second.level()),
				Math.max(first.skillLevel(), second.skillLevel()),
				Math.max(first.mastery(), second.mastery()),
				first.trained() || second.trained(),
				first.favorite() || second.favorite(),
				first.locked() || second.locked(),
				first.storyOne() || second.storyOne(),
				first.storyTwo() || second.storyTwo(),
				first.isNew() || second.isNew());
	}

	/**
	 * Once per player, acquires every rarity 1 card not yet owned, so each grant also gives
	 * first-pull character experience.
	 */
	private static void grantStarterCards(ServerPlayer player) {
		if (player.getTags().contains("daltevel.v95.starters"))
			return;
		int granted = 0;
		for (DaltevelCardCatalog.CardEntry card : DaltevelCardCatalog.ALL) {
			if (card.rarity() == 1 && !get(player, card.index()).owned()) {
				acquire(player, card.index());
				granted++;
			}
		}
		player.addTag("daltevel.v95.starters");
		if (granted > 0)
			player.sendSystemMessage(Component.literal("V10: received " + granted + " starter members."));
	}

	/**
	 * Writes through the server scoreboard, creating the objective and the holder's score when
	 * missing; an unowned state is stored as 0.
	 */
	private static void set(ServerPlayer player, int cardIndex, CardState state) {
		ServerScoreboard scoreboard = player.getServer().getScoreboard();
		ScoreAccess score = scoreboard.getOrCreatePlayerScore(ScoreHolder.forNameOnly(holder(player.getScoreboardName(), cardIndex)), objective(scoreboard));
		score.set(pack(state));
	}

	// One fake score holder per player and card, the card index written in base 36.
	private static String holder(String playerName, int cardIndex) {
		// Card 40 becomes 14 in base 36 (36 + 4), so holder("Name", 40) is s8_Name_14.
		return "s8_" + playerName + "_" + Integer.toString(cardIndex, 36);
	}

	private static Objective objective(ServerScoreboard scoreboard) {
		Objective value = scoreboard.getObjective(OBJECTIVE_ID);
		if (value != null) {
			return value;
		}
		// Dummy criteria means the game never changes these scores on its own.
		return scoreboard.addObjective(OBJECTIVE_ID, ObjectiveCriteria.DUMMY, Component.literal("DALTEVEL Card Collection"), ObjectiveCriteria.RenderType.INTEGER, false, null);
	}

	private static int pack(CardState state) {
		// Unowned states pack to 0 so unpack maps them back to EMPTY whatever their other fields
		// hold.
		if (!state.owned()) {
			return 0;
		}
		// Level is stored as at least 1 and skill as its value minus one. Example: 3 copies, level
		// 10, skill 2, mastery 1, trained packs to 3 + 2560 + 16384 + 65536 + 524288 = 608771.
		int value = state.copies() & COPIES_MASK;
		value |= (Math.max(1, state.level()) & 63) << LEVEL_SHIFT;
		value |= (Math.max(0, state.skillLevel() - 1) & 3) << SKILL_SHIFT;
		value |= (state.mastery() & 7) << MASTERY_SHIFT;
		if (state.trained()) value |= TRAINED;
		if (state.favorite()) value |= FAVORITE;
		if (state.locked()) value |= LOCKED;
		if (state.storyOne()) value |= STORY_ONE;
		if (state.storyTwo()) value |= STORY_TWO;
		if (state.isNew()) value |= NEW_CARD;
		return value;
	}

	private static CardState unpack(int value) {
		int copies = value & COPIES_MASK;
		// Zero copies means no card, whatever the higher bits hold.
		if (copies == 0) {
			return CardState.EMPTY;
		}
		// Skill decodes back as 1 plus its two bits, so 1 to 4, and level as at least 1.
		return new CardState(
				copies,
				Math.max(1, (value >>> LEVEL_SHIFT) & 63),
				1 + ((value >>> SKILL_SHIFT) & 3),
				(value >>> MASTERY_SHIFT) & 7,
				(value & TRAINED) != 0,
				(value & FAVORITE) != 0,
				(value & LOCKED) != 0,
				(value & STORY_ONE) != 0,
				(value & STORY_TWO) != 0,
				(value & NEW_CARD) != 0);
	}

	/**
	 * Immutable card state whose with methods return changed copies; EMPTY, with zero copies,
	 * stands for an unowned card.
	 */
	public record CardState(int copies, int level, int skillLevel, int mastery, boolean trained, boolean favorite, boolean locked, boolean storyOne, boolean storyTwo, boolean isNew) {
		public static final CardState EMPTY = new CardState(0, 0, 0, 0, false, false, false, false, false, false);

		public boolean owned() {
			return copies > 0;
		}

		public CardState withCopies(int value) {
			return new CardState(value, level, skillLevel, mastery, trained, favorite, locked, storyOne, storyTwo, isNew);
		}

		public CardState withLevel(int value) {
			return new CardState(copies, value, skillLevel, mastery, trained, favorite, locked, storyOne, storyTwo, isNew);
		}

		public CardState withSkillLevel(int value) {
			return new CardState(copies, level, value, mastery, trained, favorite, locked, storyOne, storyTwo, isNew);
		}

		public CardState withMastery(int value) {
			return new CardState(copies, level, skillLevel, value, trained, favorite, locked, storyOne, storyTwo, isNew);
		}

		public CardState withTrained(boolean value) {
			return new CardState(copies, level, skillLevel, mastery, value, favorite, locked, storyOne, storyTwo, isNew);
		}

		public CardState withFavorite(boolean value) {
			return new CardState(copies, level, skillLevel, mastery, trained, value, locked, storyOne, storyTwo, isNew);
		}

		public CardState withLocked(boolean value) {
			return new CardState(copies, level, skillLevel, mastery, trained, favorite, value, storyOne, storyTwo, isNew);
		}

		public CardState withStoryOne(boolean value) {
			return new CardState(copies, level, skillLevel, mastery, trained, favorite, locked, value, storyTwo, isNew);
		}

		public CardState withStoryTwo(boolean value) {
			return new CardState(copies, level, skillLevel, mastery, trained, favorite, locked, storyOne, value, isNew);
		}
	}

	/**
	 * Outcome of acquire: the card, whether it was already owned, and whether it was rarity 4.
	 */
	public record PullResult(DaltevelCardCatalog.CardEntry card, boolean duplicate, boolean wishJewel) {
	}
}
