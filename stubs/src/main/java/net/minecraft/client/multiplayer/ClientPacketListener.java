// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientPacketListener: the connection delivers straight to the server as the synced player.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;

public class ClientPacketListener {
    private final ServerPlayer serverPlayer;

    /** Stand-in constructor: what is sent reaches the server as {@code serverPlayer}. */
    public ClientPacketListener(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    public void sendCommand(String command) {
        serverPlayer.server.getCommands().performPrefixedCommand(serverPlayer.createCommandSourceStack(), command);
    }
}
