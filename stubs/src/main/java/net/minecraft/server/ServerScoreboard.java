// Stand-in for Minecraft's net.minecraft.server.ServerScoreboard: the server's scoreboard and which objectives it tracks.
package net.minecraft.server;

import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetObjectivePacket;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.Scoreboard;

public class ServerScoreboard extends Scoreboard {
    private final MinecraftServer server;

    public ServerScoreboard(MinecraftServer server) {
        this.server = server;
    }

    public List<Packet<?>> getStartTrackingPackets(Objective objective) {
        return List.of(new ClientboundSetObjectivePacket(objective, ClientboundSetObjectivePacket.METHOD_ADD));
    }

    /**
     * This sends the add packet to each listed player, but unlike Minecraft it keeps no record
     * that the objective is now tracked.
     */
    public void startTrackingObjective(Objective objective) {
        for (Packet<?> packet : getStartTrackingPackets(objective)) {
            server.getPlayerList().getPlayers().forEach(player -> player.connection.send(packet));
        }
    }
}
