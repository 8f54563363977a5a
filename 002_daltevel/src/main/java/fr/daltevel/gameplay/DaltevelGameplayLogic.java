/*
 * Registers the /daltevel command tree and sends each subcommand to a handler that either
 * delegates to the mod's story, profile, currency and card-collection helpers or runs the gameplay
 * itself. Server hooks call in from outside: playerLoggedIn sets up each per-player store before
 * any message is sent, and tickPlayer enforces the rules of the personal dimension every tick.
 * Gacha pulls, seal and wish exchanges, archive unlocks and music purchases check or spend a
 * balance before granting anything, so a failed payment leaves the player unchanged. Rhythm lives
 * are held in a static map keyed by player UUID: a start command creates the session, hits advance
 * it one note at a time in order, and a failure, finish or cancel removes it and stops its record
 * sound. Builder helpers place blocks, paintings and NPCs around a center position for the rescue
 * sanctuary, the concert stage and the gallery.
 */
package fr.daltevel.gameplay;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import fr.daltevel.DaltevelContent;
import fr.daltevel.DaltevelEntities;
import fr.daltevel.client.DaltevelBannerCatalog;
import fr.daltevel.client.DaltevelBannerCatalog.BannerEntry;
import fr.daltevel.client.DaltevelCardCatalog;
import fr.daltevel.client.DaltevelCardCatalog.CardEntry;
import fr.daltevel.entity.DaltevelGlitchBoss;
import fr.daltevel.entity.DaltevelNpc;
import fr.daltevel.gameplay.DaltevelCardCollection.PullResult;
import fr.daltevel.music.DaltevelMusicCatalog;
import fr.daltevel.music.DaltevelMusicCatalog.Track;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.decoration.Painting;
import net.minecraft.world.entity.decoration.PaintingVariant;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

public final class DaltevelGameplayLogic {
    /**
     * Dimension keys in the daltevel namespace. They are compared against the player's current
     * level and passed to getLevel when teleporting; getLevel returns null when the server has no
     * such dimension, and the travel handlers report that as a failure.
     */
    public static final ResourceKey<Level> BROKEN_DALTEVEL_LEVEL = levelKey("broken_daltevel_v81");
    public static final ResourceKey<Level> SCHOOL_DALTEVEL_LEVEL = levelKey("school_daltevel_v101");
    public static final ResourceKey<Level> STAGE_DALTEVEL_LEVEL = levelKey("stage_daltevel_v101");
    public static final ResourceKey<Level> STREET_DALTEVEL_LEVEL = levelKey("street_daltevel_v101");
    public static final ResourceKey<Level> WONDERLAND_DALTEVEL_LEVEL = levelKey("wonderland_daltevel_v101");
    public static final ResourceKey<Level> EMPTY_DALTEVEL_LEVEL = levelKey("empty_daltevel_v101");
    public static final ResourceKey<Level> MY_DALTEVEL_LEVEL = levelKey("my_daltevel_v81");
    /**
     * Active live sessions, at most one per player UUID, shared by every player on the server.
     * startLive replaces any existing entry, and hitLive, finishLive and cancelLive remove it.
     */
    private static final Map<UUID, LiveSession> LIVE_SESSIONS = new HashMap<>();
    /**
     * Painting variant ids that buildGallery places, looked up under the daltevel namespace. List
     * position matters: buildGallery maps position i to a card through migrateLegacyIndex(i * 4 +
     * 3) to decide ownership.
     */
    private static final List<String> PAINTING_IDS = List.of(
            "miku_r4", "rin_r4", "len_r4", "luka_r4", "meiko_r4", "kaito_r4", "ichika_r4",
            "saki_r4", "honami_r4", "shiho_r4", "minori_r4", "haruka_r4", "airi_r4",
            "shizuku_r4", "kohane_r4", "an_r4", "akito_r4", "toya_r4", "tsukasa_r4",
            "emu_r4", "nene_r4", "rui_r4", "kanade_r4", "mafuyu_r4", "ena_r4", "mizuki_r4");

    /**
     * Static-only holder; it has no instances.
     */
    private DaltevelGameplayLogic() {
    }

    /**
     * Builds the whole /daltevel tree in one register call. Integer arguments carry their own
     * bounds, so Brigadier rejects out-of-range values before a handler runs: card indices are
     * limited to 0..ALL.size()-1 of the card catalog, team to 0..2, slot to 0..4, story part to
     * 1..2, phone message and quest ids to 0..29, and live note index to 0..256. Handlers return 1
     * on success and 0 on refusal, and that becomes the command's result. Handlers that need a
     * player call getPlayerOrException, which makes them fail with an exception when run from a
     * non-player source.
     */
    public static void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("daltevel")
                .then(Commands.literal("story")
                        .then(Commands.literal("start").executes(c -> storyStart(c.getSource())))
                        .then(Commands.literal("status").executes(c -> storyStatus(c.getSource())))
                        .then(Commands.literal("advance").executes(c -> storyAdvance(c.getSource()))))
                .then(Commands.literal("memories")
                        .then(Commands.literal("status").executes(c -> v10Status(c.getSource())))
                        .then(Commands.literal("advance").executes(c -> v10Advance(c.getSource())))
                        .then(Commands.literal("accessibility").executes(c -> v10Accessibility(c.getSource())))
                        .then(Commands.literal("replay").executes(c -> v10Replay(c.getSource())))
                        .then(Commands.literal("recover").executes(c -> v10Recover(c.getSource())))
                        .then(Commands.literal("choose").then(Commands.argument("path", StringArgumentType.word()).executes(c -> v10Choose(c.getSource(), StringArgumentType.getString(c, "path"))))))
                .then(Commands.literal("enter").executes(c -> teleportToBrokenDaltevel(c.getSource())))
                .then(Commands.literal("leave").executes(c -> leaveDaltevel(c.getSource())))
                .then(Commands.literal("concert").executes(c -> commandConcert(c.getSource())))
                .then(Commands.literal("gallery").executes(c -> commandGallery(c.getSource())))
                .then(Commands.literal("travel")
                        .then(Commands.literal("school").executes(c -> travel(c.getSource(), "school")))
                        .then(Commands.literal("stage").executes(c -> travel(c.getSource(), "stage")))
                        .then(Commands.literal("street").executes(c -> travel(c.getSource(), "street")))
                        .then(Commands.literal("wonderland").executes(c -> travel(c.getSource(), "wonderland")))
                        .then(Commands.literal("empty").executes(c -> travel(c.getSource(), "empty")))
                        .then(Commands.literal("broken").executes(c -> teleportToBrokenDaltevel(c.getSource())))
                        .then(Commands.literal("my").executes(c -> travel(c.getSource(), "my"))))
                .then(Commands.literal("gacha")
                        .then(Commands.literal("single").executes(c -> gacha(c.getSource(), 1)))
                        .then(Commands.literal("ten").executes(c -> gacha(c.getSource(), 10)))
                        .then(Commands.literal("draw").then(Commands.argument("banner", StringArgumentType.word()).then(Commands.argument("pulls", IntegerArgumentType.integer(1, 10)).executes(c -> gacha(c.getSource(), IntegerArgumentType.getInteger(c, "pulls"), StringArgumentType.getString(c, "banner"))))))
                        .then(Commands.literal("free").executes(c -> freeGacha(c.getSource())))
                        .then(Commands.literal("ticket").executes(c -> ticketGacha(c.getSource())))
                        .then(Commands.literal("exchange").then(Commands.argument("banner", StringArgumentType.word()).then(Commands.argument("card", IntegerArgumentType.integer(0, DaltevelCardCatalog.ALL.size() - 1)).executes(c -> exchangeSeal(c.getSource(), StringArgumentType.getString(c, "banner"), IntegerArgumentType.getInteger(c, "card")))))))
                .then(Commands.literal("card")
                        .then(Commands.literal("level").then(Commands.argument("index", IntegerArgumentType.integer(0, DaltevelCardCatalog.ALL.size() - 1)).executes(c -> cardAction(c.getSource(), "level", IntegerArgumentType.getInteger(c, "index")))))
                        .then(Commands.literal("train").then(Commands.argument("index", IntegerArgumentType.integer(0, DaltevelCardCatalog.ALL.size() - 1)).executes(c -> cardAction(c.getSource(), "train", IntegerArgumentType.getInteger(c, "index")))))
                        .then(Commands.literal("skill").then(Commands.argument("index", IntegerArgumentType.integer(0, DaltevelCardCatalog.ALL.size() - 1)).executes(c -> cardAction(c.getSource(), "skill", IntegerArgumentType.getInteger(c, "index")))))
                        .then(Commands.literal("mastery").then(Commands.argument("index", IntegerArgumentType.integer(0, DaltevelCardCatalog.ALL.size() - 1)).executes(c -> cardAction(c.getSource(), "mastery", IntegerArgumentType.getInteger(c, "index")))))
                        .then(Commands.literal("favorite").then(Commands.argument("index", IntegerArgumentType.integer(0, DaltevelCardCatalog.ALL.size() - 1)).executes(c -> cardAction(c.getSource(), "favorite", IntegerArgumentType.getInteger(c, "index")))))
                        .then(Commands.literal("lock").then(Commands.argument("index", IntegerArgumentType.integer(0, DaltevelCardCatalog.ALL.size() - 1)).executes(c -> cardAction(c.getSource(), "lock", IntegerArgumentType.getInteger(c, "index")))))
                        .then(Commands.literal("item").then(Commands.argument("index", IntegerArgumentType.integer(0, DaltevelCardCatalog.ALL.size() - 1)).executes(c -> manifestCard(c.getSource(), IntegerArgumentType.getInteger(c, "index")))))
                        .then(Commands.literal("story").then(Commands.argument("index", IntegerArgumentType.integer(0, DaltevelCardCatalog.ALL.size() - 1)).then(Commands.argument("part", IntegerArgumentType.integer(1, 2)).executes(c -> cardStory(c.getSource(), IntegerArgumentType.getInteger(c, "index"), IntegerArgumentType.getInteger(c, "part"))))))
                        .then(Commands.literal("archive").then(Commands.argument("index", IntegerArgumentType.integer(0, DaltevelCardCatalog.ALL.size() - 1)).executes(c -> archiveCard(c.getSource(), IntegerArgumentType.getInteger(c, "index")))))
                )
                .then(Commands.literal("team")
                        .then(Commands.literal("set").then(Commands.argument("team", IntegerArgumentType.integer(0, 2))
                                .then(Commands.argument("slot", IntegerArgumentType.integer(0, 4))
                                        .then(Commands.argument("card", IntegerArgumentType.integer(0, DaltevelCardCatalog.ALL.size() - 1))
                                                .executes(c -> setTeam(c.getSource(), IntegerArgumentType.getInteger(c, "team"),
                                                        IntegerArgumentType.getInteger(c, "slot"),
                                                        IntegerArgumentType.getInteger(c, "card"))))))))
                .then(Commands.literal("event")
                        .then(Commands.literal("story").executes(c -> DaltevelProgression.advanceEventStory(c.getSource().getPlayerOrException())))
                        .then(Commands.literal("exchange").then(Commands.argument("reward",
                                StringArgumentType.word()).executes(c -> DaltevelProgression.exchangeEvent(
                                c.getSource().getPlayerOrException(), StringArgumentType.getString(c, "reward"))))))
                .then(Commands.literal("phone")
                        .then(Commands.literal("read").then(Commands.argument("message",
                                IntegerArgumentType.integer(0, 29)).executes(c -> readPhoneMessage(c.getSource(),
                                IntegerArgumentType.getInteger(c, "message"))))))
                .then(Commands.literal("quest")
                        .then(Commands.literal("claim").then(Commands.argument("quest",
                                IntegerArgumentType.integer(0, 29)).executes(c -> claimPhoneQuest(c.getSource(),
                                IntegerArgumentType.getInteger(c, "quest"))))))
                .then(Commands.literal("exchange")
                        .then(Commands.argument("reward", StringArgumentType.word()).executes(c -> exchangeWish(c.getSource(), StringArgumentType.getString(c, "reward")))))
                .then(Commands.literal("music")
                        .then(Commands.literal("buy").then(Commands.argument("track", StringArgumentType.word()).executes(c -> buyMusic(c.getSource(), StringArgumentType.getString(c, "track")))))
                        .then(Commands.literal("preview").then(Commands.argument("track", StringArgumentType.word()).executes(c -> previewMusic(c.getSource(), StringArgumentType.getString(c, "track")))))
                        .then(Commands.literal("stop").executes(c -> stopMusic(c.getSource())))
                        .then(Commands.literal("close").executes(c -> closeMusicShop(c.getSource()))))
                .then(Commands.literal("live")
                        .then(Commands.literal("start").then(Commands.argument("unit", StringArgumentType.word()).then(Commands.argument("difficulty", StringArgumentType.word()).executes(c -> startLive(c.getSource(), StringArgumentType.getString(c, "unit"), StringArgumentType.getString(c, "difficulty"))))))
                        .then(Commands.literal("leo_need").executes(c -> startLive(c.getSource(), "leo_need")))
                        .then(Commands.literal("more_more_jump").executes(c -> startLive(c.getSource(), "more_more_jump")))
                        .then(Commands.literal("vivid_bad_squad").executes(c -> startLive(c.getSource(), "vivid_bad_squad")))
                        .then(Commands.literal("wonderlands_showtime").executes(c -> startLive(c.getSource(), "wonderlands_showtime")))
                        .then(Commands.literal("nightcord").executes(c -> startLive(c.getSource(), "nightcord")))
                        .then(Commands.literal("hit").then(Commands.argument("index", IntegerArgumentType.integer(0, 256)).then(Commands.argument("judgement", StringArgumentType.word()).executes(c -> hitLiveCommand(c.getSource(), IntegerArgumentType.getInteger(c, "index"), StringArgumentType.getString(c, "judgement"))))))
                        .then(Commands.literal("cancel").executes(c -> cancelLive(c.getSource())))
                )
                .then(Commands.literal("unlock")
                        .then(Commands.literal("prism39").executes(c -> unlockShowcase(c.getSource())))
                )
                .then(Commands.literal("showcase").executes(c -> showcase(c.getSource()))));
    }

    /**
     * Sets up currency, profile, card collection, progression and campaign data in that order,
     * before the welcome message, so each store exists before anything reads it.
     */
    public static void playerLoggedIn(ServerPlayer player) {
        DaltevelCurrency.initialize(player);
        DaltevelProfile.initialize(player);
        DaltevelCardCollection.initialize(player);
        DaltevelProgression.login(player);
        DaltevelV10Campaign.initialize(player);
        player.sendSystemMessage(Component.translatable("message.daltevel.welcome"));
        // DaltevelMemories.playerLoggedIn reports whether it started its own login sequence.
        boolean v10SequenceStarted = DaltevelMemories.playerLoggedIn(player);
        // The story hint appears only for a player still at story stage 0 whose memories sequence
        // did not just begin, so a new player is not shown two introductions at once.
        if (DaltevelStory.stage(player) == 0 && !v10SequenceStarted) {
            player.sendSystemMessage(Component.translatable("story.daltevel.login_hint"));
        }
    }

    /**
     * Runs once per server tick for each player. The memories tick always runs; everything else
     * depends on whether the player stands in the personal dimension. Inside it, gravity is
     * restored, flight is taken from players who are neither in creative nor spectating, and
     * nearby non-NPC mobs are removed. Outside it, the same movement cleanup runs once, and only
     * if the legacy flight tag is still on the player.
     */
    public static void tickPlayer(ServerPlayer player) {
        DaltevelMemories.tick(player);
        boolean inside = isMyDaltevel(player);
        if (inside) {
            DaltevelV10Visitors.tick(player);
            player.setNoGravity(false);
            // Fall distance is zeroed on every tick inside, so no fall damage can build up while
            // in this dimension.
            player.resetFallDistance();

            // removeTag returns true only if the tag was present, so this one call both clears the
            // legacy flag and tells the check below whether it existed.
            boolean hadLegacyFlight = player.removeTag("daltevel.my_daltevel.flight");
            // Creative and spectator players keep their flight. For everyone else, flight is
            // switched off when the legacy tag, active flying or the mayfly ability is set.
            // onUpdateAbilities sends the change to the client; without it the client would keep
            // flying.
            if (!player.isCreative() && !player.isSpectator() && (hadLegacyFlight || player.getAbilities().flying || player.getAbilities().mayfly)) {
                player.getAbilities().flying = false;
                player.getAbilities().mayfly = false;
                player.onUpdateAbilities();
            }

            // The scan runs every 20 ticks (one second at the normal tick rate) rather than every
            // tick. The box is the player's block grown by 96 in every direction, so any Mob up to
            // 96 blocks away on each axis is discarded unless it is a DaltevelNpc.
            if (player.tickCount % 20 == 0) {
                for (Mob mob : player.serverLevel().getEntitiesOfClass(
                        Mob.class, new AABB(player.blockPosition()).inflate(96))) {
                    if (!(mob instanceof DaltevelNpc)) {
                        mob.discard();
                    }
                }
            }
        } else if (player.removeTag("daltevel.my_daltevel.flight")) {
            player.setNoGravity(false);
            if (!player.isCreative() && !player.isSpectator()) {
                player.getAbilities().flying = false;
                player.getAbilities().mayfly = false;
                player.onUpdateAbilities();
            }
        }
    }

    /**
     * True when the player's current dimension is the personal level; tickPlayer calls this on
     * every tick.
     */
    public static boolean isMyDaltevel(ServerPlayer player) {
        return player.level().dimension().equals(MY_DALTEVEL_LEVEL);
    }

    /**
     * Shortcut that judges the next expected note as perfect. It passes session.notes, which is
     * exactly the index the other hitLive overload accepts next. Without a session it only shows
     * the no-live action-bar message.
     */
    public static void hitLive(ServerPlayer player) {
        LiveSession session = LIVE_SESSIONS.get(player.getUUID());
        if (session == null) {
            player.displayClientMessage(Component.translatable("message.daltevel.live_none"), true);
            return;
        }
        hitLive(player, session.notes, "perfect");
    }

    /**
     * Applies one judgement to the active live session, then ends the session on failure or after
     * the last note. Without a session it only shows the no-live action-bar message.
     */
    public static void hitLive(ServerPlayer player, int noteIndex, String judgementName) {
        LiveSession session = LIVE_SESSIONS.get(player.getUUID());
        if (session == null) {
            player.displayClientMessage(Component.translatable("message.daltevel.live_none"), true);
            return;
        }
        // Notes must be hit strictly in order. Any index other than session.notes, or one at or
        // past the chart's end, returns without any effect, so a repeated or skipped hit changes
        // nothing. Example: after three accepted hits, notes is 3 and only index 3 is processed.
        if (noteIndex != session.notes || noteIndex >= session.chart.size()) return;
        // Judgement.parse turns the command word into a judgement; how an unknown word maps is
        // decided there.
        DaltevelLiveRules.Judgement judgement = DaltevelLiveRules.Judgement.parse(judgementName);
        DaltevelLiveRules.Note note = session.chart.get(noteIndex);
        // Only a miss resets the combo and costs health, and Math.max keeps health from dropping
        // below 0. Every other judgement adds one to the combo.
        if (judgement == DaltevelLiveRules.Judgement.MISS) {
            session.combo = 0;
            session.health = Math.max(0, session.health - DaltevelLiveRules.healthLoss(judgement));
        } else {
            session.combo++;
        }
        // Fever grows by the judgement's gain and is capped at MAX_FEVER. It is updated before
        // score is called because score reads the new value.
        session.fever = Math.min(DaltevelLiveRules.MAX_FEVER, session.fever + DaltevelLiveRules.feverGain(judgement));
        // Talent and leader both come from team 0. The leader is slot 0, and an index below 0
        // means that slot is empty, in which case the skill level counts as 0.
        int talent = DaltevelProfile.teamTalent(player, 0);
        int leader = DaltevelProfile.teamCard(player, 0, 0);
        int skill = leader < 0 ? 0 : DaltevelCardCollection.get(player, leader).skillLevel();
        // Points come from DaltevelLiveRules, using the judgement, note kind, difficulty, team
        // talent, current fever, leader skill level and note index.
        int points = DaltevelLiveRules.score(judgement, note.kind(), session.difficulty, talent,
                session.fever, skill, noteIndex);
        // The leader's skill name is announced on every fifth note (indices 4, 9, 14 and so on),
        // but only when that note scored points and a leader card is set.
        if (points > 0 && noteIndex % 5 == 4 && leader >= 0) {
            player.displayClientMessage(Component.translatable("message.daltevel.live.skill",
                    DaltevelCardCatalog.byIndex(leader).skillName()), true);
        }
        session.score += points;
        // maxCombo keeps the best run seen, because combo drops back to 0 on a miss.
        session.maxCombo = Math.max(session.maxCombo, session.combo);
        // judgements is indexed by Judgement ordinal; finishLive reads the tallies back the same
        // way.
        session.judgements[judgement.ordinal()]++;
        // Advancing notes last moves the next accepted index up by one and also counts the hit
        // toward the completion check below.
        session.notes++;
        player.displayClientMessage(Component.translatable("message.daltevel.live_hit",
                judgement.name(), session.combo, session.score), true);
        // A perfect plays a chime and anything else a hat; the pitch drops to 0.5 when the note
        // scored nothing.
        player.playSound(judgement == DaltevelLiveRules.Judgement.PERFECT
                ? SoundEvents.NOTE_BLOCK_CHIME.value() : SoundEvents.NOTE_BLOCK_HAT.value(),
                0.35F, points == 0 ? 0.5F : 1.3F);
        // Health is checked before completion, so a miss that empties health on the final note
        // fails the live instead of finishing it. Failing removes the session and stops its track
        // without paying any reward.
        if (session.health <= 0) {
            LIVE_SESSIONS.remove(player.getUUID());
            stopLiveMusic(player, session);
            player.sendSystemMessage(Component.translatable("message.daltevel.live_failed", session.trackLabel));
        } else if (session.notes >= session.totalNotes) finishLive(player, session);
    }

    /**
     * Returns 1 only when DaltevelStory.start reports that the story started, otherwise 0.
     */
    private static int storyStart(CommandSourceStack source) throws CommandSyntaxException {
        return DaltevelStory.start(source.getPlayerOrException()) ? 1 : 0;
    }

    /**
     * Status only prints, so it always returns 1.
     */
    private static int storyStatus(CommandSourceStack source) throws CommandSyntaxException {
        DaltevelStory.status(source.getPlayerOrException());
        return 1;
    }

    /**
     * The command result mirrors whether the story actually advanced.
     */
    private static int storyAdvance(CommandSourceStack source) throws CommandSyntaxException {
        return DaltevelStory.advance(source.getPlayerOrException()) ? 1 : 0;
    }

    private static int v10Status(CommandSourceStack source) throws CommandSyntaxException {
        DaltevelV10Campaign.status(source.getPlayerOrException());
        return 1;
    }

    /**
     * A refused campaign advance gives the command result 0.
     */
    private static int v10Advance(CommandSourceStack source) throws CommandSyntaxException {
        return DaltevelV10Campaign.advance(source.getPlayerOrException()) ? 1 : 0;
    }

    /**
     * The chosen path word goes to the campaign unchanged; the campaign decides whether it is
     * valid.
     */
    private static int v10Choose(CommandSourceStack source, String choice) throws CommandSyntaxException {
        return DaltevelV10Campaign.choose(source.getPlayerOrException(), choice) ? 1 : 0;
    }

    /**
     * Toggles the campaign's reduced-effects setting for this player.
     */
    private static int v10Accessibility(CommandSourceStack source) throws CommandSyntaxException {
        DaltevelV10Campaign.toggleReducedEffects(source.getPlayerOrException());
        return 1;
    }

    private static int v10Replay(CommandSourceStack source) throws CommandSyntaxException {
        DaltevelMemories.replayTutorial(source.getPlayerOrException());
        return 1;
    }

    private static int v10Recover(CommandSourceStack source) throws CommandSyntaxException {
        DaltevelV10Campaign.recover(source.getPlayerOrException());
        return 1;
    }

    /**
     * Marks a phone message as read by setting its bit in the daltevel_phone_v9 profile field.
     */
    private static int readPhoneMessage(CommandSourceStack source, int messageId)
            throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        // The command allows ids up to 29, so the id is also checked against the real message
        // list; an id past the end returns 0 before any lookup.
        if (messageId >= DaltevelPhoneData.MESSAGES.size()) return 0;
        DaltevelPhoneData.Message message = DaltevelPhoneData.MESSAGES.get(messageId);
        // A locked message is refused and its bit stays unset.
        if (!message.unlocked(player)) return 0;
        DaltevelProfile.setBit(player, "daltevel_phone_v9", messageId);
        return 1;
    }

    /**
     * Claims a phone quest's crystals: the quest must exist, be complete and not already be
     * claimed.
     */
    private static int claimPhoneQuest(CommandSourceStack source, int questId)
            throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        if (questId >= DaltevelPhoneData.QUESTS.size()) return 0;
        DaltevelPhoneData.Quest quest = DaltevelPhoneData.QUESTS.get(questId);
        // A quest that claimed() reports as taken is refused, so running the command again returns
        // 0 and pays nothing.
        if (!quest.complete(player) || quest.claimed(player)) return 0;
        // The claim bit is set before the crystals are added.
        DaltevelProfile.setBit(player, "daltevel_quest_v9", questId);
        DaltevelCurrency.add(player, quest.crystals());
        player.sendSystemMessage(Component.literal(quest.title() + " complete!  +"
                + quest.crystals() + " CRYSTALS"));
        return 1;
    }

    /**
     * Teleports the player to a zone dimension after building it there. Any zone word not listed
     * in the switch maps to the empty zone; the command tree passes only the listed words plus
     * "empty".
     */
    private static int travel(CommandSourceStack source, String zone) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        ResourceKey<Level> dimensionKey = switch (zone) {
            case "school" -> SCHOOL_DALTEVEL_LEVEL;
            case "stage" -> STAGE_DALTEVEL_LEVEL;
            case "street" -> STREET_DALTEVEL_LEVEL;
            case "wonderland" -> WONDERLAND_DALTEVEL_LEVEL;
            case "my" -> MY_DALTEVEL_LEVEL;
            default -> EMPTY_DALTEVEL_LEVEL;
        };
        // A null level means the dimension is not loaded on this server; the player stays put and
        // nothing is built.
        ServerLevel target = source.getServer().getLevel(dimensionKey);
        if (target == null) {
            source.sendFailure(Component.translatable("message.daltevel.dimension_missing"));
            return 0;
        }
        // The personal zone is built by MyDaltevelBuilder. Every other zone is built by
        // GroupDaltevelBuilder, which may also evolve it to match the player's campaign chapter.
        if (zone.equals("my")) MyDaltevelBuilder.build(target);
        else {
            GroupDaltevelBuilder.build(target, zone);
            // evolve returns true when it changed the zone. The level shown is min(3, 1 + max(0,
            // chapter - 1) / 2) with integer division: chapters 0 to 2 give 1, chapters 3 and 4
            // give 2, and chapter 5 and above give 3.
            if (GroupDaltevelBuilder.evolve(target, zone, DaltevelV10Campaign.chapter(player))) {
                player.sendSystemMessage(Component.translatable("v10.daltevel.evolved",
                        Component.translatable("v10.arrival." + zone + ".title"),
                        Math.min(3, 1 + Math.max(0, DaltevelV10Campaign.chapter(player) - 1) / 2)));
            }
        }
        // All zones share this arrival point; yaw 0 faces toward +z.
        player.teleportTo(target, 0.5, 102.0, -18.5, 0.0F, 0.0F);
        // Visits to the personal zone are not reported to the story.
        if (!zone.equals("my")) DaltevelStory.onVisit(player, zone);
        source.sendSuccess(() -> Component.translatable("message.daltevel.travel", zone), false);
        return 1;
    }

    /**
     * Sends the player to the broken dimension once the story allows it. The sanctuary and boss
     * are set up on every entry.
     */
    private static int teleportToBrokenDaltevel(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        if (!DaltevelStory.canEnterBrokenDaltevel(player)) {
            source.sendFailure(Component.translatable("story.daltevel.broken_locked"));
            return 0;
        }

        ServerLevel target = source.getServer().getLevel(BROKEN_DALTEVEL_LEVEL);
        if (target == null) {
            source.sendFailure(Component.translatable("message.daltevel.dimension_missing"));
            return 0;
        }
        // The sanctuary is built around MyDaltevelBuilder.CENTER. The boss is placed seven blocks
        // toward +z and one block up from it, and spawnLostMiku skips spawning when a boss is
        // already near, so repeated entries do not stack bosses.
        BlockPos center = MyDaltevelBuilder.CENTER;
        buildRescueSanctuary(target, center);
        spawnLostMiku(target, center.offset(0, 1, 7));
        // The player arrives facing +z (yaw 0), and the boss is placed with yaw 180, facing −z.
        player.teleportTo(target, 0.5, 101.0, -12.5, 0.0F, 0.0F);
        source.sendSuccess(() -> Component.translatable("message.daltevel.enter"), false);
        return 1;
    }

    /**
     * Returns the player to the overworld. Gravity and legacy flight state are cleared here as
     * well, because tickPlayer does that cleanup only inside the personal dimension or while the
     * tag is still set.
     */
    private static int leaveDaltevel(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        player.setNoGravity(false);
        player.removeTag("daltevel.my_daltevel.flight");
        if (!player.isCreative() && !player.isSpectator()) {
            player.getAbilities().flying = false;
            player.getAbilities().mayfly = false;
            player.onUpdateAbilities();
        }

        ServerLevel target = source.getServer().overworld();
        // The player lands centred on the shared spawn block, one block above it, keeping their
        // current facing.
        BlockPos spawn = target.getSharedSpawnPos();
        player.teleportTo(target, spawn.getX() + 0.5, spawn.getY() + 1.0,
                spawn.getZ() + 0.5, player.getYRot(), player.getXRot());
        source.sendSuccess(() -> Component.translatable("message.daltevel.leave"), false);
        return 1;
    }

    /**
     * Plain single and ten pulls always use the permanent banner.
     */
    private static int gacha(CommandSourceStack source, int pulls) throws CommandSyntaxException {
        return gacha(source, pulls, DaltevelBannerCatalog.permanent().id());
    }

    /**
     * Runs paid pulls on one banner. For each pull it advances that banner's pity, rolls a rarity
     * and a card, records the card and the history, stores the new pity and adds one seal.
     */
    private static int gacha(CommandSourceStack source, int pulls, String bannerId) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        BannerEntry banner = DaltevelBannerCatalog.byId(bannerId);
        // Each pull costs 300, so a ten-pull costs 3000. The whole price is spent before the first
        // pull, so a short balance pulls nothing.
        int price = pulls * 300;
        if (!DaltevelCurrency.spend(player, price)) {
            player.sendSystemMessage(Component.translatable("message.daltevel.gacha_cost", price));
            return 0;
        }

        RandomSource random = player.getRandom();
        for (int i = 0; i < pulls; i++) {
            // Pity is read again on every pull because the end of each iteration stores it back.
            // Reaching 100 guarantees a featured four-star and resets pity to 0; exactly 50
            // guarantees a four-star from the normal pool without resetting. Example: a stored
            // pity of 49 makes this pull 50, a guaranteed four-star, and 50 is saved.
            int pity = DaltevelProfile.bannerPity(player, banner.index()) + 1;
            boolean featuredGuarantee = pity >= 100;
            boolean fourStarGuarantee = featuredGuarantee || pity == 50;
            // Only the tenth pull of a ten-pull gets the rollRarity guarantee of at least three
            // stars.
            int rarity = fourStarGuarantee ? 4 : rollRarity(random, banner, pulls == 10 && i == 9);
            // A featured guarantee picks from the banner's featured four-stars; otherwise a card
            // of the rolled rarity is picked.
            CardEntry card = featuredGuarantee ? banner.pickFeatured(random, 4) : banner.pick(random, rarity);
            PullResult result = DaltevelCardCollection.acquire(player, card.index());
            DaltevelProfile.pushGachaHistory(player, card.index());
            // Pity resets only on the featured guarantee. Any other four-star, the pity-50 one
            // included, keeps counting toward 100.
            DaltevelProfile.setBannerPity(player, banner.index(), featuredGuarantee ? 0 : pity);
            // Every pull earns one seal on this banner; exchangeSeal later spends them 300 at a
            // time.
            DaltevelProfile.addBannerSeals(player, banner.index(), 1);
            player.sendSystemMessage(Component.translatable("message.daltevel.gacha_pull",
                    card.stars(), card.name()).append(result.duplicate() ? Component.literal(" (duplicate)") : Component.empty()));
        }
        // Progression is told once, after the loop, with the total pull count.
        DaltevelProgression.onGacha(player, pulls);
        // A ten-pull gets a larger burst of 90 particles instead of 30.
        levelBurst(player.serverLevel(), player.blockPosition(), pulls == 10 ? 90 : 30);
        return 1;
    }

    /**
     * Grants one free permanent-banner pull per in-game day. Pity and seals are not changed, and
     * no per-card chat message is sent.
     */
    private static int freeGacha(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        // The day number is game time divided by 24000 ticks; game time 50000, for example, gives
        // tag suffix 2.
        String tag = "daltevel.v8.free." + player.serverLevel().getGameTime() / 24000L;
        if (player.getTags().contains(tag)) {
            source.sendFailure(Component.translatable("message.daltevel.gacha.free_used"));
            return 0;
        }
        // Earlier day tags are removed before the new one is added, so the player carries at most
        // one such tag.
        player.getTags().removeIf(old -> old.startsWith("daltevel.v8.free."));
        player.addTag(tag);
        BannerEntry banner = DaltevelBannerCatalog.permanent();
        int rarity = rollRarity(player.getRandom(), banner, false);
        CardEntry card = banner.pick(player.getRandom(), rarity);
        DaltevelCardCollection.acquire(player, card.index());
        DaltevelProfile.pushGachaHistory(player, card.index());
        DaltevelProgression.onGacha(player, 1);
        return 1;
    }

    /**
     * Does a single permanent-banner pull for one daltevel_tickets from the profile, the same way
     * as freeGacha, with no pity or seal change.
     */
    private static int ticketGacha(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        // Without a ticket the command returns 0 and nothing is pulled.
        if (!DaltevelProfile.spend(player, "daltevel_tickets", 1)) return 0;
        BannerEntry banner = DaltevelBannerCatalog.permanent();
        int rarity = rollRarity(player.getRandom(), banner, false);
        CardEntry card = banner.pick(player.getRandom(), rarity);
        DaltevelCardCollection.acquire(player, card.index());
        DaltevelProfile.pushGachaHistory(player, card.index());
        DaltevelProgression.onGacha(player, 1);
        return 1;
    }

    /**
     * Trades 300 of a banner's seals for a card that is both four-star and in that banner's
     * featured list.
     */
    private static int exchangeSeal(CommandSourceStack source, String bannerId, int cardIndex)
            throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        BannerEntry banner = DaltevelBannerCatalog.byId(bannerId);
        CardEntry card = DaltevelCardCatalog.byIndex(cardIndex);
        boolean featured = false;
        // Scans every featured index; |= keeps featured true once any entry matches.
        for (int index : banner.featured()) featured |= index == cardIndex;
        // The || chain short-circuits, so seals are spent only after the rarity and featured
        // checks pass. Every failure shows the same seal-cost message.
        if (card.rarity() != 4 || !featured
                || !DaltevelProfile.spendBannerSeals(player, banner.index(), 300)) {
            source.sendFailure(Component.translatable("message.daltevel.gacha.seal_cost"));
            return 0;
        }
        DaltevelCardCollection.acquire(player, cardIndex);
        return 1;
    }

    /**
     * Runs one named card action and reports the outcome. Level, train, skill and mastery return
     * the collection's own success flag.
     */
    private static int cardAction(CommandSourceStack source, String action, int index) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        boolean success = switch (action) {
            case "level" -> DaltevelCardCollection.levelUp(player, index);
            case "train" -> DaltevelCardCollection.train(player, index);
            case "skill" -> DaltevelCardCollection.skillUp(player, index);
            case "mastery" -> DaltevelCardCollection.masteryUp(player, index);
            // Favorite and lock always toggle first, and they count as a success when the card is
            // owned.
            case "favorite" -> {
                DaltevelCardCollection.toggleFavorite(player, index);
                yield DaltevelCardCollection.get(player, index).owned();
            }
            case "lock" -> {
                DaltevelCardCollection.toggleLocked(player, index);
                yield DaltevelCardCollection.get(player, index).owned();
            }
            default -> false;
        };
        if (success) {
            source.sendSuccess(() -> Component.translatable("message.daltevel.card.updated",
                    DaltevelCardCatalog.byIndex(index).name()), false);
            return 1;
        }
        source.sendFailure(Component.translatable("message.daltevel.card.cannot_update"));
        return 0;
    }

    /**
     * readStory returns false when the part cannot be read. On success the reward message names
     * the card's character.
     */
    private static int cardStory(CommandSourceStack source, int index, int part)
            throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        if (!DaltevelCardCollection.readStory(player, index, part)) {
            source.sendFailure(Component.translatable("message.daltevel.card.story_locked"));
            return 0;
        }
        source.sendSuccess(() -> Component.translatable("message.daltevel.card.story_reward",
                DaltevelCardCatalog.byIndex(index).characterName()), false);
        return 1;
    }

    /**
     * Lets a player buy a card they do not own and that no banner pool contains.
     */
    private static int archiveCard(CommandSourceStack source, int index)
            throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        CardEntry card = DaltevelCardCatalog.byIndex(index);
        // Owned cards and cards that can still be pulled are both refused, so the archive only
        // serves members that gacha cannot give.
        if (DaltevelCardCollection.get(player, index).owned()
                || DaltevelBannerCatalog.appearsInPool(index)) {
            source.sendFailure(Component.literal("This member is not available in the Archive."));
            return 0;
        }
        // The price depends on rarity: one-star is free, two-star costs 30 daltevel_wish_p,
        // three-star costs 75 daltevel_wish_p, and any other rarity costs one daltevel_wish_j.
        boolean paid = switch (card.rarity()) {
            case 1 -> true;
            case 2 -> DaltevelProfile.spend(player, "daltevel_wish_p", 30);
            case 3 -> DaltevelProfile.spend(player, "daltevel_wish_p", 75);
            default -> DaltevelProfile.spend(player, "daltevel_wish_j", 1);
        };
        if (!paid) {
            source.sendFailure(Component.literal("Not enough Wish materials."));
            return 0;
        }
        DaltevelCardCollection.acquire(player, index);
        source.sendSuccess(() -> Component.literal("Archive member unlocked: ")
                .append(card.name()), false);
        return 1;
    }

    /**
     * The rules for team placement live in setTeamCard; this handler only reports its result.
     */
    private static int setTeam(CommandSourceStack source, int team, int slot, int card)
            throws CommandSyntaxException {
        if (!DaltevelProfile.setTeamCard(source.getPlayerOrException(), team, slot, card)) {
            source.sendFailure(Component.translatable("message.daltevel.team.cannot_set"));
            return 0;
        }
        source.sendSuccess(() -> Component.translatable("message.daltevel.team.updated"), false);
        return 1;
    }

    /**
     * Gives the physical card item for a card the player owns.
     */
    private static int manifestCard(CommandSourceStack source, int cardIndex)
            throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        if (!DaltevelCardCollection.get(player, cardIndex).owned()) {
            source.sendFailure(Component.translatable("message.daltevel.card_item.not_owned"));
            return 0;
        }
        // The item list is indexed by the same card index the command accepts.
        Item item = DaltevelContent.COLLECTION_CARD_ITEMS
                .get(cardIndex).get();
        // If any inventory slot already holds this card item, the command refuses, so a player
        // holds at most one copy from this command.
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            if (player.getInventory().getItem(slot).is(item)) {
                source.sendFailure(Component.translatable("message.daltevel.card_item.already_held"));
                return 0;
            }
        }
        give(player, item, 1);
        source.sendSuccess(() -> Component.translatable("message.daltevel.card_item.created",
                DaltevelCardCatalog.byIndex(cardIndex).name()), false);
        return 1;
    }

    /**
     * Exchanges daltevel_wish_p for a reward.
     */
    private static int exchangeWish(CommandSourceStack source, String reward)
            throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        // Costs: 10 for ten practice, 50 for one miracle, 100 for one ticket and 25 for a
        // round-table item.
        int cost = switch (reward) {
            case "practice" -> 10;
            case "miracle" -> 50;
            case "ticket" -> 100;
            case "furniture" -> 25;
            default -> Integer.MAX_VALUE;
        };
        // The cost is spent before the second switch grants the reward, so both switches have to
        // list the same words.
        if (!DaltevelProfile.spend(player, "daltevel_wish_p", cost)) return 0;
        switch (reward) {
            case "practice" -> DaltevelProfile.add(player, "daltevel_practice", 10);
            case "miracle" -> DaltevelProfile.add(player, "daltevel_miracles", 1);
            case "ticket" -> DaltevelProfile.add(player, "daltevel_tickets", 1);
            case "furniture" -> give(player, DaltevelContent.ROUND_TABLE_ITEM.get(), 1);
            // The default branch returns 0 without granting anything.
            default -> { return 0; }
        }
        return 1;
    }

    /**
     * Sells a music disc item for currency.
     */
    private static int buyMusic(CommandSourceStack source, String id) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        Track track = DaltevelMusicCatalog.find(id).orElse(null);
        if (track == null) {
            source.sendFailure(Component.translatable("message.daltevel.music.unknown"));
            return 0;
        }

        // The item registry returns AIR for an id it does not hold, and that is reported as
        // unavailable.
        Item disc = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("daltevel", track.discId()));
        if (disc == Items.AIR) {
            source.sendFailure(Component.translatable("message.daltevel.music.unavailable"));
            return 0;
        }
        // Ownership is checked before spending, so a player already holding the disc is not
        // charged again.
        if (has(player, disc, 1)) {
            source.sendFailure(Component.translatable("message.daltevel.music.owned", track.title()));
            return 0;
        }
        if (!DaltevelCurrency.spend(player, track.price())) {
            source.sendFailure(Component.translatable("message.daltevel.music.cost", track.price(), track.title()));
            return 0;
        }
        give(player, disc, 1);
        player.playSound(SoundEvents.PLAYER_LEVELUP, 0.7F, 1.4F);
        source.sendSuccess(() -> Component.translatable("message.daltevel.music.bought", track.title(), track.price()), false);
        return 1;
    }

    /**
     * Plays a short preview of a track to this player only.
     */
    private static int previewMusic(CommandSourceStack source, String id) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        Track track = DaltevelMusicCatalog.find(id).orElse(null);
        if (track == null) {
            source.sendFailure(Component.translatable("message.daltevel.music.unknown"));
            return 0;
        }
        // Any MUSIC-category sound is stopped first so previews do not overlap.
        stopAllMusic(player);
        // The sound event shares the track's id in the daltevel namespace.
        SoundEvent sound = BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.fromNamespaceAndPath("daltevel", track.id()));
        player.playNotifySound(sound, SoundSource.MUSIC, 0.85F, 1.0F);
        source.sendSuccess(() -> Component.translatable("message.daltevel.music.preview", track.title()), false);
        return 1;
    }

    private static int stopMusic(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        stopAllMusic(player);
        source.sendSuccess(() -> Component.translatable("message.daltevel.music.stopped"), false);
        return 1;
    }

    /**
     * Closing the shop only stops music and sends no message.
     */
    private static int closeMusicShop(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        stopAllMusic(player);
        return 1;
    }

    /**
     * A stop packet with a null sound id stops every sound in the given source on this player's
     * client.
     */
    private static void stopAllMusic(ServerPlayer player) {
        player.connection.send(new ClientboundStopSoundPacket(null, SoundSource.MUSIC));
    }

    /**
     * Picks a star rarity from the banner's rates, read as percentages of 100.
     */
    private static int rollRarity(RandomSource random, BannerEntry banner, boolean guaranteedThree) {
        double three = banner.rate(3);
        double four = banner.rate(4);
        // Guaranteed mode drops the lower rarities and rescales over three plus four stars. With
        // rates of 3 for four stars and 8.5 for three stars, the total is 11.5 and the four-star
        // chance is 3/11.5, about 26%. Math.max keeps the total above zero; if both rates are 0,
        // the comparison is always false and the result is 3.
        if (guaranteedThree) {
            double total = Math.max(0.0001, three + four);
            return random.nextDouble() * total < four ? 4 : 3;
        }
        // The normal roll walks cumulative bands from four stars down. With rates 3, 8.5 and 88.5,
        // a roll of 2.1 gives 4, a roll of 9.0 gives 3 (3 ≤ 9 < 11.5) and a roll of 50 gives 2.
        double roll = random.nextDouble() * 100.0;
        double cumulative = four;
        if (roll < cumulative) return 4;
        cumulative += three;
        if (roll < cumulative) return 3;
        cumulative += banner.rate(2);
        if (roll < cumulative) return 2;
        // A roll past all three bands gives 1 when the banner has a one-star rate, otherwise 2.
        return banner.rate(1) > 0 ? 1 : 2;
    }

    /**
     * Live commands that name only a unit start on normal difficulty.
     */
    private static int startLive(CommandSourceStack source, String unitId) throws CommandSyntaxException {
        return startLive(source, unitId, "normal");
    }

    /**
     * Starts a new live for the player, replacing any running one.
     */
    private static int startLive(CommandSourceStack source, String unitId, String difficulty)
            throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        // The finale unit is refused until the campaign chapter reaches STORY_CHAPTERS.
        if (unitId.equals("memories_finale") && DaltevelV10Campaign.chapter(player) < DaltevelV10Campaign.STORY_CHAPTERS) {
            source.sendFailure(Component.translatable("v10.live.locked"));
            return 0;
        }
        // Any existing session is removed and its record sound stopped before the new one is
        // stored, so the player has only one live at a time.
        LiveSession previous = LIVE_SESSIONS.remove(player.getUUID());
        if (previous != null) stopLiveMusic(player, previous);
        // Any unit not named in forUnit gets the default track.
        LiveTrack track = LiveTrack.forUnit(unitId);
        // The chart comes from DaltevelLiveRules for this unit and difficulty; its size becomes
        // the session's note total.
        List<DaltevelLiveRules.Note> chart = DaltevelLiveRules.chart(unitId, difficulty);
        LIVE_SESSIONS.put(player.getUUID(),
                new LiveSession(unitId, track.label, difficulty, chart,
                        BuiltInRegistries.SOUND_EVENT.getKey(track.sound)));
        player.sendSystemMessage(Component.translatable("message.daltevel.live_start", track.label));
        // The track plays in the RECORDS source, the same source stopLiveMusic stops.
        player.playNotifySound(track.sound, SoundSource.RECORDS, 0.8F, 1.0F);
        return 1;
    }

    /**
     * Always returns 1; refusals inside hitLive appear on the action bar instead.
     */
    private static int hitLiveCommand(CommandSourceStack source, int noteIndex, String judgement)
            throws CommandSyntaxException {
        hitLive(source.getPlayerOrException(), noteIndex, judgement);
        return 1;
    }

    /**
     * Drops the session with no reward and stops its track. It returns 1 even when there was no
     * session.
     */
    private static int cancelLive(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        LiveSession session = LIVE_SESSIONS.remove(player.getUUID());
        if (session != null) stopLiveMusic(player, session);
        return 1;
    }

    /**
     * Grades a completed live and pays out. The session is removed and its music stopped first.
     */
    private static void finishLive(ServerPlayer player, LiveSession session) {
        LIVE_SESSIONS.remove(player.getUUID());
        stopLiveMusic(player, session);
        // The maximum score is totalNotes × 1000 × the difficulty multiplier. The ratio of score
        // to it sets the rank: at least 0.92 is S, 0.78 is A, 0.60 is B, and anything lower is C.
        // Example: 100 notes at multiplier 2 give 200000 possible, and 160000 points is 0.8, rank
        // A, 200 crystals.
        int possible = session.totalNotes * 1000
                * DaltevelLiveRules.difficultyMultiplier(session.difficulty);
        // A chart with no notes gives a ratio of 0 and rank C instead of a division by zero.
        double ratio = possible == 0 ? 0 : (double) session.score / possible;
        String rank = ratio >= 0.92 ? "S" : ratio >= 0.78 ? "A"
                : ratio >= 0.60 ? "B" : "C";
        int crystals = switch (rank) {
            case "S" -> 300; case "A" -> 200; case "B" -> 120; default -> 60;
        };
        String clearTag = "daltevel.v8.first_clear." + session.unitId + "."
                + session.difficulty;
        // addTag returns true only when the tag is new, so the 100-crystal first-clear bonus is
        // paid once for each unit and difficulty pair.
        if (player.addTag(clearTag)) crystals += 100;
        DaltevelCurrency.add(player, crystals);
        // Ranks S and A both add 3 practice; S alone also adds 2 daltevel_wish_p.
        if (rank.equals("S") || rank.equals("A")) {
            DaltevelProfile.add(player, "daltevel_practice", 3);
        }
        if (rank.equals("S")) DaltevelProfile.add(player, "daltevel_wish_p", 2);
        DaltevelStory.onLiveFinished(player, session.unitId);
        // Progression receives each judgement's tally, read back by ordinal.
        DaltevelProgression.onLive(player, session.score, session.maxCombo, session.totalNotes,
                session.judgements[DaltevelLiveRules.Judgement.PERFECT.ordinal()],
                session.judgements[DaltevelLiveRules.Judgement.GREAT.ordinal()],
                session.judgements[DaltevelLiveRules.Judgement.GOOD.ordinal()],
                session.judgements[DaltevelLiveRules.Judgement.MISS.ordinal()],
                session.difficulty, session.unitId);
        player.sendSystemMessage(Component.translatable("message.daltevel.live_finish",
                session.trackLabel, rank, session.score, session.maxCombo, crystals));
        levelBurst(player.serverLevel(), player.blockPosition(), 70);
    }

    /**
     * Stops only this session's track, by its registry key in the RECORDS source, and leaves other
     * sounds playing.
     */
    private static void stopLiveMusic(ServerPlayer player, LiveSession session) {
        player.connection.send(new ClientboundStopSoundPacket(session.soundId, SoundSource.RECORDS));
    }

    /**
     * The stage is built around the player's block before the cast spawns, so the NPCs, placed one
     * block up at z 5, stand on the platform.
     */
    private static int commandConcert(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        BlockPos center = player.blockPosition();
        buildConcertStage(player.serverLevel(), center);
        spawnTeamCast(player.serverLevel(), center, player);
        startConcert(player.serverLevel(), center, player);
        return 1;
    }

    private static int commandGallery(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        // With the player as owner, the gallery hangs only paintings whose cards that player owns.
        buildGallery(player.serverLevel(), player.blockPosition(), player);
        player.sendSystemMessage(Component.translatable("message.daltevel.gallery"));
        return 1;
    }

    /**
     * Adds the tag that isShowcaseUnlocked checks.
     */
    private static int unlockShowcase(CommandSourceStack source) throws CommandSyntaxException {
        source.getPlayerOrException().addTag("daltevel.preview.unlocked");
        source.sendSuccess(() -> Component.translatable("message.daltevel.preview_unlocked"), false);
        return 1;
    }

    /**
     * Builds the concert stage, plus a gallery 30 blocks toward +x, and grants a full set of
     * rewards.
     */
    private static int showcase(CommandSourceStack source) throws CommandSyntaxException {
        if (!isShowcaseUnlocked(source)) {
            return lockedPreview(source);
        }

        ServerPlayer player = source.getPlayerOrException();
        BlockPos center = player.blockPosition();

        buildConcertStage(player.serverLevel(), center);
        // The gallery gets no owner here, so every painting is placed.
        buildGallery(player.serverLevel(), center.offset(30, 0, 0), null);

        // The player receives 3000 currency, one music card item, and one acquire call for every
        // catalog card.
        DaltevelCurrency.add(player, 3000);
        give(player, DaltevelContent.MUSIC_CARD.get(), 1);
        for (CardEntry card : DaltevelCardCatalog.ALL) {
            DaltevelCardCollection.acquire(player, card.index());
        }
        player.sendSystemMessage(Component.translatable("message.daltevel.showcase"));
        return 1;
    }

    /**
     * Players at permission level 2 or higher pass without the tag. hasPermission is checked
     * first, so for them no player lookup happens here.
     */
    private static boolean isShowcaseUnlocked(CommandSourceStack source) throws CommandSyntaxException {
        return source.hasPermission(2) || source.getPlayerOrException().getTags().contains("daltevel.preview.unlocked");
    }

    private static int lockedPreview(CommandSourceStack source) {
        source.sendFailure(Component.translatable("message.daltevel.preview_locked"));
        return 0;
    }

    private static void buildDaltevelZone(ServerLevel level, BlockPos center, String zone) {
        Block primary;
        Block secondary;
        Block accent;
        Block light;
        switch (zone) {
            case "stage" -> {
                primary = Blocks.PINK_CONCRETE;
                secondary = Blocks.WHITE_CONCRETE;
                accent = Blocks.GOLD_BLOCK;
                light = Blocks.PEARLESCENT_FROGLIGHT;
            }
            case "street" -> {
                primary = Blocks.ORANGE_CONCRETE;
                secondary = Blocks.BLACK_CONCRETE;
                accent = Blocks.BRICKS;
                light = Blocks.COPPER_BULB;
            }
            case "wonderland" -> {
                primary = Blocks.YELLOW_CONCRETE;
                secondary = Blocks.MAGENTA_CONCRETE;
                accent = Blocks.LIME_CONCRETE;
                light = Blocks.OCHRE_FROGLIGHT;
            }
            default -> {
                primary = Blocks.WHITE_CONCRETE;
                secondary = Blocks.LIGHT_GRAY_CONCRETE;
                accent = Blocks.QUARTZ_BLOCK;
                light = Blocks.END_ROD;
            }
        }

        for (int x = -22; x <= 22; x++) {
            for (int z = -22; z <= 22; z++) {
                set(level, center.offset(x, -1, z),
                        Math.floorMod(x + z, 7) == 0 ? secondary : primary);
            }
        }

        for (int x = -9; x <= 9; x++) {
            for (int z = 1; z <= 10; z++) set(level, center.offset(x, 0, z), accent);
            for (int y = 1; y <= 7; y++) {
                set(level, center.offset(x, y, 11), Math.floorMod(x + y, 4) == 0 ? light : secondary);
            }
        }

        for (int z = -17; z <= 0; z++) {
            set(level, center.offset(-1, 0, z), light);
            set(level, center.offset(0, 0, z), secondary);
            set(level, center.offset(1, 0, z), light);
        }
        for (int x = -6; x <= 6; x += 3) set(level, center.offset(x, 1, 3), Blocks.NOTE_BLOCK);
        spawnZoneCast(level, center, zone);
    }

    private static void spawnZoneCast(ServerLevel level, BlockPos center, String zone) {
        if (!level.getEntitiesOfClass(DaltevelNpc.class,
                new AABB(center).inflate(32)).isEmpty()) return;

        switch (zone) {
            case "stage" -> {
                spawnNpc(DaltevelEntities.RIN.get(), level, center.offset(-8, 1, 5));
                spawnNpc(DaltevelEntities.MINORI.get(), level, center.offset(-4, 1, 5));
                spawnNpc(DaltevelEntities.HARUKA.get(), level, center.offset(-1, 1, 5));
                spawnNpc(DaltevelEntities.AIRI.get(), level, center.offset(2, 1, 5));
                spawnNpc(DaltevelEntities.SHIZUKU.get(), level, center.offset(5, 1, 5));
            }
            case "street" -> {
                spawnNpc(DaltevelEntities.MEIKO.get(), level, center.offset(-8, 1, 5));
                spawnNpc(DaltevelEntities.KOHANE.get(), level, center.offset(-4, 1, 5));
                spawnNpc(DaltevelEntities.AN.get(), level, center.offset(-1, 1, 5));
                spawnNpc(DaltevelEntities.AKITO.get(), level, center.offset(2, 1, 5));
                spawnNpc(DaltevelEntities.TOYA.get(), level, center.offset(5, 1, 5));
            }
            case "wonderland" -> {
                spawnNpc(DaltevelEntities.KAITO.get(), level, center.offset(-8, 1, 5));
                spawnNpc(DaltevelEntities.TSUKASA.get(), level, center.offset(-4, 1, 5));
                spawnNpc(DaltevelEntities.EMU.get(), level, center.offset(-1, 1, 5));
                spawnNpc(DaltevelEntities.NENE.get(), level, center.offset(2, 1, 5));
                spawnNpc(DaltevelEntities.RUI.get(), level, center.offset(5, 1, 5));
            }
            default -> {
                spawnNpc(DaltevelEntities.LUKA.get(), level, center.offset(-8, 1, 5));
                spawnNpc(DaltevelEntities.KANADE.get(), level, center.offset(-4, 1, 5));
                spawnNpc(DaltevelEntities.MAFUYU.get(), level, center.offset(-1, 1, 5));
                spawnNpc(DaltevelEntities.ENA.get(), level, center.offset(2, 1, 5));
                spawnNpc(DaltevelEntities.MIZUKI.get(), level, center.offset(5, 1, 5));
            }
        }
    }

    /**
     * Builds a 37 by 37 floor one block below center, a three-wide path from z −12 to 8, and a
     * glass frame at z 10.
     */
    private static void buildRescueSanctuary(ServerLevel level, BlockPos center) {
        for (int x = -18; x <= 18; x++) {
            for (int z = -18; z <= 18; z++) {
                set(level, center.offset(x, -1, z),
                        Math.floorMod(x * x + z * z, 11) == 0
                                ? Blocks.SEA_LANTERN : Blocks.BLACK_CONCRETE);
            }
        }

        for (int z = -12; z <= 8; z++) {
            set(level, center.offset(-1, 0, z), Blocks.CYAN_STAINED_GLASS);
            set(level, center.offset(0, 0, z), Blocks.WHITE_CONCRETE);
            set(level, center.offset(1, 0, z), Blocks.PINK_STAINED_GLASS);
        }

        for (int x = -7; x <= 7; x++) {
            for (int y = 0; y <= 9; y++) {
                // Only border cells are set, leaving the inside of the 15-wide, 10-tall frame as
                // it was.
                if (Math.abs(x) == 7 || y == 0 || y == 9) {
                    set(level, center.offset(x, y, 10), Blocks.CYAN_STAINED_GLASS);
                }
            }
        }
    }

    /**
     * Spawns at most one boss near the position: when any DaltevelGlitchBoss is within 24 blocks,
     * it returns at once.
     */
    private static void spawnLostMiku(ServerLevel level, BlockPos position) {
        if (!level.getEntitiesOfClass(DaltevelGlitchBoss.class,
                new AABB(position).inflate(24)).isEmpty()) return;
        DaltevelGlitchBoss miku =
                DaltevelEntities.BROKEN_MIKU.get().create(level);
        // create can return null, and then nothing spawns and no particles are sent.
        if (miku == null) return;
        miku.moveTo(position.getX() + 0.5, position.getY(), position.getZ() + 0.5, 180.0F, 0.0F);
        level.addFreshEntity(miku);
        level.sendParticles(ParticleTypes.REVERSE_PORTAL, miku.getX(),
                miku.getY() + 1.0, miku.getZ(), 100, 1.0, 1.5, 1.0, 0.1);
    }

    /**
     * Builds a 23 by 18 checkerboard floor one block below center, a platform, a backdrop wall and
     * a walkway.
     */
    private static void buildConcertStage(ServerLevel level, BlockPos center) {
        for (int x = -11; x <= 11; x++) {
            for (int z = -7; z <= 10; z++) {
                set(level, center.offset(x, -1, z), (x + z & 1) == 0
                        ? Blocks.BLACK_CONCRETE : Blocks.GRAY_CONCRETE);
            }
        }

        // The platform runs from z 2 to 9, and a seven-high backdrop at z 10 is striped in pairs
        // of columns. floorMod keeps negative x in range: x = −1 gives 3 and is pink, while x = 0
        // and 1 are cyan.
        for (int x = -10; x <= 10; x++) {
            for (int z = 2; z <= 9; z++) set(level, center.offset(x, 0, z), Blocks.POLISHED_DEEPSLATE);
            for (int y = 1; y <= 7; y++) {
                set(level, center.offset(x, y, 10), Math.floorMod(x, 4) < 2
                        ? Blocks.CYAN_CONCRETE : Blocks.PINK_CONCRETE);
            }
        }

        // The walkway runs from z −6 to 8, five blocks wide, with a lantern line at x 0. It runs
        // after the platform loop, so it overwrites the platform's middle five columns where they
        // overlap.
        for (int z = -6; z <= 8; z++) {
            for (int x = -2; x <= 2; x++) {
                set(level, center.offset(x, 0, z), x == 0
                        ? Blocks.SEA_LANTERN : Blocks.CYAN_CONCRETE);
            }
        }
    }

    /**
     * Sends particles and two note sounds at the stage, then rewards nearby players.
     */
    private static void startConcert(ServerLevel level, BlockPos stage, ServerPlayer starter) {
        level.sendParticles(ParticleTypes.END_ROD, stage.getX() + 0.5, stage.getY() + 4,
                stage.getZ() + 4.5, 120, 9.0, 4.0, 4.0, 0.08);
        level.sendParticles(ParticleTypes.NOTE, stage.getX() + 0.5, stage.getY() + 2,
                stage.getZ() + 2.5, 80, 8.0, 2.5, 5.0, 1.0);
        level.playSound(null, stage, SoundEvents.NOTE_BLOCK_BASS.value(), SoundSource.RECORDS, 1.1F, 0.8F);
        level.playSound(null, stage, SoundEvents.NOTE_BLOCK_CHIME.value(), SoundSource.RECORDS, 1.1F, 1.2F);
        for (ServerPlayer player : level.players()) {
            if (player.distanceToSqr(stage.getCenter()) <= 1600.0) {
                player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 600, 0));
                player.addEffect(new MobEffectInstance(MobEffects.GLOWING, 200, 0));
                player.sendSystemMessage(Component.translatable("message.daltevel.concert_started",
                        starter.getDisplayName()));
            }
        }
    }

    /**
     * Spawns an NPC for each filled slot of team 0, at x −8, −4, 0, 4 and 8 for slots 0 to 4.
     */
    private static void spawnTeamCast(ServerLevel level, BlockPos stage, ServerPlayer player) {
        for (int slot = 0; slot < 5; slot++) {
            int cardIndex = DaltevelProfile.teamCard(player, 0, slot);
            // A negative card index marks an empty slot.
            if (cardIndex < 0) continue;
            String character = DaltevelCardCatalog.byIndex(cardIndex).character();
            // A character whose NPC, matched by profile id, is already within 18 blocks is
            // skipped, so running the concert again does not duplicate members.
            boolean nearby = level.getEntitiesOfClass(DaltevelNpc.class,
                    new AABB(stage).inflate(18.0)).stream()
                    .anyMatch(npc -> npc.profile().id().equals(character));
            if (nearby) continue;
            // The entity type is looked up by the character id in the daltevel namespace.
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(
                    ResourceLocation.fromNamespaceAndPath("daltevel", character));
            Entity entity = type.create(level);
            // The entity is spawned only when it is a DaltevelNpc.
            if (entity instanceof DaltevelNpc npc) {
                BlockPos position = stage.offset(-8 + slot * 4, 1, 5);
                npc.moveTo(position.getX() + 0.5, position.getY(), position.getZ() + 0.5, 180.0F, 0.0F);
                level.addFreshEntity(npc);
            }
        }
    }

    /**
     * Builds a black wall at z 8 and a floor, then hangs paintings on the wall's north face at z
     * 7. A null owner places every painting; otherwise only paintings whose mapped card the owner
     * has are placed.
     */
    private static void buildGallery(ServerLevel level, BlockPos center, ServerPlayer owner) {
        for (int x = -38; x <= 38; x++) {
            for (int y = 0; y <= 19; y++) set(level, center.offset(x, y, 8), Blocks.BLACK_CONCRETE);
            for (int z = -1; z <= 7; z++) set(level, center.offset(x, -1, z), Blocks.POLISHED_BLACKSTONE);
        }

        // This mod's paintings within 32 blocks are removed first so rebuilds do not stack them.
        // unwrapKey is empty for a variant not held by key, and such a painting is kept.
        for (Painting painting : level.getEntitiesOfClass(Painting.class,
                new AABB(center).inflate(32))) {
            if (painting.getVariant().unwrapKey()
                    .map(key -> key.location().getNamespace().equals("daltevel")).orElse(false)) {
                painting.discard();
            }
        }

        int placed = 0;
        for (int index = 0; index < PAINTING_IDS.size(); index++) {
            // List position i maps to card migrateLegacyIndex(i × 4 + 3); position 2, for example,
            // passes 11.
            int cardIndex = DaltevelCardCatalog.migrateLegacyIndex(index * 4 + 3);
            if (owner == null || DaltevelCardCollection.get(owner, cardIndex).owned()) {
                // Placements fill rows of 9 spaced 8 apart from x −32, with rows 6 apart from y 4.
                // The 11th painting placed goes to column 1, row 1, at offset (−24, 10, 7).
                int row = placed / 9;
                int column = placed % 9;
                placePainting(level, center.offset(-32 + column * 8, 4 + row * 6, 7),
                        PAINTING_IDS.get(index));
                // Placement stops at 27, three full rows.
                if (++placed >= 27) return;
            }
        }
    }

    /**
     * Places one painting from the level's painting registry.
     */
    private static void placePainting(ServerLevel level, BlockPos position, String id) {
        Registry<PaintingVariant> variants = level.registryAccess().registryOrThrow(Registries.PAINTING_VARIANT);
        ResourceKey<PaintingVariant> key = ResourceKey.create(Registries.PAINTING_VARIANT,
                ResourceLocation.fromNamespaceAndPath("daltevel", id));
        // An id that is not registered places nothing.
        variants.getHolder(key).ifPresent(variant -> {
            Painting painting = new Painting(level, position, Direction.NORTH, variant);
            // survives() checks that the painting has wall support and free space there; it is
            // added only if it does.
            if (painting.survives()) {
                level.addFreshEntity(painting);
            }
        });
    }

    /**
     * Firework particles 1.5 above the block center, spread 1.5, 1.8 and 1.5 on the three axes;
     * count sets the density.
     */
    private static void levelBurst(ServerLevel level, BlockPos pos, int count) {
        level.sendParticles(ParticleTypes.FIREWORK, pos.getX() + 0.5, pos.getY() + 1.5,
                pos.getZ() + 0.5, count, 1.5, 1.8, 1.5, 0.08);
    }

    private static boolean consume(ServerPlayer player, Item item, int amount) {
        int found = 0;
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (stack.is(item)) found += stack.getCount();
        }
        if (found < amount) return false;
        int remaining = amount;
        for (int slot = 0; slot < player.getInventory().getContainerSize() && remaining > 0; slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (stack.is(item)) {
                int taken = Math.min(remaining, stack.getCount());
                stack.shrink(taken);
                remaining -= taken;
            }
        }
        return true;
    }

    /**
     * Totals the item over every inventory slot, so stacks split across slots count together.
     */
    private static boolean has(ServerPlayer player, Item item, int amount) {
        int found = 0;
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (stack.is(item)) found += stack.getCount();
        }
        return found >= amount;
    }

    /**
     * Splits count into stacks no larger than the item's default max stack size. With a max of 64
     * and a count of 100, it gives 64 and then 36.
     */
    private static void give(ServerPlayer player, Item item, int count) {
        int remaining = count;
        while (remaining > 0) {
            int stackSize = Math.min(item.getDefaultMaxStackSize(), remaining);
            ItemStack stack = new ItemStack(item, stackSize);
            // Whatever addItem cannot fit is dropped at the player instead of being lost.
            if (!player.addItem(stack)) player.drop(stack, false);
            remaining -= stackSize;
        }
    }

    /**
     * Builds a dimension key in the daltevel namespace.
     */
    private static ResourceKey<Level> levelKey(String id) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("daltevel", id));
    }

    /**
     * Flag 2 sends the change to clients without the neighbour-notification flag, so builds place
     * blocks without neighbour updates.
     */
    private static void set(ServerLevel level, BlockPos position, Block block) {
        level.setBlock(position, block.defaultBlockState(), 2);
    }

    private static void spawnNpc(EntityType<DaltevelNpc> type, ServerLevel level, BlockPos position) {
        DaltevelNpc npc = type.create(level);
        if (npc == null) return;
        npc.moveTo(position.getX() + 0.5, position.getY(), position.getZ() + 0.5, 180.0F, 0.0F);
        level.addFreshEntity(npc);
    }

    /**
     * Pairs a display label with the sound event played for a live. The label appears in the
     * start, fail and finish messages.
     */
    private record LiveTrack(String label, SoundEvent sound) {
        /**
         * Every unit not listed, including nightcord and any unrecognised word from live start,
         * gets the default track.
         */
        private static LiveTrack forUnit(String unitId) {
            return switch (unitId) {
                case "leo_need" -> new LiveTrack("C418 - Cat", SoundEvents.MUSIC_DISC_CAT.value());
                case "more_more_jump" -> new LiveTrack("C418 - Chirp", SoundEvents.MUSIC_DISC_CHIRP.value());
                case "vivid_bad_squad" -> new LiveTrack("Lena Raine - Pigstep", SoundEvents.MUSIC_DISC_PIGSTEP.value());
                case "wonderlands_showtime" -> new LiveTrack("Lena Raine - Creator", SoundEvents.MUSIC_DISC_CREATOR.value());
                case "memories_finale" -> new LiveTrack("Memories Across the DALTEVEL - Relic",
                        SoundEvents.MUSIC_DISC_RELIC.value());
                default -> new LiveTrack("Lena Raine - Otherside", SoundEvents.MUSIC_DISC_OTHERSIDE.value());
            };
        }
    }

    /**
     * Mutable state of one running live. notes is both the count of accepted hits and the index of
     * the next note hitLive accepts. The live finishes when notes reaches totalNotes, which is
     * fixed to the chart size at creation. health starts at MAX_HEALTH, and combo, score and fever
     * start at 0.
     */
    private static final class LiveSession {
        private final String unitId;
        private final String trackLabel;
        private final String difficulty;
        private final int totalNotes;
        private final List<DaltevelLiveRules.Note> chart;
        /**
         * Registry key of the track's sound, used in the stop packet.
         */
        private final ResourceLocation soundId;
        /**
         * One tally per Judgement constant, indexed by ordinal and sized from values(), so a new
         * constant enlarges it automatically.
         */
        private final int[] judgements = new int[DaltevelLiveRules.Judgement.values().length];
        private int notes;
        private int combo;
        private int maxCombo;
        private int score;
        private int health = DaltevelLiveRules.MAX_HEALTH;
        private int fever;

        private LiveSession(String unitId, String trackLabel, String difficulty,
                List<DaltevelLiveRules.Note> chart, ResourceLocation soundId) {
            this.unitId = unitId;
            this.trackLabel = trackLabel;
            this.difficulty = difficulty;
            this.totalNotes = chart.size();
            this.chart = chart;
            this.soundId = soundId;
        }
    }
}
