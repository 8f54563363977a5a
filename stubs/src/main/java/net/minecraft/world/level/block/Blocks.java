// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks: the vanilla blocks the mod uses.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().air().replaceable()));
    /**
     * In this stub WATER is a plain Block and has no LEVEL property. In Minecraft, water is a
     * LiquidBlock that has one.
     */
    public static final Block WATER = register("water", new Block(Properties.of().replaceable().strength(100.0F)));
    public static final Block AMETHYST_BLOCK = register("amethyst_block");
    public static final Block AMETHYST_CLUSTER = register("amethyst_cluster");
    public static final Block AZALEA = register("azalea");
    public static final Block BEDROCK = register("bedrock");
    public static final Block BLACK_CONCRETE = register("black_concrete");
    public static final Block BLUE_CONCRETE = register("blue_concrete");
    public static final Block BLUE_STAINED_GLASS = register("blue_stained_glass");
    public static final Block BRICKS = register("bricks");
    public static final Block BUDDING_AMETHYST = register("budding_amethyst");
    public static final Block CALCITE = register("calcite");
    public static final Block CHEST = register("chest", new ChestBlock(Properties.of()));
    public static final Block CHERRY_FENCE = register("cherry_fence");
    public static final Block CHERRY_LEAVES = register("cherry_leaves");
    public static final Block CHERRY_LOG = register("cherry_log");
    public static final Block CHERRY_PLANKS = register("cherry_planks");
    public static final Block COAL_ORE = register("coal_ore");
    public static final Block COPPER_BULB = register("copper_bulb");
    public static final Block COPPER_ORE = register("copper_ore");
    public static final Block CYAN_CONCRETE = register("cyan_concrete");
    public static final Block CYAN_STAINED_GLASS = register("cyan_stained_glass");
    public static final Block CYAN_TERRACOTTA = register("cyan_terracotta");
    public static final Block DARK_OAK_PLANKS = register("dark_oak_planks");
    public static final Block DEEPSLATE = register("deepslate");
    public static final Block DEEPSLATE_BRICKS = register("deepslate_bricks");
    public static final Block DEEPSLATE_TILES = register("deepslate_tiles");
    public static final Block DIRT = register("dirt");
    public static final Block END_ROD = register("end_rod");
    public static final Block FLOWERING_AZALEA = register("flowering_azalea");
    public static final Block GOLD_BLOCK = register("gold_block");
    public static final Block GRASS_BLOCK = register("grass_block");
    public static final Block GRAY_CONCRETE = register("gray_concrete");
    public static final Block GRAY_STAINED_GLASS = register("gray_stained_glass");
    public static final Block GREEN_CONCRETE = register("green_concrete");
    public static final Block HAY_BLOCK = register("hay_block");
    public static final Block IRON_BARS = register("iron_bars");
    public static final Block IRON_BLOCK = register("iron_block");
    public static final Block IRON_ORE = register("iron_ore");
    public static final Block JUKEBOX = register("jukebox");
    public static final Block LIGHT_BLUE_STAINED_GLASS = register("light_blue_stained_glass");
    public static final Block LIGHT_GRAY_CONCRETE = register("light_gray_concrete");
    public static final Block LIME_CONCRETE = register("lime_concrete");
    public static final Block LIME_STAINED_GLASS = register("lime_stained_glass");
    public static final Block LIME_WOOL = register("lime_wool");
    public static final Block LODESTONE = register("lodestone");
    public static final Block MAGENTA_CONCRETE = register("magenta_concrete");
    public static final Block MAGENTA_STAINED_GLASS = register("magenta_stained_glass");
    public static final Block MELON = register("melon");
    public static final Block MOSS_BLOCK = register("moss_block");
    public static final Block NOTE_BLOCK = register("note_block");
    public static final Block OAK_PLANKS = register("oak_planks");
    public static final Block OAK_SLAB = register("oak_slab");
    public static final Block OCHRE_FROGLIGHT = register("ochre_froglight");
    public static final Block ORANGE_CONCRETE = register("orange_concrete");
    public static final Block ORANGE_STAINED_GLASS = register("orange_stained_glass");
    public static final Block PEARLESCENT_FROGLIGHT = register("pearlescent_froglight");
    public static final Block PINK_CONCRETE = register("pink_concrete");
    public static final Block PINK_PETALS = register("pink_petals");
    public static final Block PINK_STAINED_GLASS = register("pink_stained_glass");
    public static final Block POLISHED_ANDESITE = register("polished_andesite");
    public static final Block POLISHED_BLACKSTONE = register("polished_blackstone");
    public static final Block POLISHED_DEEPSLATE = register("polished_deepslate");
    public static final Block PUMPKIN = register("pumpkin");
    public static final Block PURPLE_CONCRETE = register("purple_concrete");
    public static final Block PURPLE_STAINED_GLASS = register("purple_stained_glass");
    public static final Block QUARTZ_BLOCK = register("quartz_block");
    public static final Block QUARTZ_PILLAR = register("quartz_pillar");
    public static final Block REDSTONE_LAMP = register("redstone_lamp");
    public static final Block RED_BED = register("red_bed", new BedBlock(Properties.of()));
    public static final Block RED_CONCRETE = register("red_concrete");
    public static final Block RED_WOOL = register("red_wool");
    public static final Block REINFORCED_DEEPSLATE = register("reinforced_deepslate");
    public static final Block SCAFFOLDING = register("scaffolding");
    public static final Block SEA_LANTERN = register("sea_lantern");
    public static final Block SMOOTH_QUARTZ = register("smooth_quartz");
    public static final Block SMOOTH_QUARTZ_SLAB = register("smooth_quartz_slab");
    public static final Block SMOOTH_STONE = register("smooth_stone");
    public static final Block SPRUCE_FENCE = register("spruce_fence");
    public static final Block SPRUCE_SLAB = register("spruce_slab");
    public static final Block STONE = register("stone");
    public static final Block STONE_BRICKS = register("stone_bricks");
    public static final Block STRIPPED_CHERRY_LOG = register("stripped_cherry_log");
    public static final Block TINTED_GLASS = register("tinted_glass");
    public static final Block TUFF = register("tuff");
    public static final Block WHITE_CONCRETE = register("white_concrete");
    public static final Block WHITE_STAINED_GLASS = register("white_stained_glass");
    public static final Block WHITE_WOOL = register("white_wool");
    public static final Block YELLOW_CONCRETE = register("yellow_concrete");
    public static final Block YELLOW_STAINED_GLASS = register("yellow_stained_glass");

    /**
     * Blocks made here are plain Block instances with default Properties, so they have no state
     * properties, give no light and use the stone sound. In Minecraft, for example, OAK_SLAB is a
     * SlabBlock with TYPE and WATERLOGGED, QUARTZ_PILLAR has AXIS, and SEA_LANTERN and the
     * froglights give light 15.
     */
    private static Block register(String id) { return register(id, new Block(Properties.of())); }

    private static Block register(String id, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(id), block);
    }
}
