/*
 * Centres the world border on CENTER with an 80-block width, then lays ground over the same 80 by
 * 80 square. The layers are bedrock 16 below CENTER, stone from 15 to 4 below, dirt from 3 to 1
 * below, and grass at CENTER's height. Bedrock at the square's corner marks the ground as built,
 * so later calls only reset the border. Either way it returns the block above CENTER, (8, 101, 8).
 */
package fr.daltevel.gameplay;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** Sets the world border and builds the layered ground of MyDaltevel once. */
public final class MyDaltevelBuilder {
    public static final BlockPos CENTER = new BlockPos(8, 100, 8);
    public static final double BORDER_SIZE = 80.0;
    /**
     * Offsets -40 to 39 give x and z from -32 to 47, which are exactly the cells inside a border
     * of size 80 centred on 8.
     */
    private static final int MIN_OFFSET = -40;
    private static final int MAX_OFFSET = 39;

    private MyDaltevelBuilder() {
    }

    public static BlockPos prepare(ServerLevel level) {
        level.getWorldBorder().setCenter(CENTER.getX(), CENTER.getZ());
        level.getWorldBorder().setSize(BORDER_SIZE);
        var generatedCorner = CENTER.offset(MIN_OFFSET, -16, MIN_OFFSET);
        if (level.getBlockState(generatedCorner).is(Blocks.BEDROCK)) {
            return CENTER.above();
        }

        for (int x = MIN_OFFSET; x <= MAX_OFFSET; x++) {
            for (int z = MIN_OFFSET; z <= MAX_OFFSET; z++) {
                set(level, CENTER.offset(x, -16, z), Blocks.BEDROCK);
                for (int y = -15; y <= -4; y++) {
                    set(level, CENTER.offset(x, y, z), Blocks.STONE);
                }
                for (int y = -3; y <= -1; y++) {
                    set(level, CENTER.offset(x, y, z), Blocks.DIRT);
                }
                set(level, CENTER.offset(x, 0, z), Blocks.GRASS_BLOCK);
            }
        }
        return CENTER.above();
    }

    private static void set(ServerLevel level, BlockPos position, Block block) {
        level.setBlock(position, block.defaultBlockState(), 2);
    }
}
