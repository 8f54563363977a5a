// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel: the client's view of a server level (scoreboard and time as synced).
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;

public class ClientLevel extends Level {
    private final ServerLevel server;

    /** Stand-in constructor: mirrors {@code server}. */
    public ClientLevel(ServerLevel server) {
        super(server.dimension(), true);
        this.server = server;
    }

    /** Stand-in: the server level this client level mirrors. */
    public ServerLevel server() { return server; }

    /**
     * Reads the server's live state directly, with none of the packet delay of the real client.
     */
    @Override public Scoreboard getScoreboard() { return server.getScoreboard(); }
    @Override public long getGameTime() { return server.getGameTime(); }
    @Override public long getDayTime() { return server.getDayTime(); }
}
