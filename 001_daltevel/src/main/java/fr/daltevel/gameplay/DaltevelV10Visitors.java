/*
 * Keeps a daily pair of visitor NPCs near each player. tick runs every 40 ticks, discards this
 * host's visitors whose day tag is stale, then calls chooseVisitors for the day's pair and spawn
 * for any member not found nearby. Visitors are recognised only by the entity tags spawn writes,
 * so the tag formats in tick and spawn must match.
 */
package fr.daltevel.gameplay;

import fr.daltevel.DaltevelEntities;
import fr.daltevel.entity.DaltevelNpc;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

/** Daily friend visits around My DALTEVEL. */
public final class DaltevelV10Visitors {
    private static final String VISITOR_TAG = "daltevel.v10.visitor";
    private static final String HOSTED_PREFIX = "daltevel.v10.hosted.";
    private static final int VISITORS_PER_DAY = 2;
    private static final String[] CHARACTERS = {
            "miku", "rin", "len", "luka", "meiko", "kaito",
            "ichika", "saki", "honami", "shiho", "minori", "haruka",
            "airi", "shizuku", "kohane", "an", "akito", "toya",
            "tsukasa", "emu", "nene", "rui", "kanade", "mafuyu", "ena", "mizuki"
    };

    private DaltevelV10Visitors() {}

    public static void tick(ServerPlayer player) {
        // Runs every 40 player ticks, which is about two seconds at 20 ticks per second.
        if (player.tickCount % 40 != 0) return;

        var level = player.serverLevel();
        // Each visitor is tagged with its host and day, so another player's visitors are left alone and an
        // earlier day's visitors leave whenever they are found, even if they were not loaded when the day changed.
        String hostTag = VISITOR_TAG + "." + player.getStringUUID();
        // Visitors outside this 96-block box are not counted as present, so a duplicate can spawn
        // while the first one is out of range.
        var visitors = level.getEntitiesOfClass(DaltevelNpc.class,
                new AABB(player.blockPosition()).inflate(96.0),
                npc -> npc.getTags().contains(hostTag));
        // Days start at 1: a day time of 50000 gives 50000 / 24000 = 2, plus 1 = 3. The cap keeps
        // the +1 from overflowing.
        int day = (int) Math.min(Integer.MAX_VALUE - 1L, level.getDayTime() / 24000L) + 1;
        int previousDay = DaltevelProfile.get(player, "daltevel_v10_visit");
        for (var visitor : visitors) {
            if (visitor.getTags().contains(hostTag + "." + day)) continue;
            level.sendParticles(ParticleTypes.END_ROD, visitor.getX(), visitor.getY() + 1.0,
                    visitor.getZ(), DaltevelV10Campaign.reducedEffects(player) ? 3 : 12,
                    0.4, 0.8, 0.4, 0.02);
            visitor.discard();
        }
        // Drops the discarded visitors so the presence check below does not count them.
        visitors.removeIf(DaltevelNpc::isRemoved);
        if (previousDay != day) DaltevelProfile.set(player, "daltevel_v10_visit", day);

        int[] characters = chooseVisitors(player, day);
        for (int slot = 0; slot < characters.length; slot++) {
            int character = characters[slot];
            String characterTag = VISITOR_TAG + "." + CHARACTERS[character];
            boolean present = visitors.stream().anyMatch(npc -> npc.getTags().contains(characterTag));
            if (!present) spawn(player, character, slot, day);
        }
    }

    /**
     * Draws two different indexes from the 26 names using the UUID hash and the day. With hash 0
     * on day 1, 31 mod 26 = 5 (kaito) is removed; then 73 mod 25 = 23 indexes the shortened list,
     * giving 24 (ena). floorMod keeps both indexes non-negative even after overflow.
     */
    private static int[] chooseVisitors(ServerPlayer player, int day) {
        List<Integer> available = new ArrayList<>();
        for (int i = 0; i < CHARACTERS.length; i++) available.add(i);
        int first = Math.floorMod(player.getUUID().hashCode() + day * 31, available.size());
        int firstCharacter = available.remove(first);
        int second = Math.floorMod(player.getUUID().hashCode() * 17 + day * 73, available.size());
        return new int[] {firstCharacter, available.get(second)};
    }

    private static void spawn(ServerPlayer player, int characterIndex, int slot, int day) {
        var level = player.serverLevel();
        // NPC_TYPES is read at the same index as CHARACTERS, so both lists must share one order.
        EntityType<DaltevelNpc> type = DaltevelEntities.NPC_TYPES.get(characterIndex).get();
        DaltevelNpc visitor = type.create(level);
        if (visitor == null) return;

        // Slot 0 lands 4 blocks toward +X and slot 1 4 blocks toward -X, both 3 blocks toward +Z.
        // Each is placed on the surface heightmap and faces opposite the player's yaw.
        var guess = player.blockPosition().offset(slot == 0 ? 4 : -4, 0, 3);
        var ground = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, guess);
        visitor.moveTo(ground.getX() + 0.5, ground.getY(), ground.getZ() + 0.5,
                player.getYRot() + 180.0F, 0.0F);
        visitor.addTag(VISITOR_TAG);
        visitor.addTag(VISITOR_TAG + "." + CHARACTERS[characterIndex]);
        visitor.addTag(VISITOR_TAG + "." + player.getStringUUID());
        visitor.addTag(VISITOR_TAG + "." + player.getStringUUID() + "." + day);
        level.addFreshEntity(visitor);

        level.sendParticles(ParticleTypes.END_ROD, visitor.getX(), visitor.getY() + 1.0,
                visitor.getZ(), DaltevelV10Campaign.reducedEffects(player) ? 4 : 24,
                0.7, 1.0, 0.7, 0.025);
        level.playSound(null, player.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 0.8F, 1.35F);
        player.sendSystemMessage(Component.translatable("v10.visitor.arrived",
                Component.translatable("entity.daltevel." + CHARACTERS[characterIndex])).withStyle(ChatFormatting.AQUA));

        // addTag returns true only when the tag is new, so the bond rises once per character ever,
        // not on each visit.
        if (player.addTag(HOSTED_PREFIX + CHARACTERS[characterIndex]))
            DaltevelProfile.add(player, "daltevel_v10_bond", 1);
    }
}
