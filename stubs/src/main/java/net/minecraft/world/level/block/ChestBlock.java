// Stand-in for Minecraft's net.minecraft.world.level.block.ChestBlock (no block entity: only the block is placed).
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

public class ChestBlock extends AbstractChestBlock<Object> {
    public static final MapCodec<ChestBlock> CODEC = simpleCodec(ChestBlock::new);

    public ChestBlock(Properties properties) { super(properties); }

    @Override protected MapCodec<ChestBlock> codec() { return CODEC; }
}
