/*
 * Runs timed, per-player story sequences on the server: an intro or a returning-player sequence at
 * login, and an arrival sequence when a player is in a story dimension whose memory isn't restored
 * yet. Each sequence is a list of Beat entries with an absolute due tick, kept in QUEUES under the
 * player's UUID. tick runs beats as they fall due and, on every tenth tick, schedules an arrival
 * for the current zone when none is restored or pending. Progress is stored in player tags (intro
 * complete, keepsakes, one tag per restored zone), while QUEUES and LAST_ZONES live only in these
 * static maps, so recover rebuilds a missing intro queue from the tags. Leaving a zone drops its
 * pending arrival beats, and run also skips any arrival beat whose zone no longer matches.
 */
package fr.daltevel.gameplay;

import fr.daltevel.DaltevelContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class DaltevelMemories {
    /**
     * addTag returns true only the first time this tag is added, which playerLoggedIn uses to spot
     * the first login under this profile.
     */
    private static final String PROFILE_TAG = "daltevel.v10.memories";
    private static final String INTRO_COMPLETE_TAG = "daltevel.v10.intro.complete";
    public static final String PROLOGUE_KEEPSAKE_TAG = "daltevel.v10.prologue.keepsake";
    private static final String ARRIVAL_PREFIX = "daltevel.v10.arrival.";
    /**
     * These five zones count toward restoredMemories and award a memory fragment on arrival; the
     * "my" and "broken" zones still get arrival sequences but neither count nor give a fragment.
     */
    private static final List<String> GROUP_DALTEVEL = List.of("school", "stage", "street", "wonderland", "empty");
    /**
     * Pending beats per player, in list order; an entry is removed once its list is empty, so
     * containsKey means "some sequence is still pending".
     */
    private static final Map<UUID, List<Beat>> QUEUES = new HashMap<>();
    /**
     * The zone marker seen on each player's last tick, compared in tick to detect a change of
     * zone.
     */
    private static final Map<UUID, String> LAST_ZONES = new HashMap<>();

    private DaltevelMemories() {
    }

    /**
     * Returns true on the first login tagged with PROFILE_TAG or when the player has no story
     * progress, and false once the intro is complete. Seeding LAST_ZONES first means the next tick
     * compares against the login zone and cancels nothing.
     */
    public static boolean playerLoggedIn(ServerPlayer player) {
        boolean firstV10Login = player.addTag(PROFILE_TAG);
        LAST_ZONES.put(player.getUUID(), zoneMarker(player));
        if (player.getTags().contains(INTRO_COMPLETE_TAG)) {
            // grantKeepsakes is guarded by its own tag, so for a player who already has them this
            // call does nothing.
            grantKeepsakes(player);
            return false;
        }
        // A story stage above zero gets the shorter returning sequence instead of the full intro.
        boolean returningPlayer = DaltevelStory.stage(player) > 0;
        scheduleIntro(player, returningPlayer);
        return firstV10Login || !returningPlayer;
    }

    /** Ends the V11 welcome (state 1) that a new player's login started. */
    public static boolean completeWelcome(ServerPlayer player) {
        // Only state 1 moves to 2; in any other state nothing changes and the call returns false,
        // so a second call also returns false.
        if (DaltevelProfile.get(player, DaltevelProfile.V11_WELCOME) != 1) return false;
        DaltevelProfile.set(player, DaltevelProfile.V11_WELCOME, 2);
        return true;
    }

    /**
     * Replaces the whole queue, including any pending arrival beats, with the new-player intro
     * whatever the story stage; INTRO_FINISH starts the story only if the stage is still 0.
     */
    public static void replayTutorial(ServerPlayer player) {
        scheduleIntro(player, false);
        player.sendSystemMessage(Component.translatable("v10.support.replay.started").withStyle(ChatFormatting.AQUA));
    }

    /**
     * Unlike login, this leaves an existing queue in place and schedules an intro only when none
     * is pending and the intro isn't complete.
     */
    public static void recover(ServerPlayer player) {
        LAST_ZONES.put(player.getUUID(), zoneMarker(player));
        if (player.getTags().contains(INTRO_COMPLETE_TAG)) {
            grantKeepsakes(player);
        } else if (!QUEUES.containsKey(player.getUUID())) {
            scheduleIntro(player, DaltevelStory.stage(player) > 0);
        }
    }

    public static void tick(ServerPlayer player) {
        List<Beat> queue = QUEUES.get(player.getUUID());
        String currentZone = zoneMarker(player);
        // put both stores the new marker and returns the old one; non-story dimensions map to
        // "other", so walking into or out of a story dimension counts as a change.
        String previousZone = LAST_ZONES.put(player.getUUID(), currentZone);
        // Leaving a zone cancels its pending arrival sequence.
        if (queue != null && previousZone != null && !previousZone.equals(currentZone)) {
            queue.removeIf(beat -> beat.type().name().startsWith("ARRIVAL_"));
        }
        if (queue != null) {
            // Walking backwards lets remove(index) leave unvisited entries in place; when several
            // beats are due on the same tick, they run in reverse list order.
            for (int index = queue.size() - 1; index >= 0; index--) {
                Beat beat = queue.get(index);
                if (player.tickCount >= beat.dueTick()) {
                    queue.remove(index);
                    run(player, beat);
                }
            }
            // Dropping the empty entry makes containsKey false again, which affects the arrival
            // delay below and recover.
            if (queue.isEmpty()) {
                QUEUES.remove(player.getUUID());
            }
        }
        if (player.tickCount % 10 != 0) {
            return;
        }
        String zone = zone(player);
        if (zone == null || hasArrival(player, zone) || hasPendingArrival(player, zone)) {
            return;
        }
        // With another sequence still queued, the arrival starts 235 ticks later; for example, at
        // tickCount 1000 the title comes at 1235, the signal at 1280, the voice at 1335 and the
        // finish at 1400. Otherwise the title comes after 10 ticks.
        scheduleArrival(player, zone, QUEUES.containsKey(player.getUUID()) ? 235 : 10);
    }

    /**
     * Counts only the five GROUP_DALTEVEL zones, so the result is 0..5.
     */
    public static int restoredMemories(ServerPlayer player) {
        int restored = 0;
        for (String zone : GROUP_DALTEVEL) {
            if (hasArrival(player, zone)) {
                restored++;
            }
        }
        return restored;
    }

    /**
     * Gives the same count by reading tags directly, and takes any Player rather than only a
     * ServerPlayer.
     */
    public static int restoredMemories(Player player) {
        int restored = 0;
        for (String zone : GROUP_DALTEVEL) {
            if (player.getTags().contains(ARRIVAL_PREFIX + zone)) {
                restored++;
            }
        }
        return restored;
    }

    private static void scheduleArrival(ServerPlayer player, String zone, int delay) {
        // Arrival beats are added to any queue already pending instead of replacing it, so they
        // run alongside an intro still in progress.
        List<Beat> queue = QUEUES.computeIfAbsent(player.getUUID(), unused -> new ArrayList<>());
        queue.add(new Beat(player.tickCount + delay, BeatType.ARRIVAL_TITLE, zone));
        queue.add(new Beat(player.tickCount + delay + 45, BeatType.ARRIVAL_SIGNAL, zone));
        queue.add(new Beat(player.tickCount + delay + 100, BeatType.ARRIVAL_VOICE, zone));
        queue.add(new Beat(player.tickCount + delay + 165, BeatType.ARRIVAL_FINISH, zone));
    }

    /**
     * Without this check, tick would add a fresh set of four beats every ten ticks while the first
     * set waits.
     */
    private static boolean hasPendingArrival(ServerPlayer player, String zone) {
        List<Beat> queue = QUEUES.get(player.getUUID());
        if (queue == null) {
            return false;
        }
        for (Beat beat : queue) {
            if (beat.zone().equals(zone) && beat.type().name().startsWith("ARRIVAL_")) {
                return true;
            }
        }
        return false;
    }

    private static void run(ServerPlayer player, Beat beat) {
        // An arrival beat for a zone the player has left is dropped silently; if ARRIVAL_FINISH is
        // dropped no tag is added, so the arrival will be scheduled again when the player returns.
        if (beat.type().name().startsWith("ARRIVAL_") && !beat.zone().equals(zone(player))) {
            return;
        }
        switch (beat.type()) {
            case INTRO_TITLE -> title(player, Component.translatable("v10.intro.title").withStyle(ChatFormatting.AQUA), Component.translatable("v10.intro.subtitle").withStyle(ChatFormatting.GRAY));
            case INTRO_SIGNAL -> {
                memoryPulse(player, 0.75F);
                player.sendSystemMessage(Component.translatable("v10.intro.signal").withStyle(ChatFormatting.GRAY));
            }
            case INTRO_ECHO -> {
                if (!DaltevelV10Campaign.reducedEffects(player)) {
                    player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 24, 0, false, false));
                }
                player.sendSystemMessage(Component.translatable("v10.intro.echo").withStyle(ChatFormatting.LIGHT_PURPLE));
            }
            case INTRO_MESSAGE -> {
                player.playSound(SoundEvents.AMETHYST_BLOCK_CHIME, 0.90F, 1.25F);
                player.sendSystemMessage(Component.translatable("v10.intro.miku").withStyle(ChatFormatting.AQUA));
            }
            case INTRO_KEEPSAKE -> {
                grantKeepsakes(player);
                title(player, Component.translatable("v10.intro.fragment.title").withStyle(ChatFormatting.LIGHT_PURPLE), Component.translatable("v10.intro.fragment.subtitle").withStyle(ChatFormatting.GRAY));
            }
            case INTRO_FINISH -> {
                player.addTag(INTRO_COMPLETE_TAG);
                // Starting the story only at stage 0 keeps a replayed tutorial from resetting
                // progress.
                if (DaltevelStory.stage(player) == 0) {
                    DaltevelStory.start(player);
                }
                player.displayClientMessage(Component.translatable("v10.intro.phone").withStyle(ChatFormatting.GREEN), true);
            }
            case RETURNING_TITLE -> title(player, Component.translatable("v10.intro.title").withStyle(ChatFormatting.AQUA), Component.translatable("v10.returning.subtitle").withStyle(ChatFormatting.GRAY));
            case RETURNING_SIGNAL -> {
                memoryPulse(player, 0.90F);
                player.sendSystemMessage(Component.translatable("v10.returning.signal").withStyle(ChatFormatting.LIGHT_PURPLE));
            }
            case RETURNING_MESSAGE -> player.sendSystemMessage(Component.translatable("v10.returning.miku").withStyle(ChatFormatting.AQUA));
            case RETURNING_FINISH -> {
                // Returning players get their keepsakes here; new players receive them earlier, at
                // INTRO_KEEPSAKE.
                player.addTag(INTRO_COMPLETE_TAG);
                grantKeepsakes(player);
                player.displayClientMessage(Component.translatable("v10.returning.phone").withStyle(ChatFormatting.GREEN), true);
            }
            case ARRIVAL_TITLE -> {
                if (!DaltevelV10Campaign.reducedEffects(player)) player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 30, 0, false, false));
                title(player, Component.translatable("v10.arrival." + beat.zone() + ".title").withStyle(ChatFormatting.AQUA), Component.translatable("v10.arrival." + beat.zone() + ".subtitle").withStyle(ChatFormatting.GRAY));
            }
            case ARRIVAL_SIGNAL -> {
                memoryPulse(player, pitch(beat.zone()));
                player.sendSystemMessage(Component.translatable("v10.arrival." + beat.zone() + ".signal"));
            }
            case ARRIVAL_VOICE -> player.sendSystemMessage(Component.translatable("v10.arrival." + beat.zone() + ".voice").withStyle(ChatFormatting.WHITE));
            case ARRIVAL_FINISH -> completeArrival(player, beat.zone());
        }
    }

    private static void completeArrival(ServerPlayer player, String zone) {
        // addTag returns false when the zone is already tagged, so the rewards below are given at
        // most once per zone.
        if (!player.addTag(ARRIVAL_PREFIX + zone)) return;
        DaltevelV10Campaign.onMemoryRestored(player, zone);
        if (GROUP_DALTEVEL.contains(zone)) {
            ItemStack fragment = new ItemStack(DaltevelContent.MEMORY_FRAGMENT.get());
            // If the inventory can't take the fragment, it is dropped at the player's position.
            if (!player.addItem(fragment)) player.drop(fragment, false);
        }
        player.playSound(SoundEvents.PLAYER_LEVELUP, 0.55F, 1.65F);
        player.displayClientMessage(Component.translatable("v10.arrival." + zone + ".phone").withStyle(ChatFormatting.GREEN), true);
    }

    /**
     * The queue is replaced as a whole, discarding any pending beats. The returning sequence runs
     * from 35 to 220 ticks after the start, and the new-player sequence from 35 to 320.
     */
    private static void scheduleIntro(ServerPlayer player, boolean returningPlayer) {
        List<Beat> queue = new ArrayList<>();
        int start = player.tickCount;
        if (returningPlayer) {
            queue.add(new Beat(start + 35, BeatType.RETURNING_TITLE, ""));
            queue.add(new Beat(start + 85, BeatType.RETURNING_SIGNAL, ""));
            queue.add(new Beat(start + 145, BeatType.RETURNING_MESSAGE, ""));
            queue.add(new Beat(start + 220, BeatType.RETURNING_FINISH, ""));
        } else {
            queue.add(new Beat(start + 35, BeatType.INTRO_TITLE, ""));
            queue.add(new Beat(start + 85, BeatType.INTRO_SIGNAL, ""));
            queue.add(new Beat(start + 135, BeatType.INTRO_ECHO, ""));
            queue.add(new Beat(start + 190, BeatType.INTRO_MESSAGE, ""));
            queue.add(new Beat(start + 250, BeatType.INTRO_KEEPSAKE, ""));
            queue.add(new Beat(start + 320, BeatType.INTRO_FINISH, ""));
        }
        QUEUES.put(player.getUUID(), queue);
    }

    private static void grantKeepsakes(ServerPlayer player) {
        // The tag check makes the two keepsake items a one-time grant per player.
        if (!player.addTag(PROLOGUE_KEEPSAKE_TAG)) return;
        give(player, new ItemStack(DaltevelContent.FIRST_MEMORY_FRAGMENT.get()));
        give(player, new ItemStack(DaltevelContent.MIKU_FIRST_LETTER.get()));
        player.playSound(SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, 0.65F, 1.45F);
        player.sendSystemMessage(Component.translatable("v10.intro.keepsakes").withStyle(ChatFormatting.LIGHT_PURPLE));
    }

    private static void give(ServerPlayer player, ItemStack stack) {
        if (!player.addItem(stack)) player.drop(stack, false);
    }

    private static void title(ServerPlayer player, Component title, Component subtitle) {
        // Timings are in ticks: fade in 10, stay 55, fade out 15. The subtitle is sent before the
        // title so it is already set when the title packet displays them.
        player.connection.send(new ClientboundSetTitlesAnimationPacket(10, 55, 15));
        player.connection.send(new ClientboundSetSubtitleTextPacket(subtitle));
        player.connection.send(new ClientboundSetTitleTextPacket(title));
    }

    private static void memoryPulse(ServerPlayer player, float pitch) {
        boolean reduced = DaltevelV10Campaign.reducedEffects(player);
        // Reduced effects cut the particle counts from 28 to 5 and from 10 to 2.
        player.serverLevel().sendParticles(ParticleTypes.END_ROD, player.getX(), player.getY() + 1.0D, player.getZ(), reduced ? 5 : 28, 1.4D, 1.0D, 1.4D, 0.035D);
        player.serverLevel().sendParticles(ParticleTypes.NOTE, player.getX(), player.getY() + 1.4D, player.getZ(), reduced ? 2 : 10, 1.0D, 0.6D, 1.0D, 0.0D);
        player.playSound(SoundEvents.AMETHYST_BLOCK_RESONATE, 0.80F, pitch);
    }

    /**
     * "broken" and any other string fall to the default pitch of 0.5.
     */
    private static float pitch(String zone) {
        return switch (zone) {
            case "school" -> 1.35F;
            case "stage" -> 1.65F;
            case "street" -> 0.85F;
            case "wonderland" -> 1.80F;
            case "empty" -> 0.65F;
            case "my" -> 1.50F;
            default -> 0.5F;
        };
    }

    private static boolean hasArrival(ServerPlayer player, String zone) {
        return player.getTags().contains(ARRIVAL_PREFIX + zone);
    }

    /**
     * Returns null for any dimension outside the seven story levels; tick schedules nothing for
     * null.
     */
    private static String zone(ServerPlayer player) {
        if (player.level().dimension().equals(DaltevelGameplayLogic.SCHOOL_DALTEVEL_LEVEL)) return "school";
        if (player.level().dimension().equals(DaltevelGameplayLogic.STAGE_DALTEVEL_LEVEL)) return "stage";
        if (player.level().dimension().equals(DaltevelGameplayLogic.STREET_DALTEVEL_LEVEL)) return "street";
        if (player.level().dimension().equals(DaltevelGameplayLogic.WONDERLAND_DALTEVEL_LEVEL)) return "wonderland";
        if (player.level().dimension().equals(DaltevelGameplayLogic.EMPTY_DALTEVEL_LEVEL)) return "empty";
        if (player.level().dimension().equals(DaltevelGameplayLogic.MY_DALTEVEL_LEVEL)) return "my";
        if (player.level().dimension().equals(DaltevelGameplayLogic.BROKEN_DALTEVEL_LEVEL)) return "broken";
        return null;
    }

    private static String zoneMarker(ServerPlayer player) {
        String zone = zone(player);
        // Mapping null to "other" keeps LAST_ZONES free of null values, so a null from put in tick
        // can only mean the player had no entry yet.
        return zone == null ? "other" : zone;
    }

    /**
     * Names starting with ARRIVAL_ are matched by that prefix in tick, hasPendingArrival and run,
     * so renaming these constants changes which beats are cancelled or skipped.
     */
    private enum BeatType {
        INTRO_TITLE,
        INTRO_SIGNAL,
        INTRO_ECHO,
        INTRO_MESSAGE,
        INTRO_KEEPSAKE,
        INTRO_FINISH,
        RETURNING_TITLE,
        RETURNING_SIGNAL,
        RETURNING_MESSAGE,
        RETURNING_FINISH,
        ARRIVAL_TITLE,
        ARRIVAL_SIGNAL,
        ARRIVAL_VOICE,
        ARRIVAL_FINISH
    }

    /**
     * dueTick is compared with player.tickCount; zone is the empty string for intro and returning
     * beats.
     */
    private record Beat(int dueTick, BeatType type, String zone) {
    }
}
