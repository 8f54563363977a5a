// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer: the client's copy of the server player, seeing what the game syncs (identity, position, scores, inventory; not tags).
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class LocalPlayer extends Player {
    public final ClientPacketListener connection;
    private final ServerPlayer synced;

    /** Stand-in constructor: mirrors {@code synced} as the game syncs it to the client. */
    public LocalPlayer(Minecraft minecraft, ClientLevel level, ServerPlayer synced) {
        super(level, synced.blockPosition(), synced.getYRot(), synced.getGameProfile());
        this.synced = synced;
        this.connection = new ClientPacketListener(synced);
        // Position is copied once here; the real client keeps following server updates.
        setPos(synced.getX(), synced.getY(), synced.getZ());
    }

    @Override public Inventory getInventory() { return synced.getInventory(); }
    @Override public ItemStack getItemInHand(InteractionHand hand) { return synced.getItemInHand(hand); }
    @Override public boolean isSpectator() { return synced.isSpectator(); }
    @Override public boolean isCreative() { return synced.isCreative(); }
}
