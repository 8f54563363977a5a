/*
 * Gives each catalog furniture block one fixed outline chosen from its catalog shape. The
 * constructor maps each of the eight shape kinds to a box once, and getShape returns that same box
 * for every state, position and context, so the outline never changes.
 */
package fr.daltevel.block;

import fr.daltevel.gameplay.DaltevelV12FurnitureCatalog;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** V12 catalog furniture, shaped by its catalog shape. */
public final class DaltevelV12FurnitureBlock extends Block {
    private final VoxelShape shape;

    public DaltevelV12FurnitureBlock(DaltevelV12FurnitureCatalog.Shape shape, BlockBehaviour.Properties properties) {
        super(properties);
        // Block.box takes pixel coordinates from 0 to 16 within the block. LIGHT, for example,
        // spans 5 to 11 on x and z, which makes a post 6 pixels thick and the full 16 tall.
        this.shape = switch (shape) {
            case SEAT -> box(2.0D, 0.0D, 2.0D, 14.0D, 14.0D, 14.0D);
            case TABLE -> box(0.0D, 0.0D, 1.0D, 16.0D, 13.0D, 15.0D);
            case TALL -> box(1.0D, 0.0D, 2.0D, 15.0D, 16.0D, 14.0D);
            case DISPLAY -> box(1.0D, 0.0D, 1.0D, 15.0D, 15.0D, 15.0D);
            case LIGHT -> box(5.0D, 0.0D, 5.0D, 11.0D, 16.0D, 11.0D);
            case RUG -> box(0.0D, 0.0D, 0.0D, 16.0D, 1.0D, 16.0D);
            case BED -> box(0.0D, 0.0D, 0.0D, 16.0D, 9.0D, 16.0D);
            case PLANT -> box(2.0D, 0.0D, 2.0D, 14.0D, 12.0D, 14.0D);
        };
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos position, CollisionContext context) {
        return shape;
    }
}
