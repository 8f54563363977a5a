// Stand-in for Minecraft's net.minecraft.world.level.block.BedBlock (only its type is used).
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public class BedBlock extends HorizontalDirectionalBlock {
    public static final MapCodec<BedBlock> CODEC = simpleCodec(BedBlock::new);

    public BedBlock(Properties properties) { super(properties); }

    @Override protected MapCodec<BedBlock> codec() { return CODEC; }

    /**
     * Only FACING is added; Minecraft's bed also defines PART and OCCUPIED.
     */
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING); }
}
