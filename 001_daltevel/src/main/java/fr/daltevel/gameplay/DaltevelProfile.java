/*
 * Keeps each player's currencies, progress flags, card teams, gacha history and per-banner
 * counters as scores on the server scoreboard, one dummy objective per id constant. initialize is
 * meant to run for a player before the rest is used: it creates any missing objectives, sends
 * their tracking packets, grants starting amounts once, and runs the one-time migrations. Values
 * kept per slot or per banner share one objective by using synthetic score holders built from a
 * prefix, the player's scoreboard name and a base-36 index. Reads use the player's own scoreboard
 * and return 0 when nothing is stored, while writes go through the server scoreboard and create
 * objectives and scores on demand.
 */
package fr.daltevel.gameplay;

import fr.daltevel.client.DaltevelBannerCatalog;
import fr.daltevel.client.DaltevelCardCatalog;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.ServerScoreboard;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.ReadOnlyScoreInfo;
import net.minecraft.world.scores.ScoreAccess;
import net.minecraft.world.scores.ScoreHolder;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;

/** Objective-backed gameplay profile. Every value is saved by Minecraft's scoreboard datastore. */
public final class DaltevelProfile {
	public static final String WISH_PIECES = "daltevel_wish_p";
	public static final String WISH_JEWELS = "daltevel_wish_j";
	public static final String GACHA_TICKETS = "daltevel_tickets";
	public static final String GACHA_PITY = "daltevel_pity";
	public static final String GACHA_SEALS = "daltevel_seals";
	public static final String PRACTICE_POINTS = "daltevel_practice";
	public static final String MIRACLE_GEMS = "daltevel_miracles";
	public static final String EVENT_POINTS = "daltevel_event";
	public static final String LIVE_ENERGY = "daltevel_energy";
	public static final String CHARACTER_RANK = "daltevel_char_rank";
	public static final String TEAMS = "daltevel_teams_v8";
	public static final String LOGIN_DAYS = "daltevel_login_v8";
	public static final String LIVE_CLEARS = "daltevel_live_v8";
	public static final String GACHA_PULLS = "daltevel_pulls_v8";
	public static final String GACHA_HISTORY = "daltevel_hist_v8";
	public static final String EVENT_STORY = "daltevel_evt_story";
	public static final String PLAYER_EXP = "daltevel_exp_v9";
	public static final String BEST_SCORE = "daltevel_best_v9";
	public static final String FULL_COMBOS = "daltevel_fc_v9";
	public static final String ALL_PERFECTS = "daltevel_ap_v9";
	public static final String PHONE_READ = "daltevel_phone_v9";
	public static final String QUEST_CLAIMED = "daltevel_quest_v9";
	public static final String V10_CHAPTER = "daltevel_v10_ch";
	public static final String V10_CHOICES = "daltevel_v10_choice";
	public static final String V10_MEMORIES = "daltevel_v10_mem";
	public static final String V10_CHARACTER_QUESTS = "daltevel_v10_chars";
	public static final String V10_ALBUM_CHAPTERS = "daltevel_v10_album";
	public static final String V10_MIKU_BOND = "daltevel_v10_bond";
	public static final String V10_ENDING = "daltevel_v10_end";
	public static final String V10_VISITOR_DAY = "daltevel_v10_visit";
	public static final String V10_PHOTOS = "daltevel_v10_photo";
	public static final String V10_CAMERA_POSE = "daltevel_v10_pose";
	public static final String V10_ACCESSIBILITY = "daltevel_v10_access";
	public static final String V11_WELCOME = "daltevel_v11_welcome";
	public static final String V12_EXPEDITIONS = "daltevel_v12_exped";
	/**
	 * Scoreboards whose objectives have already been started with startTrackingObjective; the weak
	 * keys let a discarded server scoreboard be collected, and initialize locks on this set while
	 * checking and updating it.
	 */
	private static final Set<ServerScoreboard> TRACKED = Collections.newSetFromMap(new WeakHashMap<>());
	/**
	 * Display titles for the objectives; its key set is also the exact list of objectives
	 * initialize creates and tracks, so a new id constant needs an entry here to be created up
	 * front.
	 */
	private static final Map<String, String> TITLES = Map.ofEntries(
		Map.entry(WISH_PIECES,"Wish Pieces"), Map.entry(WISH_JEWELS,"Wish Jewels"),
		Map.entry(GACHA_TICKETS,"Gacha Tickets"), Map.entry(GACHA_PITY,"Gacha Pity"),
		Map.entry(GACHA_SEALS,"Gacha Seals"), Map.entry(PRACTICE_POINTS,"Practice Points"),
		Map.entry(MIRACLE_GEMS,"Miracle Gems"), Map.entry(EVENT_POINTS,"Broken World Points"),
		Map.entry(LIVE_ENERGY,"Bonus Energy"), Map.entry(CHARACTER_RANK,"Character Rank"),
		Map.entry(TEAMS,"Card Teams"), Map.entry(LOGIN_DAYS,"Login Days"),
		Map.entry(LIVE_CLEARS,"Live Clears"), Map.entry(GACHA_PULLS,"Gacha Pulls"),
		Map.entry(GACHA_HISTORY,"Gacha History"), Map.entry(EVENT_STORY,"Broken World Story"),
		Map.entry(PLAYER_EXP,"Player EXP"), Map.entry(BEST_SCORE,"Best Live Score"),
		Map.entry(FULL_COMBOS,"Full Combos"), Map.entry(ALL_PERFECTS,"All Perfects"),
		Map.entry(PHONE_READ,"Phone Messages"), Map.entry(QUEST_CLAIMED,"Claimed Quests"),
		Map.entry(V10_CHAPTER,"V10 Story Chapter"),
		Map.entry(V10_CHOICES,"V10 Story Choices"),
		Map.entry(V10_MEMORIES,"V10 World Memories"),
		Map.entry(V10_CHARACTER_QUESTS,"V10 Character Quests"),
		Map.entry(V10_ALBUM_CHAPTERS,"V10 Album Chapters"),
		Map.entry(V10_MIKU_BOND,"V10 Miku Bond"), Map.entry(V10_ENDING,"V10 Ending"),
		Map.entry(V10_VISITOR_DAY,"V10 My DALTEVEL Visitor"),
		Map.entry(V10_PHOTOS,"V10 Character Photos"),
		Map.entry(V10_CAMERA_POSE,"V10 Camera Pose"),
		Map.entry(V10_ACCESSIBILITY,"V10 Accessibility"),
		Map.entry(V11_WELCOME,"V11 Welcome State"),
		Map.entry(V12_EXPEDITIONS,"V12 Expeditions")
	);
	private DaltevelProfile() {}

	public static void initialize(ServerPlayer player) {
		ServerScoreboard scoreboard=player.getServer().getScoreboard();
		synchronized(TRACKED) {
			// True only on the first initialize call for this scoreboard, because add returns
			// false once the scoreboard is already in the set.
			boolean fresh=TRACKED.add(scoreboard);
			for(String id:TITLES.keySet()) {
				Objective objective=objective(scoreboard,id);
				if(fresh) {
					// First time this scoreboard is seen: start tracking; afterwards only this player gets the objective packets.
					scoreboard.startTrackingObjective(objective);
				} else {
					for(Packet<?> packet:scoreboard.getStartTrackingPackets(objective)) player.connection.send(packet);
				}
			}
		}
		// The tag travels with the player, so the starting grant of 20 practice points, 3 miracle
		// gems, 10 energy and 1 ticket happens once per player.
		if(!player.getTags().contains("daltevel.v8.profile")) {
			player.addTag("daltevel.v8.profile");
			add(player,PRACTICE_POINTS,20); add(player,MIRACLE_GEMS,3);
			add(player,LIVE_ENERGY,10); add(player,GACHA_TICKETS,1);
		}
		// These steps run on every call: the event-story step only ever raises progress, the remap
		// is gated by its own tag, and duplicate removal runs after the remap so it checks the
		// remapped card indexes.
		migrateEventStory(player);
		migrateV95Indexes(player); removeTeamDuplicates(player);
	}

	private static void migrateEventStory(ServerPlayer player) {
		int progress=get(player,EVENT_STORY);
		// Tags daltevel.event.broken.0 to .4 mark finished chapters; tag i means progress of at
		// least i+1, so tags 0 and 2 give progress 3.
		for(int index=0;index<5;index++) if(player.getTags().contains("daltevel.event.broken."+index)) progress=Math.max(progress,index+1);
		// Writes only when a tag raises progress, so a stored value that is already higher is
		// never lowered.
		if(progress>get(player,EVENT_STORY)) set(player,EVENT_STORY,progress);
	}

	/**
	 * Reads without creating anything; a missing objective or score gives 0.
	 */
	public static int get(Player player,String objective) {
		return score(player.getScoreboard(),objective,player.getScoreboardName());
	}

	public static void add(ServerPlayer player,String objective,int amount) {
		// Zero or negative amounts are ignored; the sum is done in long and capped, so MAX_VALUE-5
		// plus 10 stores Integer.MAX_VALUE rather than wrapping negative.
		if(amount<=0) return; ScoreAccess access=access(player,objective,player.getScoreboardName());
		access.set((int)Math.min(Integer.MAX_VALUE,(long)access.get()+amount));
	}

	public static boolean spend(ServerPlayer player,String objective,int amount) {
		// Negative amounts are refused; when the balance is short nothing changes and false is
		// returned, and spending 0 always succeeds.
		if(amount<0) return false; ScoreAccess access=access(player,objective,player.getScoreboardName());
		if(access.get()<amount) return false; access.set(access.get()-amount); return true;
	}

	public static void set(ServerPlayer player,String objective,int value) {
		// Negative values are stored as 0.
		access(player,objective,player.getScoreboardName()).set(Math.max(0,value));
	}

	public static int characterRank(Player player,String character) {
		int index=characterIndex(character);
		// A character with no matching catalog card counts as rank 1.
		if(index<0) return 1;
		int experience=score(player.getScoreboard(),CHARACTER_RANK,holder("r8",player.getScoreboardName(),index));
		// Every 100 experience is one rank, capped at 100: 250 experience gives rank 3.
		return Math.min(100,1+(experience/100));
	}

	public static void addCharacterExp(ServerPlayer player,String character,int amount) {
		int index=characterIndex(character);
		if(index<0) return;
		ScoreAccess access=access(player,CHARACTER_RANK,holder("r8",player.getScoreboardName(),index));
		// 9900 is the least experience that reaches rank 100, since 1+9900/100 = 100.
		access.set(Math.min(9900,access.get()+amount));
	}

	/**
	 * Walks up from rank 1, subtracting the cost of each rank; 400 experience pays 150 for rank 2
	 * and 200 for rank 3, and the remaining 50 is short of 250, so the result is 3.
	 */
	public static int playerRank(Player player) {
		int experience=get(player,PLAYER_EXP), rank=1;
		while(rank<100) {
			int required=expForNextRank(rank);
			if(experience<required) break;
			experience-=required; rank++;
		}
		return rank;
	}

	/**
	 * Same walk as playerRank but returns the leftover experience inside the current rank, 50 for
	 * 400 experience, and 0 once rank 100 is reached.
	 */
	public static int playerRankProgress(Player player) {
		int experience=get(player,PLAYER_EXP);
		for(int rank=1;rank<100;rank++) {
			int required=expForNextRank(rank);
			if(experience<required) return experience;
			experience-=required;
		}
		return 0;
	}

	/**
	 * Leaving rank r costs 100+50r, so rank 1 needs 150 and rank 99 needs 5050; rank 100 has no
	 * next rank.
	 */
	public static int expForNextRank(int rank) { return rank>=100?0:100+rank*50; }

	public static boolean hasBit(Player player,String objective,int bit) {
		// Only bits 0 to 29 are used; any other bit reads as unset.
		return bit>=0&&bit<30&&(get(player,objective)&(1<<bit))!=0;
	}

	public static void setBit(ServerPlayer player,String objective,int bit) {
		// Out-of-range bits are ignored; keeping below bit 31 leaves the value positive, so set's
		// clamp to 0 never wipes the flags.
		if(bit<0||bit>=30) return; set(player,objective,get(player,objective)|(1<<bit));
	}

	public static int teamCard(Player player,int team,int slot) {
		// Slots are stored as card+1 under a holder such as t12 for team 1 slot 2, so an absent or
		// zero score means an empty slot and is returned as -1.
		int stored=score(player.getScoreboard(),TEAMS,holder("t"+team+slot,player.getScoreboardName(),0));
		return stored<=0?-1:stored-1;
	}

	public static boolean setTeamCard(ServerPlayer player,int team,int slot,int card) {
		// Accepts teams 0 to 2, slots 0 to 4, and only cards that exist in the catalog and that
		// the player owns.
		if(team<0||team>2||slot<0||slot>4||card<0||card>=DaltevelCardCatalog.ALL.size()||!DaltevelCardCollection.get(player,card).owned()) return false;
		// Refuses a card already placed in another slot of the same team; writing it again to its
		// own slot is allowed.
		for(int index=0;index<5;index++) if(index!=slot&&teamCard(player,team,index)==card) return false;
		access(player,TEAMS,holder("t"+team+slot,player.getScoreboardName(),0)).set(card+1);
		return true;
	}

	/** Live power: summed member talent with same-group and same-attribute bonuses. */
	public static int teamTalent(Player player,int team) {
		int talent=0; String group=null; DaltevelCardCatalog.Attribute attribute=null; boolean sameGroup=true, sameAttribute=true; Set<Integer> unique=new HashSet<>();
		for(int slot=0;slot<5;slot++) {
			// Empty slots and repeated cards are skipped, so each card adds its talent at most
			// once.
			int card=teamCard(player,team,slot); if(card<0||!unique.add(card)) continue;
			DaltevelCardCatalog.CardEntry entry=DaltevelCardCatalog.byIndex(card); DaltevelCardCollection.CardState state=DaltevelCardCollection.get(player,card);
			talent += DaltevelCardCollection.talent(entry,state);
			if(group==null) group=entry.group(); else sameGroup&=group.equals(entry.group());
			if(attribute==null) attribute=entry.attribute(); else sameAttribute&=attribute==entry.attribute();
		}
		// Bonuses apply in integer steps, group first: 1000 becomes 1100, then 1155 with a shared
		// attribute; a single card gets both bonuses, and an empty team stays 0.
		if(sameGroup&&group!=null) talent=talent*110/100; if(sameAttribute&&attribute!=null) talent=talent*105/100;
		return talent;
	}

	private static void removeTeamDuplicates(ServerPlayer player) {
		// The first slot holding a card keeps it; any later slot in the same team with that card
		// is reset to 0, meaning empty.
		for(int team=0;team<3;team++) { Set<Integer> seen=new HashSet<>(); for(int slot=0;slot<5;slot++) {
			int card=teamCard(player,team,slot); if(card>=0&&!seen.add(card))
				access(player,TEAMS,holder("t"+team+slot,player.getScoreboardName(),0)).set(0);
		}}
	}

	public static void pushGachaHistory(ServerPlayer player,int poolIndex) {
		// Shifts the ten-entry list down from slot 9, so each slot is read before it is
		// overwritten; the oldest entry falls off, and empty slots stay 0 because -1+1 is 0.
		for(int slot=9;slot>0;slot--) {
			int previous=historyCard(player,slot-1); access(player,GACHA_HISTORY,holder("h"+slot,player.getScoreboardName(),0)).set(previous+1);
		}
		// Slot h0 always holds the newest pull, stored as poolIndex+1.
		access(player,GACHA_HISTORY,holder("h0",player.getScoreboardName(),0)).set(poolIndex+1);
	}

	public static int historyCard(Player player,int slot) {
		// Slots outside 0 to 9 are treated as empty.
		if(slot<0||slot>9) return -1;
		int stored=score(player.getScoreboard(),GACHA_HISTORY,holder("h"+slot,player.getScoreboardName(),0));
		return stored<=0?-1:stored-1;
	}

	public static int bannerPity(Player player,int banner) {
		// Per-banner pity lives under holder prefix gp with the banner index, separate from the
		// player's own GACHA_PITY score.
		return score(player.getScoreboard(),GACHA_PITY,holder("gp",player.getScoreboardName(),banner));
	}

	public static void setBannerPity(ServerPlayer player,int banner,int value) {
		access(player,GACHA_PITY,holder("gp",player.getScoreboardName(),banner)).set(Math.max(0,value));
	}

	public static void addBannerPity(ServerPlayer player,int banner,int amount) {
		ScoreAccess access=access(player,GACHA_PITY,holder("gp",player.getScoreboardName(),banner));
		// Negative amounts can lower pity, but the result never goes below 0.
		access.set(Math.max(0,access.get()+amount));
	}

	public static int bannerSeals(Player player,int banner) {
		return score(player.getScoreboard(),GACHA_SEALS,holder("gs",player.getScoreboardName(),banner));
	}

	public static void addBannerSeals(ServerPlayer player,int banner,int amount) {
		ScoreAccess access=access(player,GACHA_SEALS,holder("gs",player.getScoreboardName(),banner));
		access.set(Math.max(0,access.get()+amount));
	}

	public static boolean spendBannerSeals(ServerPlayer player,int banner,int amount) {
		ScoreAccess access=access(player,GACHA_SEALS,holder("gs",player.getScoreboardName(),banner));
		// Negative amounts and short balances are refused without changing the score.
		if(amount<0||access.get()<amount) return false; access.set(access.get()-amount); return true;
	}

	public static int totalBannerSeals(Player player) {
		// Sums seals over every banner index in the banner catalog.
		int total=0; for(int index=0;index<DaltevelBannerCatalog.ALL.size();index++) total+=bannerSeals(player,index); return total;
	}

	/** One-time remap of team, history and character slots to the new indexes; global pity and seals move to the permanent banner. */
	private static void migrateV95Indexes(ServerPlayer player) {
		// The tag is added only at the end, so a player with the tag never goes through the remap
		// again.
		if(player.getTags().contains("daltevel.v95.profile")) return;
		int[][] teams=new int[3][5];
		for(int team=0;team<3;team++) for(int slot=0;slot<5;slot++) {
			// Empty slots stay -1 and are written back as 0, so they remain empty.
			int oldIndex=teamCard(player,team,slot); teams[team][slot]=oldIndex<0?-1:DaltevelCardCatalog.migrateLegacyIndex(oldIndex);
		}
		for(int team=0;team<3;team++) for(int slot=0;slot<5;slot++) access(player,TEAMS,holder("t"+team+slot,player.getScoreboardName(),0)).set(teams[team][slot]+1);
		int[] history=new int[10];
		for(int slot=0;slot<history.length;slot++) { int oldIndex=historyCard(player,slot); history[slot]=oldIndex<0?-1:DaltevelCardCatalog.migrateLegacyIndex(oldIndex); }
		for(int slot=0;slot<history.length;slot++) access(player,GACHA_HISTORY,holder("h"+slot,player.getScoreboardName(),0)).set(history[slot]+1);
		// Old slot i held the character whose new id is oldCharacterId[i]; old slot 0 moves to
		// slot 20 and old slot 6 to slot 0. All values are gathered before writing because old and
		// new slots overlap.
		int[] oldCharacterId={21,22,23,24,25,26,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20}, experience=new int[26];
		for(int oldSlot=0;oldSlot<oldCharacterId.length;oldSlot++) experience[oldCharacterId[oldSlot]-1]=score(player.getScoreboard(),CHARACTER_RANK,holder("r8",player.getScoreboardName(),oldSlot));
		for(int slot=0;slot<experience.length;slot++) access(player,CHARACTER_RANK,holder("r8",player.getScoreboardName(),slot)).set(experience[slot]);
		// Global pity overwrites the permanent banner's pity while global seals are added to its
		// seals; the global scores themselves are left in place.
		int globalPity=get(player,GACHA_PITY), globalSeals=get(player,GACHA_SEALS), permanent=DaltevelBannerCatalog.permanent().index();
		setBannerPity(player,permanent,globalPity); addBannerSeals(player,permanent,globalSeals);
		player.addTag("daltevel.v95.profile");
	}

	private static int characterIndex(String character) {
		// Uses the first catalog card for the character; characterId is 1-based, hence the -1.
		for(DaltevelCardCatalog.CardEntry card:DaltevelCardCatalog.ALL) if(card.character().equals(character)) return card.characterId()-1;
		return -1;
	}

	/**
	 * Index is written in base 36, so holder("gp","P",11) gives gp_P_b.
	 */
	private static String holder(String group,String player,int index) { return group+"_"+player+"_"+Integer.toString(index,36); }

	private static ScoreAccess access(ServerPlayer player,String objective,String holder) {
		ServerScoreboard scoreboard=player.getServer().getScoreboard();
		// Writes always go through the server scoreboard, creating the objective and the score
		// when missing.
		return scoreboard.getOrCreatePlayerScore(ScoreHolder.forNameOnly(holder),objective(scoreboard,objective));
	}

	private static int score(Scoreboard scoreboard,String objective,String holder) {
		// Unlike access, reading never creates the objective.
		Objective value=scoreboard.getObjective(objective);
		if(value==null) return 0;
		ReadOnlyScoreInfo score=scoreboard.getPlayerScoreInfo(ScoreHolder.forNameOnly(holder),value);
		return score==null?0:score.value();
	}

	private static Objective objective(ServerScoreboard scoreboard,String id) {
		Objective objective=scoreboard.getObjective(id);
		if(objective!=null) return objective;
		// New objectives use the dummy criterion so only this code changes them, titled from
		// TITLES or, failing that, the id itself.
		return scoreboard.addObjective(id,ObjectiveCriteria.DUMMY,Component.literal(TITLES.getOrDefault(id,id)),ObjectiveCriteria.RenderType.INTEGER,false,null);
	}
}
