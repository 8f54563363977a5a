// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundSetObjectivePacket: adds, removes or changes an objective.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.scores.Objective;

public record ClientboundSetObjectivePacket(Objective objective, int method) implements Packet<ClientGamePacketListener> {
    public static final int METHOD_ADD = 0;
}
