/*
 * Generates a themed sky island for one of several zones in a server level and keeps it populated.
 * build sets the world border and lays out the zone's terrain and structures only while the marker
 * block at (92, 96, 0) is not reinforced deepslate, then places that marker; on every call it also
 * spawns any missing residents and sends a particle burst. evolve adds up to three story-driven
 * decoration phases, each guarded by its own marker block so that it runs once per level. All
 * construction goes through small shape helpers that end in set or setIfAir.
 */
package fr.daltevel.gameplay;

import fr.daltevel.DaltevelEntities;
import fr.daltevel.entity.DaltevelNpc;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

/**
 * Holds only static methods; the private constructor prevents instances.
 */
public final class GroupDaltevelBuilder {
    /**
     * Reinforced deepslate here means the base layout for this level was already generated. On the
     * zone islands this position falls inside the foundation layer, where the marker replaces a
     * foundation block.
     */
    private static final BlockPos BUILD_MARKER = new BlockPos(92, 96, 0);
    /**
     * Half-width of the island footprint. build's border is 2 * 103 + 10 = 216 blocks wide, which
     * leaves 5 blocks beyond each edge.
     */
    private static final int ISLAND_RADIUS = 103;
    /**
     * Radius of the rounded corners tested by insideRoundedIsland.
     */
    private static final int CORNER_RADIUS = 14;
    /**
     * Chebyshev distance past which islandSurfaceY lowers the surface: 103 - 14 + 12 = 101, so
     * only the two outermost rings (distance 102 and 103) can drop.
     */
    private static final int FLAT_EDGE = ISLAND_RADIUS - CORNER_RADIUS + 12;

    private GroupDaltevelBuilder() {}

    /**
     * The marker makes the base layout a one-time step, while residents and particles are handled
     * on every call.
     */
    public static void build(ServerLevel level, String zone) {
        // Centering on 0.5 puts the border around the middle of block (0, 0), which matches the
        // island's symmetric block range of -103..103.
        level.getWorldBorder().setCenter(0.5D, 0.5D);
        level.getWorldBorder().setSize((ISLAND_RADIUS * 2) + 10);
        // The marker is placed after the switch, so an exception partway through leaves it unset
        // and the next call rebuilds from the start.
        if (!level.getBlockState(BUILD_MARKER).is(Blocks.REINFORCED_DEEPSLATE)) {
            switch (zone) {
                case "school" -> buildSchoolDaltevel(level);
                case "stage" -> buildStageDaltevel(level);
                case "street" -> buildStreetDaltevel(level);
                case "wonderland" -> buildWonderlandDaltevel(level);
                // Any other zone name gets the detached-islands layout.
                default -> buildEmptyDaltevel(level);
            }
            set(level, BUILD_MARKER, Blocks.REINFORCED_DEEPSLATE);
        }
        // These run even when the layout already exists: ensureNpc skips residents that are
        // already present, and the particles are a one-off visual.
        spawnResidents(level, zone);
        atmosphere(level, zone);
    }

    /**
     * Brings the zone's decoration up to the phase implied by storyChapter and reports whether
     * anything was built. Each phase has its own marker at (96, 94, phase). Missing lower phases
     * are built first, in order, so skipping chapters still yields every earlier phase.
     */
    public static boolean evolve(ServerLevel level, String zone, int storyChapter) {
        // Chapters map in pairs: chapters 0, 1 and 2 give phase 1, chapters 3 and 4 give phase 2,
        // and chapter 5 and above give phase 3. For example, chapter 4 gives max(0, 3) / 2 = 1,
        // and 1 + 1 = 2.
        int targetPhase = Math.min(3, 1 + (Math.max(0, storyChapter - 1) / 2));
        boolean changed = false;
        for (int phase = 1; phase <= targetPhase; phase++) {
            BlockPos marker = new BlockPos(96, 94, phase);
            // Phases that are already built are skipped, so a repeated call with the same chapter
            // returns false.
            if (!level.getBlockState(marker).is(Blocks.REINFORCED_DEEPSLATE)) {
                buildEvolution(level, zone, phase);
                set(level, marker, Blocks.REINFORCED_DEEPSLATE);
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Phase 1 is the same for every zone and phase 2 depends on the zone. Any other value, which
     * is 3 when called from evolve, builds a twin staircase in zone colours. Most placements use
     * setIfAir, so they decorate without replacing existing structures.
     */
    private static void buildEvolution(ServerLevel level, String zone, int phase) {
        if (phase == 1) {
            // Two light strips at x = -1 and x = 1 run along the approach toward negative z and
            // overwrite whatever is there. A sea lantern lands wherever z is a multiple of 4: z =
            // -20, -16, -12, -8 and -4.
            for (int z = -20; z <= -4; z++) {
                set(level, new BlockPos(-1, 101, z), z % 4 == 0 ? Blocks.SEA_LANTERN : Blocks.AMETHYST_BLOCK);
                set(level, new BlockPos(1, 101, z), z % 4 == 0 ? Blocks.SEA_LANTERN : Blocks.AMETHYST_BLOCK);
            }
            // A gate frame made of two glass pillars at x = ±5, z = -3, topped at y = 110 by a
            // lintel whose blocks at x = -3, 0 and 3 are lanterns.
            for (int y = 102; y <= 109; y++) {
                setIfAir(level, new BlockPos(-5, y, -3), Blocks.LIGHT_BLUE_STAINED_GLASS);
                setIfAir(level, new BlockPos(5, y, -3), Blocks.PINK_STAINED_GLASS);
            }
            for (int x = -5; x <= 5; x++) {
                setIfAir(level, new BlockPos(x, 110, -3), x % 3 == 0 ? Blocks.SEA_LANTERN : Blocks.WHITE_STAINED_GLASS);
            }
            return;
        }
        if (phase == 2) {
            switch (zone) {
                case "school" -> {
                    cherryTree(level, -24, -18);
                    cherryTree(level, 24, -18);
                    for (int x = -19; x <= 19; x += 2) {
                        setIfAir(level, new BlockPos(x, 101, -25), Blocks.PINK_PETALS);
                    }
                }
                case "stage" -> {
                    for (int x = -24; x <= 24; x += 6) {
                        columnIfAir(level, x, 102, 108, -22, Blocks.PINK_STAINED_GLASS);
                        setIfAir(level, new BlockPos(x, 109, -22), Blocks.PEARLESCENT_FROGLIGHT);
                    }
                }
                case "street" -> {
                    for (int x = -25; x <= 25; x += 5) {
                        setIfAir(level, new BlockPos(x, 101, -21), x % 10 == 0 ? Blocks.FLOWERING_AZALEA : Blocks.AZALEA);
                        setIfAir(level, new BlockPos(x, 102, -23), x % 10 == 0 ? Blocks.CYAN_STAINED_GLASS : Blocks.ORANGE_STAINED_GLASS);
                    }
                }
                case "wonderland" -> {
                    // Wonderland posts cycle through these colours by x / 8. For x = -24..24 the
                    // quotients are -3..3, and floorMod maps them to indices 1, 2, 3, 0, 1, 2, 3.
                    Block[] colors = new Block[]{Blocks.PINK_CONCRETE, Blocks.CYAN_CONCRETE, Blocks.YELLOW_CONCRETE, Blocks.LIME_CONCRETE};
                    for (int x = -24; x <= 24; x += 8) {
                        columnIfAir(level, x, 102, 107, -22, colors[Math.floorMod(x / 8, colors.length)]);
                        setIfAir(level, new BlockPos(x, 108, -22), Blocks.OCHRE_FROGLIGHT);
                    }
                }
                default -> {
                    for (int x = -25; x <= 25; x += 5) {
                        setIfAir(level, new BlockPos(x, 102, -22), x % 10 == 0 ? Blocks.LIGHT_BLUE_STAINED_GLASS : Blocks.WHITE_STAINED_GLASS);
                        setIfAir(level, new BlockPos(x, 103, -22), Blocks.END_ROD);
                    }
                }
            }
            return;
        }
        // Phase 3: the left and right flights take blocks chosen by zone, and unknown zones use
        // the defaults.
        Block left = switch (zone) {
            case "school" -> Blocks.BLUE_STAINED_GLASS;
            case "stage" -> Blocks.PINK_STAINED_GLASS;
            case "street" -> Blocks.ORANGE_STAINED_GLASS;
            case "wonderland" -> Blocks.YELLOW_STAINED_GLASS;
            default -> Blocks.LIGHT_BLUE_STAINED_GLASS;
        };
        Block right = switch (zone) {
            case "school" -> Blocks.CHERRY_LEAVES;
            case "stage" -> Blocks.CYAN_STAINED_GLASS;
            case "street" -> Blocks.CYAN_STAINED_GLASS;
            case "wonderland" -> Blocks.MAGENTA_STAINED_GLASS;
            default -> Blocks.PINK_STAINED_GLASS;
        };
        // Each side has fourteen steps that climb one block every two steps: step 0 is at y 104
        // and x ±3, step 13 at y 110 and x ±16. End rods cap steps 0, 3, 6, 9 and 12.
        for (int step = 0; step <= 13; step++) {
            int y = 104 + (step / 2);
            setIfAir(level, new BlockPos(-3 - step, y, -12), left);
            setIfAir(level, new BlockPos(3 + step, y, -12), right);
            if (step % 3 == 0) {
                setIfAir(level, new BlockPos(-3 - step, y + 1, -12), Blocks.END_ROD);
                setIfAir(level, new BlockPos(3 + step, y + 1, -12), Blocks.END_ROD);
            }
        }
        // A light and a crystal mark the gap at x = 0 between the two flights.
        setIfAir(level, new BlockPos(0, 104, -12), Blocks.SEA_LANTERN);
        setIfAir(level, new BlockPos(0, 105, -12), Blocks.AMETHYST_CLUSTER);
    }

    /**
     * School layout: a sloping grass island, crossing avenues, a three-storey hall with a roof
     * garden, an outdoor stage with seating, a pond pavilion, cherry trees and a furnished music
     * room. Order matters because later calls overwrite earlier blocks, for example the air boxes
     * that cut the doorway and clear the music room.
     */
    private static void buildSchoolDaltevel(ServerLevel level) {
        organicIsland(level, Blocks.STONE, Blocks.DIRT, Blocks.GRASS_BLOCK, Blocks.MOSS_BLOCK, 3);
        avenue(level, -5, 5, -96, 94, Blocks.SMOOTH_STONE);
        avenue(level, -92, 92, -7, 3, Blocks.LIGHT_GRAY_CONCRETE);

        // The main building is a hollow white block from z 28 to z 88. Its front face at z = 28
        // later gets window strips and a doorway.
        shell(level, -44, 100, 28, 44, 116, 88, Blocks.WHITE_CONCRETE, Blocks.AIR);
        // Storey floors sit at y 100, 105 and 110, each with a blue corridor strip along x =
        // -3..3.
        for (int floor : new int[]{100, 105, 110}) {
            box(level, -42, floor, 30, 42, floor, 86, Blocks.SMOOTH_STONE);
            avenue(level, -3, 3, 31, 85, Blocks.BLUE_CONCRETE, floor);
        }
        // Window bands on the front face are panes 5 blocks wide placed every 8 blocks, one row
        // per storey.
        for (int x = -38; x <= 38; x += 8) {
            for (int y : new int[]{102, 107, 112}) {
                box(level, x, y, 28, x + 4, y + 2, 28, Blocks.LIGHT_BLUE_STAINED_GLASS);
            }
        }
        // Cuts the entrance through the front wall. It must follow the window loop, or glass would
        // refill part of the opening.
        box(level, -5, 101, 28, 5, 104, 28, Blocks.AIR);

        // A roof slab two blocks thick overhangs the walls by three blocks on each side; the
        // garden features sit on top of it at y 119.
        box(level, -47, 117, 25, 47, 118, 91, Blocks.LIGHT_GRAY_CONCRETE);
        fenceRectangle(level, -44, 119, 28, 44, 88, Blocks.IRON_BARS);
        // The rooftop feature is a quartz disc with a vertical glass ring and a central pillar at
        // x 24, z 64.
        circleFloor(level, 24, 64, 12, 119, Blocks.SMOOTH_QUARTZ);
        verticalRing(level, 24, 128, 64, 10, Blocks.LIGHT_BLUE_STAINED_GLASS);
        column(level, 24, 119, 128, 64, Blocks.QUARTZ_PILLAR);
        for (int x = -34; x <= -12; x += 5) {
            set(level, new BlockPos(x, 119, 58), Blocks.CHERRY_LEAVES);
            set(level, new BlockPos(x, 119, 75), Blocks.FLOWERING_AZALEA);
        }

        // Outdoor stage platform with a glass backdrop at z = -40 and light poles every 8 blocks.
        box(level, -24, 100, -66, 24, 103, -36, Blocks.OAK_PLANKS);
        box(level, -20, 104, -62, 20, 104, -40, Blocks.BLUE_CONCRETE);
        wall(level, -20, 105, -40, 20, 115, Blocks.LIGHT_BLUE_STAINED_GLASS);
        for (int x = -16; x <= 16; x += 8) {
            column(level, x, 105, 114, -42, Blocks.IRON_BARS);
            set(level, new BlockPos(x, 114, -41), Blocks.SEA_LANTERN);
            set(level, new BlockPos(x, 105, -51), modBlock("studio_speaker"));
        }
        // Four rows of seats. row / 2 raises the back two rows by one block: rows 0..3 sit at y
        // 101, 101, 102, 102 and at z -74, -78, -82, -86.
        for (int row = 0; row < 4; row++) {
            for (int x = -32; x <= 32; x += 6) {
                set(level, new BlockPos(x, 101 + (row / 2), -74 - (row * 4)), Blocks.OAK_SLAB);
            }
        }

        // Pond: a water disc of radius 20, then a plank deck of radius 10 one block higher, with a
        // fence ring just outside the deck at radius 11.
        circleFloor(level, 70, -35, 20, 100, Blocks.WATER);
        circleFloor(level, 70, -35, 10, 101, Blocks.CHERRY_PLANKS);
        ring(level, 70, -35, 11, 102, Blocks.CHERRY_FENCE);
        arch(level, 0, -92, Blocks.BLUE_CONCRETE, Blocks.SEA_LANTERN);
        // Eighteen cherry trees, one for each pairing of the six x and three z positions.
        for (int x : new int[]{-82, -68, -54, 54, 68, 82}) {
            for (int z : new int[]{-78, -18, 15}) {
                cherryTree(level, x, z);
            }
        }

        // Clears the music room inside the hall's ground floor once the walls and floors exist,
        // then fills it with furniture.
        box(level, -39, 101, 36, -8, 104, 52, Blocks.AIR);
        for (int x = -35; x <= -12; x += 6) {
            set(level, new BlockPos(x, 101, 47), modBlock("music_bookshelf"));
        }
        set(level, new BlockPos(-30, 101, 40), modBlock("studio_speaker"));
        set(level, new BlockPos(-18, 101, 40), Blocks.JUKEBOX);
        set(level, new BlockPos(-24, 101, 44), modBlock("round_table"));
        set(level, new BlockPos(-21, 101, 44), modBlock("dining_chair"));
    }

    /**
     * Stage layout: a flat white island with alternating coloured rings, a raised round stage with
     * a striped backdrop, a walkway, tiered seating, a dressing room and a side lounge.
     */
    private static void buildStageDaltevel(ServerLevel level) {
        // Variation 1 lowers the two outermost rings (Chebyshev distance 102 and 103) by one
        // block.
        organicIsland(level, Blocks.SMOOTH_QUARTZ, Blocks.WHITE_CONCRETE, Blocks.WHITE_CONCRETE, Blocks.PINK_CONCRETE, 1);
        // Rings are drawn at radius 96, 84, ..., 12. Those divisible by 24 (96, 72, 48, 24) are
        // pink and the rest cyan.
        for (int radius = 96; radius >= 12; radius -= 12) {
            ring(level, 0, 0, radius, 101, radius % 24 == 0 ? Blocks.PINK_CONCRETE : Blocks.CYAN_CONCRETE);
        }
        avenue(level, -5, 5, -96, 78, Blocks.WHITE_CONCRETE);

        // Three stacked discs of shrinking radius form a stepped stage centred at z 46.
        circleFloor(level, 0, 46, 38, 101, Blocks.WHITE_CONCRETE);
        circleFloor(level, 0, 46, 31, 102, Blocks.PINK_CONCRETE);
        circleFloor(level, 0, 46, 25, 103, Blocks.BLACK_CONCRETE);
        for (int x = -27; x <= 27; x++) {
            for (int y = 104; y <= 121; y++) {
                // floorMod keeps the stripe index non-negative for negative x. The result is
                // diagonal bands of 3 cyan then 4 pink in each period of 7 along x + y.
                if (Math.floorMod(x + y, 7) < 3) {
                    set(level, new BlockPos(x, y, 69), Blocks.CYAN_STAINED_GLASS);
                } else {
                    set(level, new BlockPos(x, y, 69), Blocks.PINK_STAINED_GLASS);
                }
            }
        }
        box(level, -5, 101, -36, 5, 101, 35, Blocks.WHITE_CONCRETE);
        for (int z = -32; z <= 28; z += 6) {
            set(level, new BlockPos(0, 101, z), Blocks.SEA_LANTERN);
        }
        for (int x = -22; x <= 22; x += 11) {
            column(level, x, 103, 118, 64, Blocks.IRON_BARS);
            set(level, new BlockPos(x, 119, 64), Blocks.PEARLESCENT_FROGLIGHT);
            set(level, new BlockPos(x, 104, 54), modBlock("studio_speaker"));
        }
        // Five seating tiers start at z = -44. Each tier is 7 blocks further back, one block
        // higher and 3 blocks narrower per side: row 0 spans x -48..48 and row 4 spans x -36..36.
        for (int row = 0; row < 5; row++) {
            int z = -44 - (row * 7);
            for (int x = -48 + (row * 3); x <= 48 - (row * 3); x += 5) {
                set(level, new BlockPos(x, 101 + row, z), Blocks.SMOOTH_QUARTZ_SLAB);
                set(level, new BlockPos(x, 102 + row, z - 1), (x / 5) % 2 == 0 ? Blocks.LIME_STAINED_GLASS : Blocks.PINK_STAINED_GLASS);
            }
        }

        // Dressing room on the negative-x side, with a pink glass front at z 21 standing just
        // outside its wall.
        shell(level, -91, 100, 22, -53, 116, 78, Blocks.WHITE_CONCRETE, Blocks.AIR);
        wall(level, -88, 104, 21, -56, 113, Blocks.PINK_STAINED_GLASS);
        for (int x = -84; x <= -60; x += 8) {
            set(level, new BlockPos(x, 101, 35), modBlock("makeup_vanity"));
            set(level, new BlockPos(x, 101, 49), modBlock("costume_wardrobe"));
        }
        set(level, new BlockPos(-72, 101, 65), modBlock("daltevel_tv"));
        set(level, new BlockPos(-80, 101, 65), modBlock("studio_speaker"));

        // Lounge on the positive-x side, whose glass front stands one block outside the wall at z
        // 23.
        shell(level, 54, 100, 24, 91, 112, 76, Blocks.PINK_CONCRETE, Blocks.AIR);
        wall(level, 57, 103, 23, 88, 109, Blocks.LIGHT_BLUE_STAINED_GLASS);
        for (int z = 34; z <= 66; z += 8) {
            set(level, new BlockPos(62, 101, z), modBlock("flower_planter"));
            set(level, new BlockPos(82, 101, z), modBlock("floor_lamp"));
        }
        arch(level, 0, -94, Blocks.PINK_CONCRETE, Blocks.PEARLESCENT_FROGLIGHT);
    }

    /**
     * Street layout: a dark island split by two 15-wide avenues with dashed centre lines, four
     * city blocks, a venue hall, a café, a music shop, an arcade strip and an overhead light
     * gantry.
     */
    private static void buildStreetDaltevel(ServerLevel level) {
        organicIsland(level, Blocks.DEEPSLATE, Blocks.DEEPSLATE_TILES, Blocks.GRAY_CONCRETE, Blocks.BLACK_CONCRETE, 1);
        avenue(level, -7, 7, -102, 102, Blocks.BLACK_CONCRETE);
        avenue(level, -102, 102, -7, 7, Blocks.BLACK_CONCRETE);
        // Dashes are 5 blocks long and start every 10 blocks, from -96..-92 and -86..-82 up to
        // 96..100, laid one block above both avenues.
        for (int value = -96; value <= 96; value += 10) {
            box(level, -1, 101, value, 1, 101, value + 4, Blocks.YELLOW_CONCRETE);
            box(level, value, 101, -1, value + 4, 101, 1, Blocks.YELLOW_CONCRETE);
        }
        // Each call makes a hollow building from the given corners and height; see cityBuilding.
        cityBuilding(level, -96, 18, -58, 62, 18, Blocks.BRICKS, Blocks.ORANGE_CONCRETE);
        cityBuilding(level, -94, -88, -56, -28, 13, Blocks.DEEPSLATE_BRICKS, Blocks.MAGENTA_CONCRETE);
        cityBuilding(level, 58, 18, 96, 72, 21, Blocks.BLACK_CONCRETE, Blocks.CYAN_CONCRETE);
        cityBuilding(level, 56, -92, 96, -30, 16, Blocks.GRAY_CONCRETE, Blocks.RED_CONCRETE);

        shell(level, -30, 100, 28, 30, 116, 83, Blocks.POLISHED_DEEPSLATE, Blocks.AIR);
        wall(level, -27, 104, 27, 27, 114, Blocks.RED_CONCRETE);
        box(level, -22, 101, 40, 22, 103, 76, Blocks.BLACK_CONCRETE);
        wall(level, -19, 104, 74, 19, 113, Blocks.ORANGE_STAINED_GLASS);
        for (int x = -16; x <= 16; x += 8) {
            set(level, new BlockPos(x, 104, 59), modBlock("studio_speaker"));
            set(level, new BlockPos(x, 114, 72), Blocks.REDSTONE_LAMP);
        }

        shell(level, -96, 100, -14, -52, 111, 14, Blocks.DARK_OAK_PLANKS, Blocks.AIR);
        wall(level, -92, 103, 15, -56, 108, Blocks.ORANGE_STAINED_GLASS);
        for (int x = -88; x <= -60; x += 7) {
            set(level, new BlockPos(x, 101, 4), modBlock("cafe_counter"));
            set(level, new BlockPos(x, 101, -6), modBlock("round_table"));
            set(level, new BlockPos(x + 2, 101, -6), modBlock("dining_chair"));
        }

        shell(level, 54, 100, -15, 96, 111, 14, Blocks.BRICKS, Blocks.AIR);
        for (int x = 60; x <= 88; x += 7) {
            set(level, new BlockPos(x, 101, 8), Blocks.JUKEBOX);
            set(level, new BlockPos(x, 101, -7), modBlock("music_bookshelf"));
        }

        // The sign colours alternate because z / 8 truncates toward zero. For z = -84 the quotient
        // is -10, remainder 0, which gives cyan; for z = -76 it is -9, remainder -1, which gives
        // magenta.
        for (int z = -84; z <= -30; z += 8) {
            set(level, new BlockPos(-48, 105, z), (z / 8) % 2 == 0 ? Blocks.CYAN_STAINED_GLASS : Blocks.MAGENTA_STAINED_GLASS);
            set(level, new BlockPos(-47, 105, z), Blocks.SEA_LANTERN);
        }
        for (int z = -77; z <= -39; z += 9) {
            set(level, new BlockPos(47, 101, z), modBlock("arcade_cabinet"));
        }
        // An iron gantry spans x -58..58 at y 116..118, with end rods on top every 9 blocks.
        box(level, -58, 116, -42, 58, 118, -36, Blocks.IRON_BLOCK);
        for (int x = -54; x <= 54; x += 9) {
            set(level, new BlockPos(x, 119, -39), Blocks.END_ROD);
        }
        arch(level, 0, -98, Blocks.ORANGE_CONCRETE, Blocks.COPPER_BULB);
    }

    /**
     * Wonderland layout: a multicoloured island and rings, a castle with three towers, a
     * ferris-wheel shape, a carousel, a circus tent, a hedge field, arcade cabinets and a lit
     * avenue.
     */
    private static void buildWonderlandDaltevel(ServerLevel level) {
        organicIsland(level, Blocks.SMOOTH_QUARTZ, Blocks.PINK_CONCRETE, Blocks.CYAN_CONCRETE, Blocks.YELLOW_CONCRETE, 2);
        for (int radius = 96; radius >= 12; radius -= 12) {
            // radius / 12 runs from 8 down to 1, so colours repeat every four rings: 96 pink, 84
            // lime, 72 cyan, 60 yellow, and so on.
            Block block = switch (Math.floorMod(radius / 12, 4)) {
                case 0 -> Blocks.PINK_CONCRETE;
                case 1 -> Blocks.YELLOW_CONCRETE;
                case 2 -> Blocks.CYAN_CONCRETE;
                default -> Blocks.LIME_CONCRETE;
            };
            ring(level, 0, 0, radius, 101, block);
        }
        avenue(level, -5, 5, -100, 88, Blocks.WHITE_CONCRETE);

        // The castle hall is a hollow purple block flanked by two towers, with a third tower
        // behind it. Inside are a yellow platform and a magenta backdrop.
        shell(level, -30, 100, 33, 30, 117, 88, Blocks.PURPLE_CONCRETE, Blocks.AIR);
        castleTower(level, -35, 58, Blocks.PINK_CONCRETE);
        castleTower(level, 35, 58, Blocks.CYAN_CONCRETE);
        castleTower(level, 0, 86, Blocks.YELLOW_CONCRETE);
        box(level, -18, 101, 43, 18, 104, 76, Blocks.YELLOW_CONCRETE);
        wall(level, -16, 105, 74, 16, 116, Blocks.MAGENTA_CONCRETE);
        for (int x = -14; x <= 14; x += 7) {
            set(level, new BlockPos(x, 105, 60), modBlock("studio_speaker"));
        }

        // Two concentric vertical rings in the plane z = -12 around (-70, 122), held up by a
        // pillar that starts at ground level, y 100.
        verticalRing(level, -70, 122, -12, 27, Blocks.PINK_STAINED_GLASS);
        verticalRing(level, -70, 122, -12, 20, Blocks.LIGHT_BLUE_STAINED_GLASS);
        column(level, -70, 100, 122, -12, Blocks.QUARTZ_PILLAR);
        // Eight cabins sit every 45 degrees on the outer ring. At 0 degrees the centre is (-43,
        // 122), giving a box spanning x -45..-41, y 121..124, z -14..-10, with a lantern on its
        // front at z -9.
        for (int degrees = 0; degrees < 360; degrees += 45) {
            double radians = Math.toRadians(degrees);
            int x = -70 + (int) Math.round(Math.cos(radians) * 27);
            int y = 122 + (int) Math.round(Math.sin(radians) * 27);
            box(level, x - 2, y - 1, -14, x + 2, y + 2, -10, degrees % 90 == 0 ? Blocks.YELLOW_CONCRETE : Blocks.CYAN_CONCRETE);
            set(level, new BlockPos(x, y, -9), Blocks.SEA_LANTERN);
        }

        // Carousel at (70, -10): a base disc, then rings at radius 22, 18, 14, 10 and 6, each one
        // block higher, from y 102 to y 106.
        circleFloor(level, 70, -10, 25, 101, Blocks.WHITE_CONCRETE);
        for (int radius = 22; radius >= 5; radius -= 4) {
            ring(level, 70, -10, radius, 102 + ((22 - radius) / 4), radius % 8 == 0 ? Blocks.MAGENTA_CONCRETE : Blocks.YELLOW_CONCRETE);
        }
        column(level, 70, 102, 119, -10, Blocks.QUARTZ_PILLAR);
        // Twelve poles stand on a circle of radius 16. The chair placed after each pole replaces
        // the pole's lowest block.
        for (int degrees = 0; degrees < 360; degrees += 30) {
            double radians = Math.toRadians(degrees);
            int x = 70 + (int) Math.round(Math.cos(radians) * 16);
            int z = -10 + (int) Math.round(Math.sin(radians) * 16);
            column(level, x, 102, 110, z, Blocks.STRIPPED_CHERRY_LOG);
            set(level, new BlockPos(x, 102, z), modBlock("dining_chair"));
        }

        // Circus tent centred at (0, -70); see circusTent.
        circusTent(level, 0, -70);
        for (int x = 46; x <= 94; x += 5) {
            for (int z = -92; z <= -47; z += 5) {
                // Hedges go on a 5-block grid wherever 3x + 5z is divisible by 4. For example, x
                // 56, z -92 gives -292, which qualifies.
                if (Math.floorMod((x * 3) + (z * 5), 4) == 0) {
                    column(level, x, 101, 104, z, Blocks.LIME_WOOL);
                }
            }
        }

        for (int x = -93; x <= -49; x += 9) {
            set(level, new BlockPos(x, 101, -72), modBlock("arcade_cabinet"));
        }
        // Light posts on both sides of the avenue every 9 blocks from z -88 to z 24, each a fence
        // column capped at y 108.
        for (int z = -88; z <= 24; z += 9) {
            column(level, -9, 101, 107, z, Blocks.CHERRY_FENCE);
            column(level, 9, 101, 107, z, Blocks.CHERRY_FENCE);
            set(level, new BlockPos(-9, 108, z), Blocks.OCHRE_FROGLIGHT);
            set(level, new BlockPos(9, 108, z), Blocks.PEARLESCENT_FROGLIGHT);
        }
        arch(level, 0, -101, Blocks.MAGENTA_CONCRETE, Blocks.OCHRE_FROGLIGHT);
    }

    /**
     * Default layout: a central disc island and four smaller floating islands at different
     * heights, each holding a glass room and joined to the centre by gapped bridges, plus
     * scattered glass panels and a stack of widening rings.
     */
    private static void buildEmptyDaltevel(ServerLevel level) {
        floatingIsland(level, 0, 0, 48, 100, Blocks.SMOOTH_QUARTZ);
        int[][] islands = new int[][]{
                {-72, -62, 17, 105},
                {-70, 64, 20, 109},
                {70, -63, 19, 112},
                {73, 66, 22, 107}
        };
        for (int[] island : islands) {
            // The surface depends on the parity of x + z. The first two islands (sums -134 and -6)
            // get light grey concrete and the last two (sums 7 and 139) get quartz.
            floatingIsland(level, island[0], island[1], island[2], island[3], (island[0] + island[1]) % 2 == 0 ? Blocks.LIGHT_GRAY_CONCRETE : Blocks.SMOOTH_QUARTZ);
        }

        // A hollow hall on the central island with a glass front at z 13, a black floor, a jukebox
        // flanked by speakers, and lamps along its front.
        shell(level, -30, 100, 14, 30, 115, 44, Blocks.WHITE_CONCRETE, Blocks.AIR);
        wall(level, -27, 104, 13, 27, 113, Blocks.LIGHT_BLUE_STAINED_GLASS);
        box(level, -18, 101, 24, 18, 101, 38, Blocks.BLACK_CONCRETE);
        set(level, new BlockPos(0, 102, 31), Blocks.JUKEBOX);
        set(level, new BlockPos(-8, 102, 31), modBlock("studio_speaker"));
        set(level, new BlockPos(8, 102, 31), modBlock("studio_speaker"));
        for (int x = -22; x <= 22; x += 11) {
            set(level, new BlockPos(x, 102, 20), modBlock("floor_lamp"));
        }

        fragmentedRoom(level, -72, -62, 106, Blocks.BLUE_STAINED_GLASS);
        fragmentedRoom(level, -70, 64, 110, Blocks.PURPLE_STAINED_GLASS);
        fragmentedRoom(level, 70, -63, 113, Blocks.GRAY_STAINED_GLASS);
        fragmentedRoom(level, 73, 66, 108, Blocks.PINK_STAINED_GLASS);
        // Bridges start 42 blocks out along the diagonals of the central island at y 102 and rise
        // or fall to each island's height.
        fragmentedBridge(level, -42, -42, -62, -62, 102, 105);
        fragmentedBridge(level, -42, 42, -60, 62, 102, 109);
        fragmentedBridge(level, 42, -42, 61, -62, 102, 112);
        fragmentedBridge(level, 42, 42, 65, 64, 102, 107);

        // Eighteen glass panels are scattered by multiplying the index by fixed steps modulo each
        // range: index 0 lands at (-88, 118, -90) and index 1 at (-51, 131, -29). Every third
        // panel is tinted glass.
        for (int index = 0; index < 18; index++) {
            int x = -88 + Math.floorMod(index * 37, 176);
            int z = -90 + Math.floorMod(index * 61, 180);
            int y = 118 + Math.floorMod(index * 13, 28);
            box(level, x, y, z, x + 5, y + 3, z, index % 3 == 0 ? Blocks.TINTED_GLASS : Blocks.LIGHT_BLUE_STAINED_GLASS);
            set(level, new BlockPos(x + 2, y + 1, z), Blocks.END_ROD);
        }
        // Rings sit at y 101, 105, ..., 129 with radius 9 + (y - 101) / 2, widening from 9 to 23
        // as they rise.
        for (int y = 101; y <= 132; y += 4) {
            int radius = 9 + ((y - 101) / 2);
            ring(level, 0, -1, radius, y, y % 8 == 0 ? Blocks.BLACK_CONCRETE : Blocks.WHITE_CONCRETE);
        }
    }

    /**
     * Fills the rounded-square footprint column by column: the surface at islandSurfaceY, two
     * subsurface layers below it and three foundation layers below those, six blocks thick in
     * total. Accent blocks replace the surface wherever 13x + 19z is divisible by 41, which
     * scatters them across the island.
     */
    private static void organicIsland(ServerLevel level, Block foundation, Block subsurface, Block surface, Block accent, int variation) {
        for (int x = -ISLAND_RADIUS; x <= ISLAND_RADIUS; x++) {
            for (int z = -ISLAND_RADIUS; z <= ISLAND_RADIUS; z++) {
                if (insideRoundedIsland(x, z)) {
                    int y = islandSurfaceY(x, z, variation);
                    for (int foundationY = y - 5; foundationY <= y - 3; foundationY++) {
                        set(level, new BlockPos(x, foundationY, z), foundation);
                    }
                    set(level, new BlockPos(x, y - 2, z), subsurface);
                    set(level, new BlockPos(x, y - 1, z), subsurface);
                    set(level, new BlockPos(x, y, z), Math.floorMod((x * 13) + (z * 19), 41) == 0 ? accent : surface);
                }
            }
        }
    }

    /**
     * Tests whether (x, z) lies inside a square of half-width 103 with corners rounded at radius
     * 14 and a wavy rim. Inside the inner square (|x| and |z| up to 89) the distance is 0, and the
     * wave never goes below -2, so such points always pass.
     */
    private static boolean insideRoundedIsland(int x, int z) {
        int innerEdge = ISLAND_RADIUS - CORNER_RADIUS;
        // Distance past the inner square on each axis. Both are 0 away from the edges, only one is
        // non-zero along a straight side, and both are non-zero near a corner.
        int cornerX = Math.max(0, Math.abs(x) - innerEdge);
        int cornerZ = Math.max(0, Math.abs(z) - innerEdge);
        double angle = Math.atan2(z, x);
        // Adds an angle-dependent wobble between -2 and 2. Example: x 103, z 0 gives angle 0, wave
        // 0.75 and distance 14, so 14 <= 14.75 and the point is inside. x = z = 103 gives a
        // distance of about 19.8 and is outside.
        double edgeWave = Math.sin(angle * 5.0D) * 1.25D + Math.cos(angle * 9.0D) * 0.75D;
        return Math.sqrt((cornerX * cornerX) + (cornerZ * cornerZ)) <= CORNER_RADIUS + edgeWave;
    }

    /**
     * The surface is y 100, lowered past FLAT_EDGE by up to variation blocks. With variation 3 at
     * x 103 the drop is min(3, 103 - 101) = 2, so y = 98. A variation of 0 or less keeps the
     * island flat.
     */
    private static int islandSurfaceY(int x, int z, int variation) {
        if (variation <= 0) {
            return 100;
        }
        int edge = Math.max(Math.abs(x), Math.abs(z));
        return 100 - Math.min(variation, Math.max(0, edge - FLAT_EDGE));
    }

    /**
     * Draws a disc centred at (centerX, centerZ) with its top at y and an underside that is
     * deepest at the centre and thins toward the rim.
     */
    private static void floatingIsland(ServerLevel level, int centerX, int centerZ, int radius, int y, Block surface) {
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                int distanceSquared = (x * x) + (z * z);
                if (distanceSquared <= radius * radius) {
                    // Depth under the surface runs from 8 at the centre down to 2 at the rim, in
                    // integer steps. The cast applies before the multiplication, so for radius 48
                    // at distance 24 the reduction is 24 * 6 / 48 = 3 and the depth is 5. max(1,
                    // radius) avoids division by zero for radius 0.
                    int depth = Math.max(2, 8 - (int) Math.sqrt(distanceSquared) * 6 / Math.max(1, radius));
                    // The two layers just under the surface are concrete and deeper layers are
                    // stone.
                    for (int dy = 1; dy <= depth; dy++) {
                        set(level, new BlockPos(centerX + x, y - dy, centerZ + z), dy <= 2 ? Blocks.LIGHT_GRAY_CONCRETE : Blocks.STONE);
                    }
                    set(level, new BlockPos(centerX + x, y, centerZ + z), surface);
                }
            }
        }
    }

    /**
     * Hollow building from y 100 to y 100 + height, with interior floors every 5 blocks starting
     * at 104, two window rows and an accent band on the minZ face, and lamps one block above the
     * roof.
     */
    private static void cityBuilding(ServerLevel level, int minX, int minZ, int maxX, int maxZ, int height, Block wall, Block accent) {
        shell(level, minX, 100, minZ, maxX, 100 + height, maxZ, wall, Blocks.AIR);
        // Floors stop below the roof: for height 18 they are at 104, 109 and 114.
        for (int y = 104; y < 100 + height; y += 5) {
            box(level, minX + 2, y, minZ + 2, maxX - 2, y, maxZ - 2, Blocks.SMOOTH_STONE);
        }
        for (int x = minX + 4; x <= maxX - 4; x += 7) {
            box(level, x, 104, minZ, x + 3, 107, minZ, Blocks.CYAN_STAINED_GLASS);
            box(level, x, 110, minZ, x + 3, 113, minZ, Blocks.ORANGE_STAINED_GLASS);
        }
        // The accent band covers y 101..103 along the whole minZ face, below both window rows.
        box(level, minX, 101, minZ, maxX, 103, minZ, accent);
        for (int x = minX + 3; x <= maxX - 3; x += 8) {
            set(level, new BlockPos(x, 101 + height, minZ + 3), Blocks.REDSTONE_LAMP);
        }
    }

    /**
     * Glass room of 25 by 19 blocks around the centre, with a white floor set inside the glass
     * floor and four pieces of furniture on top.
     */
    private static void fragmentedRoom(ServerLevel level, int centerX, int centerZ, int floorY, Block glass) {
        shell(level, centerX - 12, floorY, centerZ - 9, centerX + 12, floorY + 8, centerZ + 9, glass, Blocks.AIR);
        box(level, centerX - 10, floorY, centerZ - 7, centerX + 10, floorY, centerZ + 7, Blocks.WHITE_CONCRETE);
        set(level, new BlockPos(centerX - 5, floorY + 1, centerZ), modBlock("daltevel_bed"));
        set(level, new BlockPos(centerX + 5, floorY + 1, centerZ), modBlock("daltevel_tv"));
        set(level, new BlockPos(centerX, floorY + 1, centerZ - 5), modBlock("round_table"));
        set(level, new BlockPos(centerX + 2, floorY + 1, centerZ - 5), modBlock("dining_chair"));
    }

    /**
     * Straight line from (fromX, fromY, fromZ) to (toX, toY, toZ), one block per unit of the
     * longer horizontal axis, with height interpolated along the way. A slab is also placed one
     * block toward +x at each step.
     */
    private static void fragmentedBridge(ServerLevel level, int fromX, int fromZ, int toX, int toZ, int fromY, int toY) {
        int steps = Math.max(Math.abs(toX - fromX), Math.abs(toZ - fromZ));
        for (int step = 0; step <= steps; step++) {
            // max(1, steps) keeps progress at 0 when both ends share x and z, rather than 0 / 0.0
            // producing NaN.
            double progress = step / (double) Math.max(1, steps);
            int x = (int) Math.round(fromX + ((toX - fromX) * progress));
            int z = (int) Math.round(fromZ + ((toZ - fromZ) * progress));
            int y = (int) Math.round(fromY + ((toY - fromY) * progress));
            // Gaps appear at steps 7, 16, 25 and so on. The first bridge has 20 steps, so its gaps
            // are at steps 7 and 16.
            if (step % 9 == 7) {
                continue;
            }
            set(level, new BlockPos(x, y, z), step % 4 == 0 ? Blocks.LIGHT_BLUE_STAINED_GLASS : Blocks.SMOOTH_QUARTZ);
            set(level, new BlockPos(x + 1, y, z), Blocks.SMOOTH_QUARTZ_SLAB);
        }
    }

    /**
     * Hollow tower 17 blocks square from y 100 to y 124, ringed one block outside at y 125 by
     * blocks every 3 blocks, with a doorway 5 blocks wide in its minZ face.
     */
    private static void castleTower(ServerLevel level, int x, int z, Block color) {
        shell(level, x - 8, 100, z - 8, x + 8, 124, z + 8, color, Blocks.AIR);
        for (int offset = -9; offset <= 9; offset += 3) {
            set(level, new BlockPos(x + offset, 125, z - 9), Blocks.YELLOW_CONCRETE);
            set(level, new BlockPos(x + offset, 125, z + 9), Blocks.YELLOW_CONCRETE);
            set(level, new BlockPos(x - 9, 125, z + offset), Blocks.CYAN_CONCRETE);
            set(level, new BlockPos(x + 9, 125, z + offset), Blocks.PINK_CONCRETE);
        }
        box(level, x - 2, 101, z - 8, x + 2, 105, z - 8, Blocks.AIR);
    }

    /**
     * Stepped cone: wool rings from radius 26 at y 102 up to radius 2 at y 114, red where the
     * radius is divisible by 4, around a centre pole, with a purple block inside.
     */
    private static void circusTent(ServerLevel level, int centerX, int centerZ) {
        circleFloor(level, centerX, centerZ, 27, 101, Blocks.WHITE_CONCRETE);
        for (int radius = 26; radius >= 2; radius -= 2) {
            int y = 102 + ((26 - radius) / 2);
            ring(level, centerX, centerZ, radius, y, radius % 4 == 0 ? Blocks.RED_WOOL : Blocks.WHITE_WOOL);
        }
        column(level, centerX, 102, 118, centerZ, Blocks.SPRUCE_FENCE);
        box(level, centerX - 7, 102, centerZ - 3, centerX + 7, 104, centerZ + 8, Blocks.PURPLE_CONCRETE);
    }

    /**
     * Gateway with two posts 16 blocks apart from y 101 to y 113 and a lintel at y 114. Lights go
     * where x is a multiple of 3, which for centerX 0 means x -6, -3, 0, 3 and 6.
     */
    private static void arch(ServerLevel level, int centerX, int z, Block color, Block light) {
        for (int y = 101; y <= 113; y++) {
            set(level, new BlockPos(centerX - 8, y, z), color);
            set(level, new BlockPos(centerX + 8, y, z), color);
        }
        for (int x = centerX - 8; x <= centerX + 8; x++) {
            set(level, new BlockPos(x, 114, z), x % 3 == 0 ? light : color);
        }
    }

    /**
     * Trunk from y 100 to y 106 and a canopy from y 105 to y 109. Each canopy layer is a 7 by 7
     * square (9 by 9 at y 107) whose corners are clipped by the |dx| + |dz| test.
     */
    private static void cherryTree(ServerLevel level, int x, int z) {
        column(level, x, 100, 106, z, Blocks.CHERRY_LOG);
        for (int y = 105; y <= 109; y++) {
            int radius = y == 107 ? 4 : 3;
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    // For radius 3 the limit is 5, so only the four corner blocks (sum 6) are
                    // dropped. For radius 4 the limit is 6, which drops the corner blocks whose
                    // sum is 7 or 8.
                    if (Math.abs(dx) + Math.abs(dz) <= radius + 2) {
                        set(level, new BlockPos(x + dx, y, z + dz), Blocks.CHERRY_LEAVES);
                    }
                }
            }
        }
        set(level, new BlockPos(x + 2, 101, z + 1), Blocks.PINK_PETALS);
    }

    /**
     * Places each zone's fixed set of residents. ensureNpc skips any that are already present, so
     * repeated calls do not duplicate them.
     */
    private static void spawnResidents(ServerLevel level, String zone) {
        switch (zone) {
            case "school" -> {
                ensureNpc(level, DaltevelEntities.MIKU.get(), "miku", new BlockPos(0, 105, -52));
                ensureNpc(level, DaltevelEntities.ICHIKA.get(), "ichika", new BlockPos(-12, 105, -49));
                ensureNpc(level, DaltevelEntities.SAKI.get(), "saki", new BlockPos(-4, 105, -49));
                ensureNpc(level, DaltevelEntities.HONAMI.get(), "honami", new BlockPos(4, 105, -49));
                ensureNpc(level, DaltevelEntities.SHIHO.get(), "shiho", new BlockPos(12, 105, -49));
            }
            case "stage" -> {
                ensureNpc(level, DaltevelEntities.MIKU.get(), "miku", new BlockPos(0, 105, 50));
                ensureNpc(level, DaltevelEntities.RIN.get(), "rin", new BlockPos(9, 105, 50));
                ensureNpc(level, DaltevelEntities.MINORI.get(), "minori", new BlockPos(-14, 105, 57));
                ensureNpc(level, DaltevelEntities.HARUKA.get(), "haruka", new BlockPos(-5, 105, 57));
                ensureNpc(level, DaltevelEntities.AIRI.get(), "airi", new BlockPos(5, 105, 57));
                ensureNpc(level, DaltevelEntities.SHIZUKU.get(), "shizuku", new BlockPos(14, 105, 57));
            }
            case "street" -> {
                ensureNpc(level, DaltevelEntities.MIKU.get(), "miku", new BlockPos(0, 104, 58));
                ensureNpc(level, DaltevelEntities.LEN.get(), "len", new BlockPos(9, 104, 58));
                ensureNpc(level, DaltevelEntities.MEIKO.get(), "meiko", new BlockPos(-9, 104, 58));
                ensureNpc(level, DaltevelEntities.KOHANE.get(), "kohane", new BlockPos(-14, 104, 66));
                ensureNpc(level, DaltevelEntities.AN.get(), "an", new BlockPos(-5, 104, 66));
                ensureNpc(level, DaltevelEntities.AKITO.get(), "akito", new BlockPos(5, 104, 66));
                ensureNpc(level, DaltevelEntities.TOYA.get(), "toya", new BlockPos(14, 104, 66));
            }
            case "wonderland" -> {
                ensureNpc(level, DaltevelEntities.MIKU.get(), "miku", new BlockPos(0, 106, 61));
                ensureNpc(level, DaltevelEntities.KAITO.get(), "kaito", new BlockPos(9, 106, 61));
                ensureNpc(level, DaltevelEntities.TSUKASA.get(), "tsukasa", new BlockPos(-14, 106, 68));
                ensureNpc(level, DaltevelEntities.EMU.get(), "emu", new BlockPos(-5, 106, 68));
                ensureNpc(level, DaltevelEntities.NENE.get(), "nene", new BlockPos(5, 106, 68));
                ensureNpc(level, DaltevelEntities.RUI.get(), "rui", new BlockPos(14, 106, 68));
            }
            default -> {
                ensureNpc(level, DaltevelEntities.MIKU.get(), "miku", new BlockPos(0, 102, 31));
                ensureNpc(level, DaltevelEntities.KANADE.get(), "kanade", new BlockPos(-14, 102, 36));
                ensureNpc(level, DaltevelEntities.MAFUYU.get(), "mafuyu", new BlockPos(-5, 102, 36));
                ensureNpc(level, DaltevelEntities.ENA.get(), "ena", new BlockPos(5, 102, 36));
                ensureNpc(level, DaltevelEntities.MIZUKI.get(), "mizuki", new BlockPos(14, 102, 36));
            }
        }
    }

    /**
     * Spawns one resident at the centre of position unless one with the same profile id already
     * exists in a box covering x and z -108..108 and y 80..170.
     */
    private static void ensureNpc(ServerLevel level, EntityType<DaltevelNpc> type, String id, BlockPos position) {
        boolean present = level.getEntitiesOfClass(DaltevelNpc.class, new AABB(-108, 80, -108, 108, 170, 108)).stream().anyMatch(candidate -> candidate.profile().id().equals(id));
        if (present) {
            return;
        }
        // create may return null, in which case nothing is spawned.
        DaltevelNpc npc = type.create(level);
        if (npc == null) {
            return;
        }
        // Yaw 180 faces the resident toward negative z, and the 0.5 offsets centre it on the
        // block.
        npc.moveTo(position.getX() + 0.5D, position.getY(), position.getZ() + 0.5D, 180.0F, 0.0F);
        level.addFreshEntity(npc);
    }

    /**
     * Sends one burst of zone-themed particles. The arguments are position, count, spread on each
     * axis, then speed.
     */
    private static void atmosphere(ServerLevel level, String zone) {
        switch (zone) {
            case "school" -> level.sendParticles(ParticleTypes.CHERRY_LEAVES, 0.5D, 113.0D, -12.0D, 80, 75.0D, 8.0D, 70.0D, 0.01D);
            case "stage" -> level.sendParticles(ParticleTypes.END_ROD, 0.5D, 113.0D, 45.0D, 50, 35.0D, 10.0D, 28.0D, 0.02D);
            case "street" -> level.sendParticles(ParticleTypes.ELECTRIC_SPARK, 0.5D, 109.0D, 0.5D, 45, 70.0D, 8.0D, 70.0D, 0.02D);
            case "wonderland" -> level.sendParticles(ParticleTypes.FIREWORK, 0.5D, 122.0D, 35.0D, 45, 65.0D, 18.0D, 60.0D, 0.03D);
            default -> level.sendParticles(ParticleTypes.REVERSE_PORTAL, 0.5D, 116.0D, 0.5D, 65, 82.0D, 22.0D, 82.0D, 0.01D);
        }
    }

    /**
     * Looks up a block registered by path under the daltevel namespace.
     */
    private static Block modBlock(String id) {
        return BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("daltevel", id));
    }

    /**
     * Draws a solid box of wall, then, when every span is above 2 (at least 4 blocks on each
     * axis), refills the interior with inside, which leaves one-block walls.
     */
    private static void shell(ServerLevel level, int minX, int minY, int minZ, int maxX, int maxY, int maxZ, Block wall, Block inside) {
        box(level, minX, minY, minZ, maxX, maxY, maxZ, wall);
        if (maxX - minX > 2 && maxY - minY > 2 && maxZ - minZ > 2) {
            box(level, minX + 1, minY + 1, minZ + 1, maxX - 1, maxY - 1, maxZ - 1, inside);
        }
    }

    /**
     * Outline of a rectangle at height y; the corner blocks are set twice.
     */
    private static void fenceRectangle(ServerLevel level, int minX, int y, int minZ, int maxX, int maxZ, Block block) {
        for (int x = minX; x <= maxX; x++) {
            set(level, new BlockPos(x, y, minZ), block);
            set(level, new BlockPos(x, y, maxZ), block);
        }
        for (int z = minZ; z <= maxZ; z++) {
            set(level, new BlockPos(minX, y, z), block);
            set(level, new BlockPos(maxX, y, z), block);
        }
    }

    /**
     * Circle in the XY plane at fixed z, sampled every 5 degrees for 72 placements.
     */
    private static void verticalRing(ServerLevel level, int centerX, int centerY, int z, int radius, Block block) {
        for (int degrees = 0; degrees < 360; degrees += 5) {
            double radians = Math.toRadians(degrees);
            int x = centerX + (int) Math.round(Math.cos(radians) * radius);
            int y = centerY + (int) Math.round(Math.sin(radians) * radius);
            set(level, new BlockPos(x, y, z), block);
        }
    }

    /**
     * Filled disc using a squared-distance test, so radius 0 sets only the centre.
     */
    private static void circleFloor(ServerLevel level, int centerX, int centerZ, int radius, int y, Block block) {
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                if (x * x + z * z <= radius * radius) {
                    set(level, new BlockPos(centerX + x, y, centerZ + z), block);
                }
            }
        }
    }

    /**
     * Circle outline in the XZ plane at fixed y, sampled every 2 degrees for 180 placements. At
     * small radii the same block is set several times.
     */
    private static void ring(ServerLevel level, int centerX, int centerZ, int radius, int y, Block block) {
        for (int degrees = 0; degrees < 360; degrees += 2) {
            double radians = Math.toRadians(degrees);
            int x = centerX + (int) Math.round(Math.cos(radians) * radius);
            int z = centerZ + (int) Math.round(Math.sin(radians) * radius);
            set(level, new BlockPos(x, y, z), block);
        }
    }

    /**
     * Flat strip at the default ground level, y 100.
     */
    private static void avenue(ServerLevel level, int minX, int maxX, int minZ, int maxZ, Block block) {
        avenue(level, minX, maxX, minZ, maxZ, block, 100);
    }

    private static void avenue(ServerLevel level, int minX, int maxX, int minZ, int maxZ, Block block, int y) {
        box(level, minX, y, minZ, maxX, y, maxZ, block);
    }

    private static void wall(ServerLevel level, int minX, int minY, int z, int maxX, int maxY, Block block) {
        box(level, minX, minY, z, maxX, maxY, z, block);
    }

    private static void column(ServerLevel level, int x, int minY, int maxY, int z, Block block) {
        box(level, x, minY, z, x, maxY, z, block);
    }

    /**
     * Fills every block between the corners inclusively. Each axis is normalised with min and max,
     * so the order of the corners does not matter.
     */
    private static void box(ServerLevel level, int minX, int minY, int minZ, int maxX, int maxY, int maxZ, Block block) {
        for (int x = Math.min(minX, maxX); x <= Math.max(minX, maxX); x++) {
            for (int y = Math.min(minY, maxY); y <= Math.max(minY, maxY); y++) {
                for (int z = Math.min(minZ, maxZ); z <= Math.max(minZ, maxZ); z++) {
                    set(level, new BlockPos(x, y, z), block);
                }
            }
        }
    }

    private static void set(ServerLevel level, BlockPos position, Block block) {
        // Flag 2 sends the change to clients without triggering neighbour updates.
        level.setBlock(position, block.defaultBlockState(), 2);
    }

    /**
     * Places a block only into air, so evolution decorations never replace existing structures.
     */
    private static void setIfAir(ServerLevel level, BlockPos position, Block block) {
        if (level.getBlockState(position).isAir()) {
            set(level, position, block);
        }
    }

    private static void columnIfAir(ServerLevel level, int x, int minY, int maxY, int z, Block block) {
        for (int y = minY; y <= maxY; y++) {
            setIfAir(level, new BlockPos(x, y, z), block);
        }
    }
}
