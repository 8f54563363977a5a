// Stand-in for Minecraft's net.minecraft.world.level.block.AbstractChestBlock (only its type is used).
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

public abstract class AbstractChestBlock<E> extends Block {
    /**
     * Takes only properties; Minecraft's constructor also takes the chest's block entity type
     * supplier.
     */
    protected AbstractChestBlock(Properties properties) { super(properties); }

    @Override protected abstract MapCodec<? extends AbstractChestBlock<E>> codec();
}
