/*
 * Places facing furniture that turns to face the player and, for some styles, reacts when used
 * with an empty hand. The style fixes the outline box at construction and decides on use whether
 * the LIT flag flips, which note or click plays and whether particles appear. FACING and LIT make
 * up each block's state, and rotation and mirroring change only FACING.
 */
package fr.daltevel.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * V9 facing furniture: music studio, stage and cafe sets.
 */
public final class DaltevelV9FurnitureBlock extends HorizontalDirectionalBlock {
    /**
     * LIT starts false for every style and stays false for styles that use never toggles.
     */
    public static final BooleanProperty LIT = BooleanProperty.create("lit");

    /**
     * Kept because the codec and the use handler both branch on it after construction.
     */
    private final Style style;
    private final VoxelShape shape;

    public DaltevelV9FurnitureBlock(Style style, BlockBehaviour.Properties properties) {
        super(properties);
        this.style = style;
        // The box does not depend on FACING, so PHOTO_BOARD stays a slab 4 pixels thick along the
        // z axis whatever way it faces.
        this.shape = switch (style) {
            case STUDIO_PIANO -> box(0.0D, 0.0D, 2.0D, 16.0D, 14.0D, 14.0D);
            case MUSIC_PLAYER, ARCADE -> box(1.0D, 0.0D, 2.0D, 15.0D, 16.0D, 14.0D);
            case STAGE_LIGHT -> box(4.0D, 0.0D, 4.0D, 12.0D, 16.0D, 12.0D);
            case PLUSH_SEAT -> box(2.0D, 0.0D, 2.0D, 14.0D, 13.0D, 14.0D);
            case CAFE_TABLE -> box(1.0D, 0.0D, 1.0D, 15.0D, 13.0D, 15.0D);
            case COSTUME_RACK -> box(1.0D, 0.0D, 3.0D, 15.0D, 16.0D, 13.0D);
            case DISPLAY_CASE -> box(1.0D, 0.0D, 1.0D, 15.0D, 15.0D, 15.0D);
            case UNIT_RUG -> box(0.0D, 0.0D, 0.0D, 16.0D, 1.0D, 16.0D);
            case PHOTO_BOARD -> box(1.0D, 0.0D, 6.0D, 15.0D, 16.0D, 10.0D);
        };
        // This setValue works only because the Block constructor has already called
        // createBlockStateDefinition, which adds FACING and LIT.
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(LIT, false));
    }

    /**
     * The codec carries only block properties, so this instance's style goes into each block it
     * rebuilds.
     */
    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() { return simpleCodec(properties -> new DaltevelV9FurnitureBlock(this.style, properties)); }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The front points back at the player; a player looking north places a block that faces
        // south.
        return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos position, Player player, BlockHitResult hit) {
        // state still holds the value from before this toggle, so the later LIT checks see the old
        // value.
        if (this.style == Style.STAGE_LIGHT || this.style == Style.MUSIC_PLAYER || this.style == Style.ARCADE || this.style == Style.DISPLAY_CASE) {
            level.setBlock(position, state.cycle(LIT), Block.UPDATE_ALL);
        }
        if (this.style == Style.STUDIO_PIANO) {
            // floorMod keeps the step from 0 to 7 even for negative coordinates, so the pitch runs
            // from 0.85 to 1.41; at x = -3 and z = 1 the sum -2 gives step 6 and pitch 1.33.
            float pitch = 0.85F + Math.floorMod(position.getX() + position.getZ(), 8) * 0.08F;
            level.playSound(player, position, SoundEvents.NOTE_BLOCK_HARP.value(), SoundSource.BLOCKS, 0.8F, pitch);
        } else if (this.style == Style.MUSIC_PLAYER) {
            // Reading the value from before the toggle, switching off plays the low 0.8 note and
            // switching on plays 1.45.
            level.playSound(player, position, SoundEvents.NOTE_BLOCK_CHIME.value(), SoundSource.BLOCKS, 0.7F, state.getValue(LIT) ? 0.8F : 1.45F);
        } else if (this.style == Style.ARCADE) {
            level.playSound(player, position, SoundEvents.NOTE_BLOCK_BIT.value(), SoundSource.BLOCKS, 0.7F, 1.4F);
        } else {
            // Every style not named above, lit styles included, gets the quiet button click.
            level.playSound(player, position, SoundEvents.UI_BUTTON_CLICK.value(), SoundSource.BLOCKS, 0.35F, 1.25F);
        }
        // Particles are sent only on the server so that all nearby players see them: END_ROD when
        // turning on, WAX_OFF when turning off.
        if (!level.isClientSide() && level instanceof ServerLevel server && (this.style == Style.STAGE_LIGHT || this.style == Style.DISPLAY_CASE)) {
            server.sendParticles(state.getValue(LIT) ? ParticleTypes.WAX_OFF : ParticleTypes.END_ROD, position.getX() + 0.5D, position.getY() + 1.1D, position.getZ() + 0.5D, 8, 0.25D, 0.3D, 0.25D, 0.01D);
        }
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos position, CollisionContext context) { return this.shape; }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) { return state.setValue(FACING, rotation.rotate(state.getValue(FACING))); }

    /**
     * The mirror becomes a rotation that depends on the current facing, so only FACING changes.
     */
    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) { return state.rotate(mirror.getRotation(state.getValue(FACING))); }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING, LIT); }

    public enum Style { STUDIO_PIANO, MUSIC_PLAYER, STAGE_LIGHT, PLUSH_SEAT, CAFE_TABLE, COSTUME_RACK, ARCADE, DISPLAY_CASE, UNIT_RUG, PHOTO_BOARD }
}
