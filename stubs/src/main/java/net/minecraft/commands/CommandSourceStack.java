// Stand-in for Minecraft's net.minecraft.commands.CommandSourceStack: who runs a command, where, and with which permission.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final Entity source;
    private final int permissionLevel;
    private final MinecraftServer server;
    private final Entity entity;

    /** Stand-in ctor: {@code source} receives the feedback (a player's chat); null for the server console. */
    public CommandSourceStack(Entity source, Vec3 worldPosition, ServerLevel level, int permissionLevel, MinecraftServer server, Entity entity) {
        this.source = source;
        this.permissionLevel = permissionLevel;
        this.server = server;
        this.entity = entity;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    public MinecraftServer getServer() { return server; }
    public boolean hasPermission(int level) { return permissionLevel >= level; }

    /**
     * allowLogging is ignored and only the source gets the message, whereas the game also
     * broadcasts it to operators and the log when it is true.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        if (source != null) source.sendSystemMessage(message.get());
    }

    public void sendFailure(Component message) {
        if (source != null) source.sendSystemMessage(message);
    }
}
