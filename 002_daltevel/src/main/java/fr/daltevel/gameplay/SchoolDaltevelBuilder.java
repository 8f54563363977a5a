/*
 * Builds a fixed school scene around a given centre and populates it with NPCs. build runs the
 * steps in a set order: courtyard floor, walls and lamps first, then the school building, the
 * stage, the garden, the NPCs, and finally a burst of cherry-leaf particles. Blocks are simply
 * overwritten, so repeated calls redraw the same layout, but NPCs spawn only when none are nearby.
 * Offsets are in blocks relative to center, with y 0 at the centre's level and the courtyard floor
 * one below.
 */
package fr.daltevel.gameplay;

import fr.daltevel.DaltevelEntities;
import fr.daltevel.entity.DaltevelNpc;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

/** Builds the school Daltevel (courtyard, school building, stage and garden) and spawns its NPCs. */
public final class SchoolDaltevelBuilder {
    private SchoolDaltevelBuilder() {
    }

    public static void build(ServerLevel level, BlockPos center) {
        buildCourtyard(level, center);
        buildSchool(level, center);
        buildLeoNeedStage(level, center);
        buildGarden(level, center);
        spawnLeoNeed(level, center);
        // Sends 120 particles spread up to 20, 4 and 14 blocks along x, y and z, around a point 7
        // above and 6 north of the centre, at speed 0.02.
        level.sendParticles(ParticleTypes.CHERRY_LEAVES, center.getX() + 0.5, center.getY() + 7, center.getZ() - 6, 120, 20, 4, 14, 0.02);
    }

    private static void buildCourtyard(ServerLevel level, BlockPos center) {
        for (int x = -25; x <= 25; x++) {
            for (int z = -24; z <= 24; z++) {
                // Cells with |x| at most 3 or z from -3 to 2 form a cross-shaped path, checkered
                // by (x + z) mod 4. The rest is grass, edged with smooth stone where |x| is 22 or
                // more or z is -21 or less. For example, (10, 0) is path and (10, -22) is smooth
                // stone.
                var floor = Math.abs(x) > 3 && (z < -3 || z > 2)
                        ? (Math.abs(x) < 22 && z > -21 ? Blocks.GRASS_BLOCK : Blocks.SMOOTH_STONE)
                        : (Math.floorMod(x + z, 4) == 0 ? Blocks.POLISHED_ANDESITE : Blocks.STONE_BRICKS);
                set(level, center.offset(x, -1, z), floor);
            }
        }
        for (int x = -25; x <= 25; x++) {
            set(level, center.offset(x, 0, -24), Blocks.POLISHED_ANDESITE);
            set(level, center.offset(x, 0, 24), Blocks.POLISHED_ANDESITE);
        }
        for (int z = -24; z <= 24; z++) {
            set(level, center.offset(-25, 0, z), Blocks.POLISHED_ANDESITE);
            set(level, center.offset(25, 0, z), Blocks.POLISHED_ANDESITE);
        }
        // Four lamps stand on each side at x = ±19; the garden's side trees at x = ±20, z = 4 sit
        // next to the z = 5 pair.
        for (int z : new int[] {-19, -11, -3, 5}) {
            lamp(level, center.offset(-19, 0, z));
            lamp(level, center.offset(19, 0, z));
        }
    }

    private static void buildSchool(ServerLevel level, BlockPos center) {
        // The building spans z 10 to 23 and x -22 to 22, with solid slabs at y 0, 4 and 8 and a
        // concrete roof at y 12.
        int front = 10;
        int back = 23;
        for (int x = -22; x <= 22; x++) {
            for (int z = front; z <= back; z++) {
                set(level, center.offset(x, 0, z), Blocks.SMOOTH_STONE);
                set(level, center.offset(x, 4, z), Blocks.SMOOTH_STONE);
                set(level, center.offset(x, 8, z), Blocks.SMOOTH_STONE);
                set(level, center.offset(x, 12, z), Blocks.LIGHT_GRAY_CONCRETE);
            }
        }
        for (int y = 1; y <= 11; y++) {
            for (int x = -22; x <= 22; x++) {
                var facade = facadeBlock(x, y);
                boolean entrance = Math.abs(x) <= 2 && y <= 3;
                // Leaves a five-wide, three-high doorway in the front wall only.
                if (!entrance) {
                    set(level, center.offset(x, y, front), facade);
                }
                set(level, center.offset(x, y, back), facade);
            }
            // Runs after the facade loop for each y, so the corner columns at x = ±22 end up white
            // even on the blue band rows.
            for (int z = front; z <= back; z++) {
                set(level, center.offset(-22, y, z), Blocks.WHITE_CONCRETE);
                set(level, center.offset(22, y, z), Blocks.WHITE_CONCRETE);
            }
        }
        for (int floorY : new int[] {1, 5, 9}) {
            for (int x = -18; x <= 18; x += 6) {
                set(level, center.offset(x, floorY, front + 1), Blocks.SEA_LANTERN);
            }
        }
        // Replaces the floor slabs at y 4 and 8 in these two columns, leaving a climbable shaft
        // between storeys; the roof at y 12 is left intact.
        for (int y = 1; y <= 11; y++) {
            set(level, center.offset(18, y, 20), Blocks.SCAFFOLDING);
            set(level, center.offset(19, y, 20), Blocks.SCAFFOLDING);
        }
        buildMusicRoom(level, center, front, back);
        buildClassroom(level, center, 4, front, back);
        buildRooftop(level, center);
    }

    private static Block facadeBlock(int x, int y) {
        boolean windowRow = y == 2 || y == 3 || y == 6 || y == 7 || y == 10 || y == 11;
        // Windows are three wide every six blocks: x = -20 gives floorMod 0 and is glass, while x
        // = -17 gives 3 and is wall. The |x| > 3 test keeps the middle solid above the entrance.
        boolean windowColumn = Math.floorMod(x + 20, 6) <= 2 && Math.abs(x) > 3;
        if (windowRow && windowColumn) {
            return Blocks.LIGHT_BLUE_STAINED_GLASS;
        }
        // Blue bands at y 4 and 8 line up with the inner floor slabs.
        return y == 4 || y == 8 ? Blocks.BLUE_CONCRETE : Blocks.WHITE_CONCRETE;
    }

    private static void buildMusicRoom(ServerLevel level, BlockPos center, int front, int back) {
        for (int z = front + 2; z <= back - 2; z++) {
            set(level, center.offset(-3, 1, z), Blocks.BLUE_CONCRETE);
        }
        for (int x = -19; x <= -6; x++) {
            set(level, center.offset(x, 1, back - 2), Blocks.OAK_PLANKS);
            // Note blocks land on the multiples of three: x = -18, -15, -12, -9 and -6.
            if (Math.floorMod(x, 3) == 0) {
                set(level, center.offset(x, 2, back - 2), Blocks.NOTE_BLOCK);
            }
        }
        set(level, center.offset(-12, 1, 16), Blocks.JUKEBOX);
        set(level, center.offset(-16, 1, 14), Blocks.NOTE_BLOCK);
        set(level, center.offset(-12, 1, 14), Blocks.NOTE_BLOCK);
        set(level, center.offset(-8, 1, 14), Blocks.NOTE_BLOCK);
        for (int x = -19; x <= -6; x += 4) {
            set(level, center.offset(x, 1, 19), Blocks.OAK_SLAB);
        }
        for (int x = -19; x <= -6; x += 3) {
            set(level, center.offset(x, 3, back - 1), Blocks.PEARLESCENT_FROGLIGHT);
        }
    }

    private static void buildClassroom(ServerLevel level, BlockPos center, int floorOffset, int front, int back) {
        // With floorOffset 4 this runs twice, for the slabs at y 4 and 8, placing furniture one
        // block above each.
        for (int floor = floorOffset; floor <= floorOffset + 4; floor += 4) {
            // Desk rows sit at z 13, 16 and 19, each with five two-wide pairs starting at x -15,
            // -9, -3, 3 and 9.
            for (int z = front + 3; z <= back - 3; z += 3) {
                for (int x = -15; x <= 12; x += 6) {
                    set(level, center.offset(x, floor + 1, z), Blocks.SPRUCE_SLAB);
                    set(level, center.offset(x + 1, floor + 1, z), Blocks.SPRUCE_SLAB);
                }
            }
            for (int x = -15; x <= 15; x++) {
                set(level, center.offset(x, floor + 1, back - 1), Blocks.GREEN_CONCRETE);
            }
        }
    }

    private static void buildRooftop(ServerLevel level, BlockPos center) {
        for (int x = -22; x <= 22; x++) {
            set(level, center.offset(x, 13, 10), Blocks.IRON_BARS);
            set(level, center.offset(x, 13, 23), Blocks.IRON_BARS);
        }
        for (int z = 10; z <= 23; z++) {
            set(level, center.offset(-22, 13, z), Blocks.IRON_BARS);
            set(level, center.offset(22, 13, z), Blocks.IRON_BARS);
        }
        // Raised pad at roof level inside the railing, with end rods on its four corners.
        for (int x = -4; x <= 4; x++) {
            for (int z = 14; z <= 19; z++) {
                set(level, center.offset(x, 13, z), Blocks.BLUE_CONCRETE);
            }
        }
        for (int x : new int[] {-4, 4}) {
            set(level, center.offset(x, 14, 14), Blocks.END_ROD);
            set(level, center.offset(x, 14, 19), Blocks.END_ROD);
        }
    }

    private static void buildLeoNeedStage(ServerLevel level, BlockPos center) {
        for (int x = -10; x <= 10; x++) {
            for (int z = -4; z <= 5; z++) {
                set(level, center.offset(x, 0, z), Blocks.OAK_PLANKS);
            }
        }
        for (int x = -10; x <= 10; x++) {
            for (int y = 1; y <= 6; y++) {
                // Sea lanterns form diagonal stripes where (x + y) mod 5 is 0; other cells form
                // two-wide blue and white stripes. For x = -10, y = 1 the two tests give 1 and 2,
                // so the cell is white.
                var backdrop = Math.floorMod(x + y, 5) == 0
                        ? Blocks.SEA_LANTERN
                        : Math.floorMod(x, 4) < 2 ? Blocks.BLUE_CONCRETE : Blocks.WHITE_CONCRETE;
                set(level, center.offset(x, y, 6), backdrop);
            }
        }
        for (int x : new int[] {-8, -4, 0, 4, 8}) {
            set(level, center.offset(x, 1, 1), Blocks.NOTE_BLOCK);
        }
        set(level, center.offset(-6, 1, 3), Blocks.JUKEBOX);
        set(level, center.offset(6, 1, 3), Blocks.JUKEBOX);
        // Three rows of eight seats stand at z -8, -11 and -14, in front of the stage.
        for (int row = 0; row < 3; row++) {
            for (int x = -14; x <= 14; x += 4) {
                set(level, center.offset(x, 0, -8 - row * 3), Blocks.SPRUCE_SLAB);
            }
        }
    }

    private static void buildGarden(ServerLevel level, BlockPos center) {
        int[][] trees = {{-18, -17}, {-11, -17}, {11, -17}, {18, -17}, {-20, 4}, {20, 4}};
        for (int[] tree : trees) {
            cherryTree(level, center.offset(tree[0], 0, tree[1]));
        }
        for (int x = -22; x <= 22; x += 2) {
            set(level, center.offset(x, 0, -22), Blocks.PINK_PETALS);
        }
        for (int z = -20; z <= 7; z += 3) {
            set(level, center.offset(-23, 0, z), Blocks.FLOWERING_AZALEA);
            set(level, center.offset(23, 0, z), Blocks.FLOWERING_AZALEA);
        }
    }

    private static void cherryTree(ServerLevel level, BlockPos root) {
        for (int y = 0; y <= 5; y++) {
            set(level, root.offset(0, y, 0), Blocks.CHERRY_LOG);
        }
        for (int y = 4; y <= 7; y++) {
            // The canopy radius is 2, 3, 3, 2 for y 4 to 7, trimmed to a diamond where |x| + |z|
            // is at most radius + 1. The air check also spares the trunk at y 4 and 5.
            int radius = y == 5 || y == 6 ? 3 : 2;
            for (int x = -radius; x <= radius; x++) {
                for (int z = -radius; z <= radius; z++) {
                    // Leaves fill only air, so the courtyard lamps within reach stay lit
                    if (Math.abs(x) + Math.abs(z) <= radius + 1 && level.getBlockState(root.offset(x, y, z)).isAir()) {
                        set(level, root.offset(x, y, z), Blocks.CHERRY_LEAVES);
                    }
                }
            }
        }
    }

    private static void lamp(ServerLevel level, BlockPos base) {
        // Iron-bar post four high, topped by a sea lantern flanked by end rods along x.
        for (int y = 0; y <= 3; y++) {
            set(level, base.offset(0, y, 0), Blocks.IRON_BARS);
        }
        set(level, base.offset(0, 4, 0), Blocks.SEA_LANTERN);
        set(level, base.offset(1, 4, 0), Blocks.END_ROD);
        set(level, base.offset(-1, 4, 0), Blocks.END_ROD);
    }

    private static void spawnLeoNeed(ServerLevel level, BlockPos center) {
        // Any DaltevelNpc in the 85-block cube around the centre (one block inflated by 42 each
        // way) skips all five spawns, so rebuilding does not duplicate them.
        if (!level.getEntitiesOfClass(DaltevelNpc.class, new AABB(center).inflate(42)).isEmpty()) {
            return;
        }
        // NPCs stand at y 1 on the stage planks, one at z 3 and four along z 2 at x -6, -3, 3 and
        // 6.
        spawn(DaltevelEntities.MIKU.get(), level, center.offset(0, 1, 3));
        spawn(DaltevelEntities.ICHIKA.get(), level, center.offset(-6, 1, 2));
        spawn(DaltevelEntities.SAKI.get(), level, center.offset(-3, 1, 2));
        spawn(DaltevelEntities.HONAMI.get(), level, center.offset(3, 1, 2));
        spawn(DaltevelEntities.SHIHO.get(), level, center.offset(6, 1, 2));
    }

    private static void spawn(EntityType<DaltevelNpc> type, ServerLevel level, BlockPos position) {
        var npc = type.create(level);
        // create can return null, in which case that NPC is skipped without error.
        if (npc == null) {
            return;
        }
        // Centres the NPC in its block and sets yaw 180 so it faces north, toward the seating at
        // negative z.
        npc.moveTo(position.getX() + 0.5, position.getY(), position.getZ() + 0.5, 180.0F, 0.0F);
        level.addFreshEntity(npc);
    }

    private static void set(ServerLevel level, BlockPos position, Block block) {
        // Flag 2 sends the change to clients without the neighbour updates that flag 1 would
        // trigger.
        level.setBlock(position, block.defaultBlockState(), 2);
    }
}
