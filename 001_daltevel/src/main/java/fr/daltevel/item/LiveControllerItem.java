/*
 * Makes the music card an item whose use passes the server-side player to
 * DaltevelGameplay.hitLive.
 */
package fr.daltevel.item;

import fr.daltevel.gameplay.DaltevelGameplay;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** The music card: using it hits the current note of the player's Live. */
public final class LiveControllerItem extends Item {
    public LiveControllerItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // The client runs use too; the ServerPlayer check keeps hitLive on the server side.
        if (player instanceof ServerPlayer serverPlayer) {
            DaltevelGameplay.hitLive(serverPlayer);
        }
        // sidedSuccess gives SUCCESS on the client, which swings the arm, and CONSUME on the
        // server, and returns the held stack itself.
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide());
    }
}
