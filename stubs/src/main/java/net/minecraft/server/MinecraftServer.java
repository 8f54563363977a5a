// Stand-in for Minecraft's net.minecraft.server.MinecraftServer: levels from the datapacks on the classpath, players, scoreboard, commands, ticks.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Lifecycle;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.commands.Commands;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.decoration.PaintingVariant;
import net.minecraft.world.level.Level;

/**
 * Minecraft's tickServer also runs functions, the network connections and autosaves. This stub's
 * tickServer only counts the tick and then ticks each level in the order the levels were added.
 */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final ServerScoreboard scoreboard = new ServerScoreboard(this);
    private final PlayerList playerList = new PlayerList(this);
    private final RegistryAccess registryAccess;
    private final Commands commands;
    private int tickCount;

    /** Stand-in ctor: loads the classpath's datapacks (dimensions, painting variants), then builds the commands. */
    public MinecraftServer() {
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
        readData("dimension").keySet().forEach(id -> {
            ResourceKey<Level> key = ResourceKey.create(Registries.DIMENSION, id);
            levels.putIfAbsent(key, new ServerLevel(this, key));
        });
        MappedRegistry<PaintingVariant> paintings = new MappedRegistry<>(Registries.PAINTING_VARIANT, Lifecycle.stable());
        readData("painting_variant").forEach((id, json) -> Registry.register(paintings, ResourceKey.create(Registries.PAINTING_VARIANT, id),
                new PaintingVariant(json.get("width").getAsInt(), json.get("height").getAsInt(), ResourceLocation.parse(json.get("asset_id").getAsString()))));
        // The registry access built here holds only the painting variant registry, where
        // Minecraft's server registry access carries every registry.
        registryAccess = new RegistryAccess.ImmutableRegistryAccess(List.of(paintings));
        commands = new Commands();
    }

    /** Every data/<namespace>/<folder>/<path>.json of the class loader's directories and jars, by id. */
    private static Map<ResourceLocation, JsonObject> readData(String folder) {
        Map<ResourceLocation, JsonObject> result = new TreeMap<>(Comparator.comparing(ResourceLocation::toString));
        try {
            for (URL root : Collections.list(MinecraftServer.class.getClassLoader().getResources("data"))) {
                if (root.getProtocol().equals("jar")) {
                    JarURLConnection connection = (JarURLConnection) root.openConnection();
                    connection.setUseCaches(false);
                    try (JarFile jar = connection.getJarFile()) {
                        for (JarEntry entry : Collections.list(jar.entries())) {
                            ResourceLocation id = dataId(folder, entry.getName());
                            if (id != null) try (InputStream in = jar.getInputStream(entry)) {
                                result.putIfAbsent(id, parse(in));
                            }
                        }
                    }
                } else if (root.getProtocol().equals("file")) {
                    Path data = Path.of(root.toURI());
                    try (Stream<Path> files = Files.walk(data)) {
                        for (Path file : files.filter(Files::isRegularFile).toList()) {
                            ResourceLocation id = dataId(folder, "data/" + data.relativize(file).toString().replace('\\', '/'));
                            if (id != null) try (InputStream in = Files.newInputStream(file)) {
                                result.putIfAbsent(id, parse(in));
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    private static ResourceLocation dataId(String folder, String name) {
        String[] parts = name.split("/", 4);
        if (parts.length < 4 || !parts[0].equals("data") || !parts[2].equals(folder) || !name.endsWith(".json")) return null;
        return ResourceLocation.fromNamespaceAndPath(parts[1], parts[3].substring(0, parts[3].length() - 5));
    }

    private static JsonObject parse(InputStream in) {
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public PlayerList getPlayerList() { return playerList; }
    public ServerScoreboard getScoreboard() { return scoreboard; }
    public Commands getCommands() { return commands; }
    public RegistryAccess registryAccess() { return registryAccess; }

    /** Stand-in for getProfilePermissions(GameProfile): operators get level 4, others 0. */
    public int getProfilePermissions(ServerPlayer player) { return playerList.isOp(player) ? 4 : 0; }

    public void tickServer(BooleanSupplier hasTimeLeft) {
        tickCount++;
        for (ServerLevel level : levels.values()) level.tick(hasTimeLeft);
    }

    /** Stand-in overload for the host: one server tick. */
    public void tickServer() { tickServer(() -> true); }
}
