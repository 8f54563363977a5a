/*
 * Every 40 ticks, once the player's campaign chapter is at least 4, the code looks for tagged
 * visitor NPCs near the player. Any visitor older than 3600 ticks is removed with a particle
 * burst. When none remain, one new visitor can spawn per in-game day, and the day number is saved
 * in the player profile under "daltevel_v10_visit". chooseVisitor picks a character from those
 * unlocked, and spawn places, tags and announces it. The first visit from each character also adds
 * one bond point.
 */
package fr.daltevel.gameplay;

import fr.daltevel.DaltevelEntities;
import fr.daltevel.entity.DaltevelNpc;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public final class DaltevelV10Visitors {
    /**
     * The tick scan filters on this tag, so an NPC without it is never counted or despawned here.
     */
    private static final String VISITOR_TAG = "daltevel.v10.visitor";
    /**
     * Combined with a character name, this forms a tag set on the player that marks the character
     * as already hosted.
     */
    private static final String HOSTED_PREFIX = "daltevel.v10.hosted.";
    /**
     * spawn uses one index for both this array and DaltevelEntities.NPC_TYPES, so the two are read
     * in parallel; index 0 is always selectable.
     */
    private static final String[] CHARACTERS = {"miku","rin","len","luka","meiko","kaito","ichika","saki","honami","shiho","minori","haruka","airi","shizuku","kohane","an","akito","toya","tsukasa","emu","nene","rui","kanade","mafuyu","ena","mizuki"};

    private DaltevelV10Visitors() {
    }

    public static void tick(ServerPlayer player) {
        if (player.tickCount % 40 != 0 || DaltevelV10Campaign.chapter(player) < 4) return;
        ServerLevel level = player.serverLevel();
        // The box is the player's block inflated by 96 on every axis, a 193-block cube.
        List<DaltevelNpc> visitors = level.getEntitiesOfClass(DaltevelNpc.class, new AABB(player.blockPosition()).inflate(96), npc -> npc.getTags().contains(VISITOR_TAG));
        for (DaltevelNpc visitor : visitors) {
            // 3600 ticks is three minutes at 20 ticks per second.
            if (visitor.tickCount > 3600) {
                level.sendParticles(ParticleTypes.END_ROD, visitor.getX(), visitor.getY() + 1.0, visitor.getZ(), DaltevelV10Campaign.reducedEffects(player) ? 3 : 12, 0.4, 0.8, 0.4, 0.02);
                visitor.discard();
            }
        }
        // Discarded visitors are still in the list, so they are dropped here before the emptiness
        // check. Otherwise an expired visitor would block the next spawn.
        visitors.removeIf(DaltevelNpc::isRemoved);
        if (!visitors.isEmpty()) return;
        // The day count is day time divided by 24000, plus 1, capped before the int cast so the +1
        // cannot overflow; a day time of 50000 gives 2 + 1 = 3.
        int day = (int) Math.min(Integer.MAX_VALUE - 1L, level.getDayTime() / 24000L) + 1;
        // If a visitor was already spawned today, none spawns again, even when the earlier one has
        // despawned.
        if (DaltevelProfile.get(player, "daltevel_v10_visit") == day) return;
        int character = chooseVisitor(player, day);
        spawn(player, character);
        DaltevelProfile.set(player, "daltevel_v10_visit", day);
    }

    /**
     * The list always holds index 0, so it is never empty. floorMod keeps the pick in range even
     * when the hash plus day × 31 is negative or wraps; for example, -7 with 3 entries gives 2.
     * The choice stays the same for a player within a day and changes on the next day.
     */
    private static int chooseVisitor(ServerPlayer player, int day) {
        List<Integer> available = new ArrayList<>();
        for (int index = 0; index < CHARACTERS.length; index++) {
            if (index == 0 || DaltevelV10Campaign.questComplete(player, index)) available.add(index);
        }
        int pick = Math.floorMod(player.getUUID().hashCode() + day * 31, available.size());
        return available.get(pick);
    }

    private static void spawn(ServerPlayer player, int characterIndex) {
        ServerLevel level = player.serverLevel();
        EntityType<DaltevelNpc> type = DaltevelEntities.NPC_TYPES.get(characterIndex).get();
        DaltevelNpc visitor = type.create(level);
        // If create returns null nothing spawns, but tick still stores the day, so there is no
        // retry that day.
        if (visitor == null) return;
        BlockPos guess = player.blockPosition().offset(4, 0, 3);
        // The heightmap returns the first free block above the highest motion-blocking, non-leaf
        // block at +4 x and +3 z from the player, so the visitor lands on the surface.
        BlockPos ground = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, guess);
        // The visitor takes the opposite of the player's yaw, with pitch 0.
        visitor.moveTo(ground.getX() + 0.5, ground.getY(), ground.getZ() + 0.5, player.getYRot() + 180, 0);
        visitor.addTag(VISITOR_TAG);
        // A second tag records which character this visitor is.
        visitor.addTag(VISITOR_TAG + "." + CHARACTERS[characterIndex]);
        level.addFreshEntity(visitor);
        level.sendParticles(ParticleTypes.END_ROD, visitor.getX(), visitor.getY() + 1.0, visitor.getZ(), DaltevelV10Campaign.reducedEffects(player) ? 4 : 24, 0.7, 1.0, 0.7, 0.025);
        level.playSound(null, player.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 0.8f, 1.35f);
        player.sendSystemMessage(Component.translatable("v10.visitor.arrived", Component.translatable("entity.daltevel." + CHARACTERS[characterIndex])).withStyle(ChatFormatting.AQUA));
        // addTag returns false when the player already has the tag, so the bond is only added on
        // the first visit from each character.
        if (player.addTag(HOSTED_PREFIX + CHARACTERS[characterIndex])) {
            DaltevelProfile.add(player, "daltevel_v10_bond", 1);
        }
    }

}
