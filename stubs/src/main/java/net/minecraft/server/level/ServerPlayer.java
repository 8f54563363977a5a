// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer: the server's view of a connected player.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import host.HostOutput;
import java.util.UUID;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    private GameType gameMode = GameType.SURVIVAL;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, UUID uuid) {
        super(level, level.getSharedSpawnPos(), 0.0F, new GameProfile(uuid, name));
        this.server = server;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    @Override
    public MinecraftServer getServer() { return server; }

    @Override
    public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }

    @Override
    public boolean isCreative() { return gameMode == GameType.CREATIVE; }

    /** Moves the player, into another level if needed. */
    public void teleportTo(ServerLevel newLevel, double x, double y, double z, float yRot, float xRot) {
        if (newLevel != level()) {
            serverLevel().removePlayerImmediately(this, RemovalReason.CHANGED_DIMENSION);
            newLevel.addDuringTeleport(this);
        }
        moveTo(x, y, z, yRot, xRot);
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, position(), serverLevel(), getPermissionLevel(), server, this);
    }

    protected int getPermissionLevel() { return server.getProfilePermissions(this); }

    /** Sends the effect to the client, which shows it: [effect] id ticks amplifier. */
    @Override
    public boolean addEffect(MobEffectInstance instance) {
        boolean changed = super.addEffect(instance);
        if (changed) {
            MobEffectInstance effect = getEffect(instance.getEffect());
            HostOutput.add("effect", effect.getEffect().value().getDescriptionId().substring("effect.".length()).replaceFirst("\\.", ":")
                    + " " + effect.getDuration() + " " + effect.getAmplifier());
        }
        return changed;
    }

    /**
     * Source, volume and pitch are ignored and only the sound id is recorded, while Minecraft
     * sends the client a sound packet carrying all of them.
     */
    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {
        HostOutput.add("sound", sound.getLocation().toString());
    }
}
