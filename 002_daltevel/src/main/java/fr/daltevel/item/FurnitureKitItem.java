/*
 * A kit item that stacks to 16. Used on a block face, it places one furniture block from the
 * "daltevel" registry namespace in the cell next to that face. The furniture kind selects a fixed
 * registry path. On the server, the block is placed only if the target cell is replaceable, and a
 * player not in creative mode loses one kit.
 */
package fr.daltevel.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public final class FurnitureKitItem extends Item {
    private final Furniture furniture;

    public FurnitureKitItem(Furniture furniture, Properties properties) {
        super(properties.stacksTo(16));
        this.furniture = furniture;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        // The target is the neighbouring cell on the clicked face; clicking the top of a block at
        // y=64 targets y=65.
        BlockPos origin = context.getClickedPos().relative(context.getClickedFace());
        if (!level.isClientSide()) {
            // This switch expression must be exhaustive, so a new Furniture constant will not
            // compile until it gets a path here.
            String id = switch (furniture) {
                case SCHOOL_DESK -> "school_desk";
                case STUDIO_SOFA -> "studio_sofa";
                case KEYBOARD -> "daltevel_keyboard";
                case DRUM_SET -> "daltevel_drum_set";
                case MICROPHONE -> "stage_microphone";
                case PLUSH_SHELF -> "plush_shelf";
            };
            Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("daltevel", id));
            // A taken spot places nothing, so the kit is kept
            if (!level.getBlockState(origin).canBeReplaced()) return InteractionResult.FAIL;
            place(level, origin, block);
            // Creative players keep the kit, and with no player in the context the stack is not
            // reduced.
            if (context.getPlayer() != null && !context.getPlayer().getAbilities().instabuild) {
                context.getItemInHand().shrink(1);
            }
            // The sound is filed under players when a player placed the block, and under blocks
            // otherwise.
            level.playSound(null, origin, SoundEvents.WOOD_PLACE, context.getPlayer() == null ? SoundSource.BLOCKS : SoundSource.PLAYERS, 0.8f, 1.1f);
        }
        // The client always reports success because it never checks the target cell; the server
        // result above decides.
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("tooltip.daltevel.furniture").withStyle(ChatFormatting.LIGHT_PURPLE));
    }

    /**
     * Replaceability is checked again here. UPDATE_ALL notifies neighbours and sends the change to
     * clients.
     */
    private static void place(Level level, BlockPos pos, Block block) {
        if (level.getBlockState(pos).canBeReplaced()) {
            level.setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
        }
    }

    public enum Furniture {
        SCHOOL_DESK,
        STUDIO_SOFA,
        KEYBOARD,
        DRUM_SET,
        MICROPHONE,
        PLUSH_SHELF
    }
}
