// Stand-in for Minecraft's net.minecraft.server.network.ServerGamePacketListenerImpl: a player's connection; shows what the client would.
package net.minecraft.server.network;

import host.HostOutput;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        player.connection = this;
    }

    /**
     * Any packet other than a title, subtitle or stop-sound packet is dropped without output,
     * where Minecraft would send every packet to the client.
     */
    public void send(Packet<?> packet) {
        if (packet instanceof ClientboundSetTitleTextPacket title) HostOutput.add("title", title.text().getString());
        else if (packet instanceof ClientboundSetSubtitleTextPacket subtitle) HostOutput.add("subtitle", subtitle.text().getString());
        else if (packet instanceof ClientboundStopSoundPacket stop) {
            HostOutput.add("sound", "stop " + (stop.getName() == null ? "*" : stop.getName()) + (stop.getSource() == null ? "" : " " + stop.getSource().getName()));
        }
    }
}
