/*
 * Grants login, gacha and live rewards on the server and tracks the counters behind them, using
 * two stores. Counters live in DaltevelProfile and crystals go through DaltevelCurrency. The day,
 * week, tutorial and achievement gates are player tags, since addTag only reports true when the
 * tag is new. Each public entry point updates its counters first, then grants the daily and weekly
 * rewards, and finally calls checkAchievements, so thresholds are tested against the updated
 * totals.
 */
package fr.daltevel.gameplay;

import fr.daltevel.DaltevelContent;
import fr.daltevel.client.DaltevelCardCatalog;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class DaltevelProgression {
	private DaltevelProgression() {}
	public static void login(ServerPlayer p) {
		// 24000 game ticks make one Minecraft day, so this index changes once per in-game day of
		// world time.
		long day = p.serverLevel().getGameTime() / 24000L;
		String tag = "daltevel.v8.login." + day;
		// Only one login tag is kept, so a later login on the same day returns here, and the next
		// day's tag replaces it.
		if (p.getTags().contains(tag)) return; p.getTags().removeIf(old -> old.startsWith("daltevel.v8.login.")); p.addTag(tag);
		DaltevelProfile.add(p, "daltevel_login_v8", 1);
		int total = DaltevelProfile.get(p, "daltevel_login_v8");
		// Maps the running login count onto a 1–7 cycle: a total of 7 gives cycle 7 (500 crystals
		// and a ticket), and a total of 8 wraps back to cycle 1.
		int cycle = Math.floorMod(total - 1, 7) + 1;
		int reward = switch (cycle) { case 1, 2, 4, 5 -> 100; case 3, 6 -> 200; default -> 500; };
		DaltevelCurrency.add(p, reward);
		if (cycle == 7) DaltevelProfile.add(p, "daltevel_tickets", 1);
		p.sendSystemMessage(Component.translatable("message.daltevel.login_reward", cycle, reward));
		checkAchievements(p);
	}
	public static void onGacha(ServerPlayer p, int pulls) {
		DaltevelProfile.add(p, "daltevel_pulls_v8", pulls); long day = p.serverLevel().getGameTime() / 24000L;
		rewardDaily(p, "gacha", day, 50); rewardWeekly(p, "gacha", pulls, 20, 300);
		// addTag succeeds only the first time, so the tutorial bonus of 300 crystals and 10
		// practice is paid once per player.
		if (p.addTag("daltevel.v8.tutorial.gacha")) { DaltevelCurrency.add(p, 300); DaltevelProfile.add(p, "daltevel_practice", 10); p.sendSystemMessage(Component.translatable("message.daltevel.tutorial.complete")); }
		checkAchievements(p);
	}
	public static void onLive(ServerPlayer p, int score, int combo, int notes, int perfect, int great, int good, int miss, String difficulty, String unit) {
		// The rank is read before any EXP is added so that rank-ups caused by this live can be
		// rewarded further down.
		int oldRank = DaltevelProfile.playerRank(p); DaltevelProfile.add(p, "daltevel_live_v8", 1);
		DaltevelProfile.add(p, "daltevel_exp_v9", 35 + notes * DaltevelLiveRules.difficultyMultiplier(difficulty));
		if (score > DaltevelProfile.get(p, "daltevel_best_v9")) DaltevelProfile.set(p, "daltevel_best_v9", score);
		// Event points are a twelve-thousandth... more exactly score/120 with a floor of 25. A
		// 60000 score gives 500 points, or 600 for nightcord or leo_need after the 20% bonus.
		int points = Math.max(25, score / 120); if (unit.equals("nightcord") || unit.equals("leo_need")) points = points * 120 / 100;
		DaltevelProfile.add(p, "daltevel_event", points); DaltevelProfile.add(p, "daltevel_practice", Math.max(1, score / 5000));
		long day = p.serverLevel().getGameTime() / 24000L; rewardDaily(p, "live", day, 75); rewardWeekly(p, "live", 1, 5, 350);
		// Full combo counts as no misses and a combo of at least the note count. All-perfect on
		// the next line is judged separately, so one run can earn both bonuses.
		if (miss == 0 && combo >= notes) { DaltevelProfile.add(p, "daltevel_fc_v9", 1); DaltevelCurrency.add(p, 125); p.sendSystemMessage(Component.translatable("message.daltevel.live.full_combo_reward")); }
		if (perfect >= notes && great == 0 && good == 0 && miss == 0) { DaltevelProfile.add(p, "daltevel_ap_v9", 1); DaltevelCurrency.add(p, 250); }
		// Every filled slot of team 0 (five slots) gives EXP to its card's character, and a
		// negative value marks an empty slot.
		for (int i = 0; i < 5; i++) { int card = DaltevelProfile.teamCard(p, 0, i); if (card >= 0) DaltevelProfile.addCharacterExp(p, DaltevelCardCatalog.byIndex(card).character(), 8 + DaltevelLiveRules.difficultyMultiplier(difficulty) * 2); }
		// Each rank gained pays 100 crystals, so climbing from rank 3 to rank 5 pays 200.
		int newRank = DaltevelProfile.playerRank(p); if (newRank > oldRank) { int reward = (newRank - oldRank) * 100; DaltevelCurrency.add(p, reward); p.sendSystemMessage(Component.literal("PLAYER RANK " + newRank + "  +" + reward + " CRYSTALS")); }
		checkAchievements(p);
	}
	/**
	 * Each call opens at most one chapter, up to five chapters. Chapter n needs n*300 event
	 * points, which are checked but not spent, so chapter 0 opens at once. Opening chapter 2 also
	 * gives a ticket. Returns 1 on success and 0 otherwise.
	 */
	public static int advanceEventStory(ServerPlayer p) { int chapter = DaltevelProfile.get(p, "daltevel_evt_story"); if (chapter >= 5) return 0; int needed = chapter * 300; if (DaltevelProfile.get(p, "daltevel_event") < needed) return 0; p.addTag("daltevel.event.broken." + chapter); DaltevelProfile.set(p, "daltevel_evt_story", chapter + 1); DaltevelCurrency.add(p, 100 + chapter * 50); if (chapter == 2) DaltevelProfile.add(p, "daltevel_tickets", 1); p.sendSystemMessage(Component.translatable("message.daltevel.event.chapter", chapter + 1)); return 1; }
	/**
	 * An unrecognised reward is priced at Integer.MAX_VALUE and is rejected again by the default
	 * branch. For a known reward the points are spent before it is granted.
	 */
	public static int exchangeEvent(ServerPlayer p, String reward) { int cost = switch (reward) { case "furniture" -> 600; case "card" -> 2500; case "materials" -> 250; default -> Integer.MAX_VALUE; }; if (!DaltevelProfile.spend(p, "daltevel_event", cost)) return 0; switch (reward) { case "card" -> DaltevelCardCollection.acquire(p, DaltevelCardCatalog.migrateLegacyIndex(3)); case "furniture" -> p.addItem(DaltevelContent.ARCADE_CABINET_ITEM.get().getDefaultInstance()); case "materials" -> { DaltevelProfile.add(p, "daltevel_practice", 20); DaltevelProfile.add(p, "daltevel_miracles", 2);} default -> { return 0; } } return 1; }
	/**
	 * Each achievement is tied to a tag, so only the first pass that meets a threshold pays. The
	 * last card achievement compares against the full catalog size, not a fixed number.
	 */
	public static void checkAchievements(ServerPlayer p) { int count = DaltevelCardCollection.ownedCount(p); achievement(p, "cards10", count >= 10, 200); achievement(p, "cards50", count >= 50, 500); achievement(p, "cards100", count >= 100, 1000); achievement(p, "cards250", count >= 250, 2000); achievement(p, "cards502", count >= DaltevelCardCatalog.ALL.size(), 5000); achievement(p, "lives10", DaltevelProfile.get(p, "daltevel_live_v8") >= 10, 300); achievement(p, "pulls100", DaltevelProfile.get(p, "daltevel_pulls_v8") >= 100, 500); }
	/**
	 * Tags of this type from other days are cleared, so at most one is held and the reward is paid
	 * once per day per type.
	 */
	private static void rewardDaily(ServerPlayer p, String type, long day, int reward) { String tag = "daltevel.v8.daily." + type + "." + day; p.getTags().removeIf(old -> old.startsWith("daltevel.v8.daily." + type + ".") && !old.equals(tag)); if (p.addTag(tag)) { DaltevelCurrency.add(p, reward); p.sendSystemMessage(Component.translatable("message.daltevel.daily.complete", reward)); } }
	/**
	 * Progress is kept as tags ending in a number, and the largest one for this week counts. With
	 * goal 5 and progress 4, one more live writes 5 and pays 350 once through the reward tag. That
	 * reward tag fails parseInt and is skipped. 168000 ticks make seven days, and tags from
	 * earlier weeks are removed.
	 */
	private static void rewardWeekly(ServerPlayer p, String type, int amount, int goal, int reward) { long week = p.serverLevel().getGameTime() / 168000L; String prefix = "daltevel.v8.week." + week + "." + type + "."; p.getTags().removeIf(old -> old.startsWith("daltevel.v8.week.") && !old.startsWith("daltevel.v8.week." + week + ".")); int progress = 0; for (String tag : p.getTags()) { if (tag.startsWith(prefix)) { try { progress = Math.max(progress, Integer.parseInt(tag.substring(prefix.length()))); } catch (NumberFormatException ignored) {} } } int next = Math.min(goal, progress + amount); p.addTag(prefix + next); String rewardTag = prefix + "reward"; if (next >= goal && p.addTag(rewardTag)) { DaltevelCurrency.add(p, reward); p.sendSystemMessage(Component.translatable("message.daltevel.weekly.complete", reward)); } }
	private static void achievement(ServerPlayer p, String id, boolean done, int reward) { if (done && p.addTag("daltevel.v8.achievement." + id)) { DaltevelCurrency.add(p, reward); p.sendSystemMessage(Component.translatable("message.daltevel.achievement", reward)); } }
}
