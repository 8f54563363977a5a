// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel: a server-side level that ticks its entities.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerScoreboard;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    /**
     * The shared spawn is fixed at 0, 64, 0 and no setter exists, while Minecraft reads it from
     * the level's saved data.
     */
    private final BlockPos sharedSpawnPos = new BlockPos(0, 64, 0);

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() { return server; }

    @Override
    public ServerScoreboard getScoreboard() { return server.getScoreboard(); }

    public RegistryAccess registryAccess() { return server.registryAccess(); }

    @Override
    @SuppressWarnings("unchecked")
    public List<ServerPlayer> players() { return (List<ServerPlayer>) super.players(); }

    public void setDayTime(long time) { dayTime = time; }
    public BlockPos getSharedSpawnPos() { return sharedSpawnPos; }

    /** Advances the clocks by one tick, ticks every entity, then drops the removed ones. */
    public void tick(BooleanSupplier hasTimeLeft) {
        gameTime++;
        dayTime++;
        for (Entity entity : new ArrayList<>(entities)) if (!entity.isRemoved()) entity.tick();
        entities.removeIf(Entity::isRemoved);
    }

    public void addNewPlayer(ServerPlayer player) { addFreshEntity(player); }
    public void addDuringTeleport(Entity entity) { addFreshEntity(entity); }
    /**
     * The reason is ignored and the player is not marked removed, only taken out of the entity
     * list, whereas Minecraft removes the player with that reason.
     */
    public void removePlayerImmediately(ServerPlayer player, Entity.RemovalReason reason) { entities.remove(player); }

    /** Particles are not drawn by the host; returns how many players would have been sent them. */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                         double xDist, double yDist, double zDist, double speed) {
        return (int) players().stream().filter(p -> p.distanceToSqr(x, y, z) < 32.0 * 32.0).count();
    }
}
