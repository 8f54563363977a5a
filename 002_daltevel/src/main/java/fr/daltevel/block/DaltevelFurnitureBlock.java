/*
 * Gives each piece of furniture one fixed outline box, chosen from its Shape value when the block
 * is built and kept for the block's lifetime. Every state, position and collision context gets
 * that same box, so the outline never turns or changes.
 */
package fr.daltevel.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Compact shaped furniture blocks for bedroom, studio, concert and shop sets.
 */
public final class DaltevelFurnitureBlock extends Block {
    private final VoxelShape shape;

    public DaltevelFurnitureBlock(Shape shape, BlockBehaviour.Properties properties) {
        super(properties);
        // Box corners are in sixteenths of a block from 0 to 16; MICROPHONE, for example, is a 4
        // by 4 post of full height centred on the block. The switch covers every Shape constant,
        // so a new constant will not compile until it gets a case here.
        this.shape = switch (shape) {
            case DESK, KEYBOARD -> box(0.0D, 0.0D, 2.0D, 16.0D, 12.0D, 14.0D);
            case SOFA -> box(0.0D, 0.0D, 1.0D, 16.0D, 13.0D, 15.0D);
            case DRUMS -> box(1.0D, 0.0D, 1.0D, 15.0D, 15.0D, 15.0D);
            case MICROPHONE -> box(6.0D, 0.0D, 6.0D, 10.0D, 16.0D, 10.0D);
            case SHELF, WARDROBE, BOOKSHELF, ARCADE -> box(1.0D, 0.0D, 2.0D, 15.0D, 16.0D, 14.0D);
            case TABLE, VANITY, COUNTER -> box(0.0D, 0.0D, 2.0D, 16.0D, 13.0D, 14.0D);
            case CHAIR -> box(3.0D, 0.0D, 3.0D, 13.0D, 15.0D, 13.0D);
            case BED -> box(0.0D, 0.0D, 0.0D, 16.0D, 9.0D, 16.0D);
            case LAMP -> box(5.0D, 0.0D, 5.0D, 11.0D, 16.0D, 11.0D);
            case SPEAKER, TV -> box(2.0D, 0.0D, 3.0D, 14.0D, 16.0D, 13.0D);
            case PLANTER -> box(2.0D, 0.0D, 2.0D, 14.0D, 12.0D, 14.0D);
        };
    }

    /**
     * The state, level, position and context are ignored; the box chosen in the constructor is
     * returned as is.
     */
    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos position, CollisionContext context) {
        return shape;
    }

    public enum Shape { DESK, SOFA, KEYBOARD, DRUMS, MICROPHONE, SHELF, TABLE, CHAIR, BED, WARDROBE, VANITY, BOOKSHELF, LAMP, SPEAKER, TV, PLANTER, COUNTER, ARCADE }
}
