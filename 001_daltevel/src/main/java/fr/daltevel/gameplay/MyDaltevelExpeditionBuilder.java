/*
 * Creates four fixed floating islands on demand and returns where a player should arrive. index
 * maps an expedition id to a slot, and prepare builds that slot's island only when its lodestone
 * marker is missing. buildIsland lays the rounded terrain, the arrival pad, the themed decorations
 * and finally the marker. Shape and decoration follow from the slot number, and slot 2 uses
 * deepslate and tuff.
 */
package fr.daltevel.gameplay;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/** Builds small reusable expedition islands. */
public final class MyDaltevelExpeditionBuilder {
    /**
     * Entries line up with CENTERS by position, and the islands sit 96 blocks apart.
     */
    private static final String[] IDS = {"crystal", "melody", "quarry", "festival"};
    private static final BlockPos[] CENTERS = {
            new BlockPos(0, 82, 0), new BlockPos(96, 84, 0),
            new BlockPos(0, 80, 96), new BlockPos(96, 83, 96)
    };

    private MyDaltevelExpeditionBuilder() {}

    public static int index(String id) {
        for (int i = 0; i < IDS.length; i++) if (IDS[i].equals(id)) return i;
        // Unknown ids return -1, which prepare wraps through floorMod to slot 3.
        return -1;
    }

    public static BlockPos prepare(ServerLevel level, int index) {
        int islandIndex = Math.floorMod(index, CENTERS.length);
        BlockPos center = CENTERS[islandIndex];
        // A lodestone below the center marks an island that was already built
        if (!level.getBlockState(center.below(5)).is(Blocks.LODESTONE)) buildIsland(level, center, islandIndex);
        // The pad occupies the layer at Y+1, so the returned spot is the air block standing on it.
        return center.above(2);
    }

    private static void buildIsland(ServerLevel level, BlockPos center, int index) {
        double radius = 13.0D;
        for (int x = -13; x <= 13; x++) {
            for (int z = -13; z <= 13; z++) {
                double distance = Math.sqrt(x * x + z * z);
                if (distance > radius) continue;
                // Ground is flat within five blocks of the centre and drops toward the rim.
                // Distance 9 gives (4/4) - 2 = -1, and distance 13 gives -2.
                int rise = distance < 5.0D ? 0 : (int) ((13.0D - distance) / 4.0D) - 2;
                int top = center.getY() + rise;
                // The cast applies before halving, so depth runs from 9 at the centre down to 3 at
                // the rim.
                int depth = Math.max(3, 9 - (int) distance / 2);
                // Stone fills from top - depth up to two below the surface, which leaves room for
                // the dirt and surface layers. UPDATE_CLIENTS sends the changes to clients without
                // neighbour updates.
                for (int y = top - depth; y < top - 1; y++) level.setBlock(new BlockPos(center.getX() + x, y, center.getZ() + z), index == 2 ? Blocks.DEEPSLATE.defaultBlockState() : Blocks.STONE.defaultBlockState(), Block.UPDATE_CLIENTS);
                level.setBlock(new BlockPos(center.getX() + x, top - 1, center.getZ() + z), Blocks.DIRT.defaultBlockState(), Block.UPDATE_CLIENTS);
                level.setBlock(new BlockPos(center.getX() + x, top, center.getZ() + z), surface(index), Block.UPDATE_CLIENTS);
            }
        }
        buildArrivalPad(level, center);
        decorate(level, center, index);
        // The marker goes in after every other block of the island.
        level.setBlock(center.below(5), Blocks.LODESTONE.defaultBlockState(), Block.UPDATE_CLIENTS);
    }

    private static BlockState surface(int index) {
        return index == 0 ? Blocks.MOSS_BLOCK.defaultBlockState() : index == 2 ? Blocks.TUFF.defaultBlockState() : Blocks.GRASS_BLOCK.defaultBlockState();
    }

    private static void buildArrivalPad(ServerLevel level, BlockPos center) {
        // Lays a 5 by 5 quartz square edged with cyan terracotta and clears two layers of air
        // above it.
        for (int x = -2; x <= 2; x++) for (int z = -2; z <= 2; z++) {
            Block block = Math.abs(x) == 2 || Math.abs(z) == 2 ? Blocks.CYAN_TERRACOTTA : Blocks.SMOOTH_QUARTZ;
            level.setBlock(center.offset(x, 1, z), block.defaultBlockState(), Block.UPDATE_CLIENTS);
            level.setBlock(center.offset(x, 2, z), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
            level.setBlock(center.offset(x, 3, z), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    private static void decorate(ServerLevel level, BlockPos center, int index) {
        for (int i = 0; i < 18; i++) {
            // Offsets cycle over -9 to 9. For i 0 in slot 0 both are -9, about 12.7 blocks out and
            // still inside the 13-block disc.
            int x = Math.floorMod(i * 7 + index * 3, 19) - 9;
            int z = Math.floorMod(i * 11 + index * 5, 19) - 9;
            // Skips the 5 by 5 area around the pad.
            if (Math.abs(x) < 3 && Math.abs(z) < 3) continue;
            // On the island's surface, which lies lower away from the center
            BlockPos pos = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, center.offset(x, 0, z));
            Block block = switch (index) {
                // Earlier modulo tests win, so i 0 and 4 give budding amethyst, and 3 and 6 give
                // calcite.
                case 0 -> i % 4 == 0 ? Blocks.BUDDING_AMETHYST : i % 3 == 0 ? Blocks.CALCITE : Blocks.AMETHYST_BLOCK;
                case 1 -> i % 3 == 0 ? Blocks.CHERRY_LOG : i % 2 == 0 ? Blocks.NOTE_BLOCK : Blocks.FLOWERING_AZALEA;
                case 2 -> i % 5 == 0 ? Blocks.IRON_ORE : i % 3 == 0 ? Blocks.COPPER_ORE : Blocks.COAL_ORE;
                default -> i % 4 == 0 ? Blocks.MELON : i % 3 == 0 ? Blocks.PUMPKIN : Blocks.HAY_BLOCK;
            };
            level.setBlock(pos, block.defaultBlockState(), Block.UPDATE_CLIENTS);
            // Cherry logs grow into a two-log trunk capped with leaves.
            if (index == 1 && block == Blocks.CHERRY_LOG) {
                level.setBlock(pos.above(), Blocks.CHERRY_LOG.defaultBlockState(), Block.UPDATE_CLIENTS);
                level.setBlock(pos.above(2), Blocks.CHERRY_LEAVES.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
        }
    }
}
