/*
 * Holds each player's crystal balance as a score under one dummy scoreboard objective, keyed by
 * the player's scoreboard name. initialize creates and shows the objective, then converts legacy
 * coin items into crystals; add and spend change the balance through the server scoreboard, and
 * get reads it back.
 */
package fr.daltevel.gameplay;

import fr.daltevel.DaltevelContent;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.ServerScoreboard;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.ReadOnlyScoreInfo;
import net.minecraft.world.scores.ScoreAccess;
import net.minecraft.world.scores.ScoreHolder;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;

public final class DaltevelCurrency {

	public static final String OBJECTIVE_ID = "daltevel_crystals";
	public static final int LEGACY_COIN_VALUE = 10;

	/**
	 * Scoreboards already tracking the objective, compared by identity and guarded by
	 * synchronizing on the set.
	 */
	private static final Set<ServerScoreboard> TRACKED_SCOREBOARDS =
			Collections.newSetFromMap(new IdentityHashMap<>());

	private DaltevelCurrency() {
	}

	public static void initialize(ServerPlayer player) {
		ServerScoreboard scoreboard = player.getServer().getScoreboard();
		Objective objective = getOrCreateObjective(scoreboard);

		synchronized (TRACKED_SCOREBOARDS) {
			// Only the first player on a scoreboard starts tracking; later players receive the
			// start-tracking packets themselves.
			if (TRACKED_SCOREBOARDS.add(scoreboard)) {
				scoreboard.startTrackingObjective(objective);
			} else {
				for (Packet<?> packet : scoreboard.getStartTrackingPackets(objective)) {
					player.connection.send(packet);
				}
			}
		}

		convertLegacyCoins(player);
	}

	public static int get(ServerPlayer player) {
		return score(player.getServer().getScoreboard(), player.getScoreboardName());
	}

	/**
	 * Reads the player's own scoreboard rather than the server's, so any Player works.
	 */
	public static int get(Player player) {
		return score(player.getScoreboard(), player.getScoreboardName());
	}

	public static void add(ServerPlayer player, int amount) {
		// Zero and negative amounts are ignored.
		if (amount <= 0) {
			return;
		}
		var score = access(player);
		// Adds in long and clamps, so a balance near Integer.MAX_VALUE stops there instead of
		// wrapping.
		score.set((int) Math.min(Integer.MAX_VALUE, (long) score.get() + amount));
	}

	/**
	 * Returns false without change for a negative amount or a balance below it; an amount of 0
	 * succeeds.
	 */
	public static boolean spend(ServerPlayer player, int amount) {
		if (amount < 0) {
			return false;
		}
		var score = access(player);
		if (score.get() < amount) {
			return false;
		}
		score.set(score.get() - amount);
		return true;
	}

	/**
	 * Replaces every coin stack in the inventory with crystals at 10 per coin (a stack of 5 gives
	 * 50) and returns the total added.
	 */
	public static int convertLegacyCoins(ServerPlayer player) {
		int converted = 0;
		for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
			ItemStack stack = player.getInventory().getItem(slot);
			if (stack.is(DaltevelContent.VIRTUAL_COIN.get())) {
				converted += stack.getCount() * LEGACY_COIN_VALUE;
				stack.setCount(0);
			}
		}
		if (converted > 0) {
			add(player, converted);
			player.sendSystemMessage(Component.translatable("message.daltevel.crystals.converted", converted));
		}
		return converted;
	}

	private static ScoreAccess access(ServerPlayer player) {
		ServerScoreboard scoreboard = player.getServer().getScoreboard();
		return scoreboard.getOrCreatePlayerScore(ScoreHolder.forNameOnly(player.getScoreboardName()), getOrCreateObjective(scoreboard));
	}

	private static int score(Scoreboard scoreboard, String playerName) {
		Objective objective = scoreboard.getObjective(OBJECTIVE_ID);
		if (objective == null) {
			return 0;
		}
		ReadOnlyScoreInfo score = scoreboard.getPlayerScoreInfo(ScoreHolder.forNameOnly(playerName), objective);
		// A missing objective or score reads as 0, and a negative score is reported as 0.
		return score == null ? 0 : Math.max(0, score.value());
	}

	private static Objective getOrCreateObjective(ServerScoreboard scoreboard) {
		Objective objective = scoreboard.getObjective(OBJECTIVE_ID);
		if (objective != null) {
			return objective;
		}
		return scoreboard.addObjective(OBJECTIVE_ID, ObjectiveCriteria.DUMMY,
				Component.literal("Crystals"), ObjectiveCriteria.RenderType.INTEGER, false, null);
	}
}
