/*
 * Runs a seven-chapter story whose progress is one tag per player holding the chapter number.
 * advance gates chapters 1 to 5 on inventory items or on collected visit, talk and live tags,
 * which onVisit, onTalk and onLiveFinished record. Chapter 6 ends only through rescueMiku, which
 * swaps the boss for a Miku NPC and unlocks the My Daltevel area. Inventory checks always run
 * before anything is removed, so a failed step costs the player nothing.
 */
package fr.daltevel.gameplay;

import fr.daltevel.DaltevelContent;
import fr.daltevel.DaltevelEntities;
import fr.daltevel.entity.DaltevelGlitchBoss;
import fr.daltevel.entity.DaltevelNpc;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class DaltevelStory {
	public static final int FINAL_CHAPTER = 7;
	private static final String STAGE_PREFIX = "daltevel.story.";
	private static final String MY_DALTEVEL_UNLOCK = "daltevel.my_daltevel.unlocked";
	private static final List<String> DALTEVEL_VISITS = List.of("school", "stage", "street", "wonderland", "empty");
	private static final List<String> UNIT_TALKS = List.of("ichika", "minori", "kohane", "tsukasa", "kanade", "miku");
	private static final List<String> UNIT_LIVES = List.of("leo_need", "more_more_jump", "vivid_bad_squad", "wonderlands_showtime", "nightcord");
	private DaltevelStory() {}

	/**
	 * Scans from the highest chapter down, so if several stage tags were somehow present the
	 * highest wins. No tag means 0, meaning not started.
	 */
	public static int stage(ServerPlayer p) { for (int i = FINAL_CHAPTER; i >= 0; i--) if (p.getTags().contains(STAGE_PREFIX + i)) return i; return 0; }
	/**
	 * Starting is one-time: a player already in the story only gets a status message. A new player
	 * gets 2 memory fragments, 900 crystals and a music card.
	 */
	public static boolean start(ServerPlayer p) { if (stage(p) > 0) { status(p); return false; } setStage(p, 1); give(p, DaltevelContent.MEMORY_FRAGMENT.get(), 2); DaltevelCurrency.add(p, 900); give(p, DaltevelContent.MUSIC_CARD.get(), 1); p.sendSystemMessage(Component.translatable("story.daltevel.started")); objective(p); return true; }
	public static void status(ServerPlayer p) { int stage = stage(p); p.sendSystemMessage(Component.translatable("story.daltevel.status", stage, FINAL_CHAPTER)); objective(p); }
	public static boolean advance(ServerPlayer p) {
		int stage = stage(p); if (stage == 0) return start(p);
		// Chapters 1–5 each test one requirement: 8 fragments, all five visits, all six talks, all
		// five unit lives, then 4 crystals, 8 wish pieces and a gem. Chapter 5 checks all three
		// items before consuming any. Chapters 6 and 7 fall to the final else.
		if (stage == 1) { if (!consume(p, DaltevelContent.MEMORY_FRAGMENT.get(), 8)) { missing(p, "story.daltevel.missing.fragments"); return false; } setStage(p, 2); }
		else if (stage == 2) { if (!hasAll(p, "daltevel.visit.", DALTEVEL_VISITS)) { missing(p, "story.daltevel.missing.visits"); return false; } setStage(p, 3); }
		else if (stage == 3) { if (!hasAll(p, "daltevel.talk.", UNIT_TALKS)) { missing(p, "story.daltevel.missing.talks"); return false; } setStage(p, 4); }
		else if (stage == 4) { if (!hasAll(p, "daltevel.live.", UNIT_LIVES)) { missing(p, "story.daltevel.missing.lives"); return false; } setStage(p, 5); }
		else if (stage == 5) { if (!has(p, DaltevelContent.MEMORY_CRYSTAL.get(), 4) || !has(p, DaltevelContent.WISH_PIECE.get(), 8) || !has(p, DaltevelContent.MIRACLE_GEM.get(), 1)) { missing(p, "story.daltevel.missing.wish"); return false; } consume(p, DaltevelContent.MEMORY_CRYSTAL.get(), 4); consume(p, DaltevelContent.WISH_PIECE.get(), 8); consume(p, DaltevelContent.MIRACLE_GEM.get(), 1); setStage(p, 6); }
		else { objective(p); return false; }
		// The completion message carries the chapter just finished, not the new stage.
		p.playSound(SoundEvents.PLAYER_LEVELUP, .8F, 1.3F); p.sendSystemMessage(Component.translatable("story.daltevel.chapter_complete", stage)); objective(p); return true;
	}
	public static void onVisit(ServerPlayer p, String zone) { p.addTag("daltevel.visit." + zone); if (stage(p) == 2) p.displayClientMessage(Component.translatable("story.daltevel.visit_progress", count(p, "daltevel.visit.", DALTEVEL_VISITS), DALTEVEL_VISITS.size()), true); }
	public static void onTalk(ServerPlayer p, String id) {
		// The campaign is notified before the first-meeting and talk tags are written here.
		DaltevelV10Campaign.onTalk(p, id);
		// First meetings are tracked for any NPC id and give one memory fragment, but only ids in
		// UNIT_TALKS count toward chapter 3.
		boolean firstMeeting = p.addTag("daltevel.met." + id);
		if (firstMeeting) { give(p, DaltevelContent.MEMORY_FRAGMENT.get(), 1); p.displayClientMessage(Component.translatable("story.daltevel.first_meeting"), true); }
		if (UNIT_TALKS.contains(id)) p.addTag("daltevel.talk." + id);
		if (stage(p) == 3) p.displayClientMessage(Component.translatable("story.daltevel.talk_progress", count(p, "daltevel.talk.", UNIT_TALKS), UNIT_TALKS.size()), true);
	}
	public static void onLiveFinished(ServerPlayer p, String unit) { p.addTag("daltevel.live." + unit); if (stage(p) == 4) p.displayClientMessage(Component.translatable("story.daltevel.live_progress", count(p, "daltevel.live.", UNIT_LIVES), UNIT_LIVES.size()), true); }
	/**
	 * Only allowed in chapter 6. It spawns Miku at the boss's position and yaw, and removes the
	 * boss even if the NPC could not be created.
	 */
	public static boolean rescueMiku(ServerPlayer p, DaltevelGlitchBoss boss) { if (stage(p) != 6) { p.sendSystemMessage(Component.translatable("story.daltevel.rescue_locked")); return false; } setStage(p, 7); p.addTag(MY_DALTEVEL_UNLOCK); DaltevelProfile.add(p, "daltevel_wish_j", 1); DaltevelCurrency.add(p, 1800); DaltevelCardCollection.acquire(p, 27); DaltevelNpc miku = DaltevelEntities.MIKU.get().create(p.serverLevel()); if (miku != null) { miku.moveTo(boss.getX(), boss.getY(), boss.getZ(), boss.getYRot(), 0F); p.serverLevel().addFreshEntity(miku); } boss.discard(); p.playSound(SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, 1F, 1.1F); p.sendSystemMessage(Component.translatable("story.daltevel.rescued")); return true; }
	public static boolean canEnterBrokenDaltevel(ServerPlayer p) { return stage(p) >= 6 || DaltevelV10Campaign.canEnterBrokenDaltevel(p); }
	/**
	 * The explicit unlock tag and reaching the final chapter are both accepted.
	 */
	public static boolean isMyDaltevelUnlocked(ServerPlayer p) { return p.getTags().contains(MY_DALTEVEL_UNLOCK) || stage(p) >= FINAL_CHAPTER; }

	private static void objective(ServerPlayer p) { p.sendSystemMessage(Component.translatable("story.daltevel.objective." + stage(p))); }
	private static void missing(ServerPlayer p, String key) { p.sendSystemMessage(Component.translatable(key)); }
	/**
	 * Clearing every stage tag first keeps exactly one stage tag on the player.
	 */
	private static void setStage(ServerPlayer p, int stage) { for (int i = 0; i <= FINAL_CHAPTER; i++) p.removeTag(STAGE_PREFIX + i); p.addTag(STAGE_PREFIX + stage); }
	private static int count(ServerPlayer p, String prefix, List<String> ids) { int count = 0; for (String id : ids) if (p.getTags().contains(prefix + id)) count++; return count; }
	private static boolean hasAll(ServerPlayer p, String prefix, List<String> ids) { return count(p, prefix, ids) == ids.size(); }
	private static boolean has(ServerPlayer p, Item item, int amount) { int total = 0; for (int i = 0; i < p.getInventory().getContainerSize(); i++) { ItemStack stack = p.getInventory().getItem(i); if (stack.is(item)) total += stack.getCount(); } return total >= amount; }
	/**
	 * Returns false without touching the inventory when the total is short. Otherwise it shrinks
	 * stacks in slot order until the amount is used up.
	 */
	private static boolean consume(ServerPlayer p, Item item, int amount) { if (!has(p, item, amount)) return false; int left = amount; for (int i = 0; i < p.getInventory().getContainerSize() && left > 0; i++) { ItemStack stack = p.getInventory().getItem(i); if (stack.is(item)) { int used = Math.min(left, stack.getCount()); stack.shrink(used); left -= used; } } return true; }
	/**
	 * Whatever addItem rejects is dropped at the player instead of being lost.
	 */
	private static void give(ServerPlayer p, Item item, int amount) { ItemStack stack = new ItemStack(item, amount); if (!p.addItem(stack)) p.drop(stack, false); }
}
