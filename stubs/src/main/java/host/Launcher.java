// Stand-in host only: does the part of NeoForge and Minecraft that boots the mod, then lets a person play from a terminal.
package host;

import com.mojang.blaze3d.platform.InputConstants;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.jar.JarFile;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.lwjgl.glfw.GLFW;

public final class Launcher {
    static {
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }

    /**
     * Only these five registries get a RegisterEvent here, in this fixed order, whereas NeoForge
     * posts one for every registry.
     */
    private static final List<ResourceKey<? extends Registry<?>>> REGISTRY_ORDER = List.of(
            Registries.SOUND_EVENT, Registries.BLOCK, Registries.ENTITY_TYPE, Registries.ITEM, Registries.CREATIVE_MODE_TAB);
    private static final Map<String, Integer> KEYS = Map.of("enter", GLFW.GLFW_KEY_ENTER, "space", GLFW.GLFW_KEY_SPACE,
            "escape", GLFW.GLFW_KEY_ESCAPE, "backspace", GLFW.GLFW_KEY_BACKSPACE, "tab", GLFW.GLFW_KEY_TAB,
            "left", GLFW.GLFW_KEY_LEFT, "right", GLFW.GLFW_KEY_RIGHT, "up", GLFW.GLFW_KEY_UP, "down", GLFW.GLFW_KEY_DOWN);

    public final IEventBus modBus = BusBuilder.builder().build();
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public final EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
    public Object mod;
    public MinecraftServer server;
    public ServerPlayer player;
    public final Minecraft minecraft = Minecraft.getInstance();

    /** Boots the mod the way NeoForge and Minecraft do, and logs one new player in. */
    public static Launcher boot() throws Exception {
        Launcher host = new Launcher();
        host.load();
        host.startServer();
        host.login("Player");
        return host;
    }

    private void load() throws Exception {
        BuiltInRegistries.bootStrap();
        List<Class<?>> classes = modClasses();
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null) {
                // This host needs exactly an (IEventBus, ModContainer) constructor and fails
                // otherwise; FML also accepts other parameter lists, such as none or IEventBus
                // alone.
                this.mod = type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, new ModContainer(mod.value()));
            }
        }
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            // Subscribers are registered whatever their dist and modid say, unlike FML, which
            // skips those not meant for the running side or for this mod.
            if (subscriber != null) {
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
            }
        }
        for (ResourceKey<? extends Registry<?>> key : REGISTRY_ORDER) {
            modBus.post(new RegisterEvent(key, BuiltInRegistries.REGISTRY.get(key.location())));
        }
        modBus.post(new EntityAttributeCreationEvent(DefaultAttributes.SUPPLIERS));
        modBus.post(new RegisterKeyMappingsEvent(keyMappings));
        modBus.post(renderers);
    }

    /** The mod's classes: every class beside its META-INF/neoforge.mods.toml, as FML scans the mod file. */
    private static List<Class<?>> modClasses() throws Exception {
        ClassLoader loader = Launcher.class.getClassLoader();
        URL toml = loader.getResource("META-INF/neoforge.mods.toml");
        if (toml == null) {
            throw new IllegalStateException("No mod found: META-INF/neoforge.mods.toml is not on the classpath");
        }
        List<String> names = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            String jar = toml.getPath().substring("file:".length(), toml.getPath().indexOf("!/"));
            try (JarFile file = new JarFile(new File(new URL("file:" + jar).toURI()))) {
                file.stream().map(e -> e.getName()).filter(n -> n.endsWith(".class")).forEach(names::add);
            }
        } else {
            Path root = Path.of(toml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                files.map(p -> root.relativize(p).toString().replace(File.separatorChar, '/'))
                        .filter(n -> n.endsWith(".class")).forEach(names::add);
            }
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            // Nested classes are skipped, so a nested @EventBusSubscriber class is never
            // registered here, unlike FML, which scans every class in the mod file.
            if (!name.contains("$")) {
                classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader));
            }
        }
        return classes;
    }

    private void startServer() {
        server = new MinecraftServer();
    }

    /** Logs a new player in (the tests log in one each) and makes it the client's player. */
    public void login(String name) {
        if (player != null) {
            logout();
        }
        player = new ServerPlayer(server, server.overworld(), name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        server.getPlayerList().placeNewPlayer(player);
        syncClient();
    }

    /** The same player logs out and back in; the stand-in keeps the logged-out player as its saved data (tags, inventory, scores). */
    public void relog() {
        logout();
        server.getPlayerList().placeNewPlayer(player);
        syncClient();
    }

    /** The player leaves the server; the client drops its player and level and ticks once with neither, as on the title screen. */
    private void logout() {
        minecraft.setScreen(null);
        server.getPlayerList().remove(player);
        minecraft.player = null;
        minecraft.level = null;
        clientTick();
    }

    /** Gives the client the level the player stands in, as the game syncs it. */
    private void syncClient() {
        if (minecraft.level == null || minecraft.level.server() != player.serverLevel()) {
            minecraft.level = new ClientLevel(player.serverLevel());
            minecraft.player = new LocalPlayer(minecraft, minecraft.level, player);
        }
    }

    public void clientTick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (minecraft.screen != null) {
            minecraft.screen.tick();
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            server.tickServer();
            syncClient();
            clientTick();
        }
    }

    /** Runs one action line; returns false for an unknown action. */
    public boolean run(String line) throws IOException {
        String[] words = line.trim().split("\\s+");
        boolean done = true;
        if (line.startsWith("/")) {
            minecraft.player.connection.sendCommand(line.substring(1));
        } else {
            switch (words[0]) {
                case "key" -> {
                    KeyMapping.click(InputConstants.Type.KEYSYM.getOrCreate(keyCode(words[1])));
                    clientTick();
                }
                case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
                case "click" -> {
                    double x = Double.parseDouble(words[1]);
                    double y = Double.parseDouble(words[2]);
                    if (minecraft.screen != null) {
                        minecraft.screen.mouseClicked(x, y, 0);
                    }
                    if (minecraft.screen != null) {
                        minecraft.screen.mouseReleased(x, y, 0);
                    }
                }
                case "press" -> {
                    if (minecraft.screen != null) {
                        minecraft.screen.keyPressed(keyCode(words[1]), 0, 0);
                        if (words[1].length() == 1 && minecraft.screen != null) {
                            minecraft.screen.charTyped(words[1].charAt(0), 0);
                        }
                    }
                }
                case "release" -> {
                    if (minecraft.screen != null) {
                        minecraft.screen.keyReleased(keyCode(words[1]), 0, 0);
                    }
                }
                case "scroll" -> {
                    if (minecraft.screen != null) {
                        minecraft.screen.mouseScrolled(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0.0, Double.parseDouble(words[3]));
                    }
                }
                case "esc" -> {
                    if (minecraft.screen != null) {
                        minecraft.screen.keyPressed(GLFW.GLFW_KEY_ESCAPE, 0, 0);
                    }
                }
                case "shot" -> shot(Path.of(words[1]));
                case "give" -> give(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 1);
                case "use" -> use();
                case "useon" -> useOn(new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3])));
                case "interact" -> interact(words[1]);
                case "sneak" -> player.setShiftKeyDown(words[1].equals("on"));
                case "relog" -> relog();
                case "fall" -> fall(Float.parseFloat(words[1]));
                case "fly" -> {
                    player.getAbilities().mayfly = true;
                    player.getAbilities().flying = true;
                    player.onUpdateAbilities();
                }
                case "window" -> {
                    minecraft.getWindow().setGuiScaledSize(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                    minecraft.resizeDisplay();
                }
                case "where" -> HostOutput.add("where", player.level().dimension().location() + " " + coordinates(player.blockPosition()));
                case "block" -> block(new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3])));
                case "inv" -> inventory();
                case "tab" -> tab(words[1]);
                default -> done = false;
            }
        }
        syncClient();
        return done;
    }

    private static int keyCode(String key) {
        String lower = key.toLowerCase(Locale.ROOT);
        if (KEYS.containsKey(lower)) {
            return KEYS.get(lower);
        }
        return lower.length() == 1 ? Character.toUpperCase(lower.charAt(0)) : Integer.parseInt(lower);
    }

    /** Saves the open screen, painted by the stand-in GuiGraphics, as a PNG. */
    public void shot(Path file) throws IOException {
        BufferedImage image = new BufferedImage(minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight(), BufferedImage.TYPE_INT_ARGB);
        if (minecraft.screen != null) {
            minecraft.screen.render(new GuiGraphics(minecraft, image), 0, 0, 0.0F);
        }
        ImageIO.write(image, "png", file.toFile());
        HostOutput.add("shot", file.toString());
    }

    /** The creative inventory's part: the stack goes to the hand, what was held goes to the inventory. */
    public void give(String id, int count) {
        ResourceLocation key = ResourceLocation.parse(id);
        if (!BuiltInRegistries.ITEM.containsKey(key)) {
            HostOutput.add("host", "unknown item " + id);
            return;
        }
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(key), count);
        ItemStack held = player.getMainHandItem();
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        if (!held.isEmpty()) {
            player.getInventory().add(held);
        }
    }

    /** Right-click with the held item; food and drinks are used up after their use duration. */
    public void use() {
        ItemStack stack = player.getMainHandItem();
        if (player.getCooldowns().isOnCooldown(stack.getItem())) {
            return;
        }
        InteractionResultHolder<ItemStack> result = stack.use(player.serverLevel(), player, InteractionHand.MAIN_HAND);
        player.setItemInHand(InteractionHand.MAIN_HAND, result.getObject());
        if (result.getResult().consumesAction() && result.getObject().getUseDuration(player) > 0) {
            tick(result.getObject().getUseDuration(player));
            player.setItemInHand(InteractionHand.MAIN_HAND, result.getObject().finishUsingItem(player.serverLevel(), player));
        }
    }

    /** Right-click a block with the held item: the block's own use first, then the item's. */
    public void useOn(BlockPos pos) {
        ItemStack stack = player.getMainHandItem();
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        BlockState state = player.serverLevel().getBlockState(pos);
        // The block's use runs even when the player sneaks while holding an item, unlike the game,
        // which then skips the block and goes straight to the item.
        ItemInteractionResult result = state.useItemOn(stack, player.serverLevel(), player, InteractionHand.MAIN_HAND, hit);
        if (result == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION
                && state.useWithoutItem(player.serverLevel(), player, hit).consumesAction()) {
            return;
        }
        if (!result.consumesAction()) {
            stack.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
        }
    }

    /** Right-click the nearest entity of that type: the client's interact event, then the entity's own interaction on the server. */
    public void interact(String id) {
        ResourceLocation type = ResourceLocation.parse(id);
        // Any matching entity in a box reaching 3.0E7 blocks out on each side counts, with no
        // reach check; the game only lets a player interact with an entity within reach.
        Entity target = player.serverLevel().getEntitiesOfClass(Entity.class, new AABB(player.blockPosition()).inflate(3.0E7),
                        e -> e != player && BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()).equals(type)).stream()
                .min((a, b) -> Double.compare(a.distanceToSqr(player), b.distanceToSqr(player))).orElse(null);
        if (target == null) {
            HostOutput.add("host", "no " + id + " near the player");
            return;
        }
        if (!NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(minecraft.player, InteractionHand.MAIN_HAND, target)).isCanceled()) {
            player.interactOn(target, InteractionHand.MAIN_HAND);
        }
    }

    /** The game's fall damage for a fall of that many blocks; the heart bar then shows the player's health. */
    public void fall(float blocks) {
        player.causeFallDamage(blocks, 1.0F, player.level().damageSources().fall());
        HostOutput.add("health", (int) Math.ceil(player.getHealth()) + "/" + (int) player.getMaxHealth());
    }

    /** The block state as the game writes it, e.g. minecraft:oak_stairs[facing=north]. */
    public void block(BlockPos pos) {
        HostOutput.add("block", coordinates(pos) + " " + player.serverLevel().getBlockState(pos).toString().replaceFirst("^Block\\{(.*?)}", "$1"));
    }

    private static String coordinates(BlockPos pos) {
        return pos.getX() + " " + pos.getY() + " " + pos.getZ();
    }

    /** Every stack the player carries, by inventory slot, with its custom name when it has one. */
    public void inventory() {
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (!stack.isEmpty()) {
                HostOutput.add("inv", slot + " " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " x" + stack.getCount()
                        + (stack.has(DataComponents.CUSTOM_NAME) ? " " + stack.getHoverName().getString() : ""));
            }
        }
    }

    /** Builds a creative tab's contents as the creative inventory does. */
    public void tab(String id) {
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(ResourceLocation.parse(id));
        if (tab == null) {
            HostOutput.add("host", "unknown tab " + id);
            return;
        }
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
        HostOutput.add("tab", tab.getDisplayName().getString() + ": " + tab.getDisplayItems().size() + " stacks");
        HostOutput.add("tab", tab.getDisplayItems().stream().map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()).collect(Collectors.joining(" ")));
    }

    public static void main(String[] args) throws Exception {
        Launcher host = boot();
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                if (!host.run(line)) {
                    System.out.println("unknown action: " + line);
                }
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            print();
        }
    }

    private static void print() {
        HostOutput.drain().forEach(System.out::println);
    }
}
