/*
 * Implements a handheld camera that keeps two integer values per player through DaltevelProfile. A
 * sneak-use cycles the stored pose index. A plain use finds the nearest visible NPC, spends one
 * paper, sets that NPC's bit in a photo mask and gives a named paper photo. The photo is labelled
 * with the pose the sneak-use last stored.
 */
package fr.daltevel.item;

import fr.daltevel.entity.DaltevelNpc;
import fr.daltevel.gameplay.DaltevelProfile;
import fr.daltevel.gameplay.DaltevelV10Campaign;

import java.util.Comparator;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public final class DaltevelCameraItem extends Item {
    /**
     * Pose labels are indexed by the stored pose value, and their count is the modulus used both
     * when cycling and when reading the pose.
     */
    private static final String[] POSES = {"NATURAL", "WAVE", "IDOL", "COOL", "MEMORY"};

    public DaltevelCameraItem(Properties properties) { super(properties); }

    @Override public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack camera = player.getItemInHand(hand);
        // Only the server player runs the logic. The client gets sidedSuccess(camera, true) so the
        // use still counts as a success there.
        if (!(player instanceof ServerPlayer serverPlayer)) return InteractionResultHolder.sidedSuccess(camera, true);
        if (player.isShiftKeyDown()) {
            // Advances and wraps the pose, so a stored 4 becomes (4 + 1) % 5 = 0, which is NATURAL
            // again. This branch returns before any subject search, so no paper is spent.
            int pose = (DaltevelProfile.get(player, "daltevel_v10_pose") + 1) % POSES.length;
            DaltevelProfile.set(serverPlayer, "daltevel_v10_pose", pose);
            player.displayClientMessage(Component.translatable("message.daltevel.camera.pose", POSES[pose]).withStyle(ChatFormatting.AQUA), true);
            player.playSound(SoundEvents.UI_BUTTON_CLICK.value(), 0.7F, 1.4F);
            return InteractionResultHolder.success(camera);
        }
        // Searches a box grown 12 blocks each way around the player, keeps only NPCs the player
        // can see, and takes the one with the smallest squared distance.
        DaltevelNpc subject = level.getEntitiesOfClass(DaltevelNpc.class, player.getBoundingBox().inflate(12), player::hasLineOfSight).stream()
                .min(Comparator.comparingDouble(player::distanceToSqr)).orElse(null);
        if (subject == null) {
            player.displayClientMessage(Component.translatable("message.daltevel.camera.no_subject").withStyle(ChatFormatting.GRAY), true);
            return InteractionResultHolder.fail(camera);
        }
        // Paper is checked only after a subject is found, so a failed search costs nothing.
        // Creative players skip the cost.
        if (!player.isCreative() && !consumePaper(player)) {
            player.displayClientMessage(Component.translatable("message.daltevel.camera.paper").withStyle(ChatFormatting.RED), true);
            return InteractionResultHolder.fail(camera);
        }
        // The modulo keeps the index inside POSES even if the stored value is larger, so 7 becomes
        // 2.
        int pose = DaltevelProfile.get(player, "daltevel_v10_pose") % POSES.length;
        int character = subject.profile().ordinal();
        int photos = DaltevelProfile.get(player, "daltevel_v10_photo");
        // Each NPC profile ordinal owns one bit. With photos = 0b0101 and ordinal 1, bit 0b0010 is
        // clear, so first is true and 0b0111 is stored.
        boolean first = (photos & (1 << character)) == 0;
        DaltevelProfile.set(serverPlayer, "daltevel_v10_photo", photos | (1 << character));
        ItemStack photo = new ItemStack(Items.PAPER);
        photo.set(DataComponents.CUSTOM_NAME, Component.translatable("item.daltevel.memory_photo",
                Component.translatable(subject.profile().nameKey()), POSES[pose]).withStyle(ChatFormatting.LIGHT_PURPLE));
        // If the inventory is full, the photo is dropped at the player instead.
        if (!player.addItem(photo)) player.drop(photo, false);
        if (!DaltevelV10Campaign.reducedEffects(player)) {
            serverPlayer.serverLevel().sendParticles(ParticleTypes.FLASH, subject.getX(), subject.getY() + 1.25D, subject.getZ(), 1, 0, 0, 0, 0);
        }
        player.playSound(SoundEvents.FIREWORK_ROCKET_BLAST, 0.55F, 1.7F);
        player.displayClientMessage(Component.translatable(first ? "message.daltevel.camera.unlocked" : "message.daltevel.camera.captured",
                Component.translatable(subject.profile().nameKey()), POSES[pose]).withStyle(first ? ChatFormatting.GREEN : ChatFormatting.AQUA), true);
        return InteractionResultHolder.success(camera);
    }

    /**
     * Scans slots from 0 upward, takes one item from the first paper stack and returns false if no
     * slot holds paper.
     */
    private static boolean consumePaper(Player player) {
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (stack.is(Items.PAPER)) { stack.shrink(1); return true; }
        }
        return false;
    }
}
