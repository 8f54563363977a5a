package fr.daltevel.item;

import net.minecraft.world.item.Item;

/** The prologue keepsakes: the first memory fragment and Miku's first letter. */
public final class DaltevelKeepsakeItem extends Item {
    public enum Keepsake { FIRST_MEMORY, MIKU_LETTER }

    private final Keepsake keepsake;

    public DaltevelKeepsakeItem(Keepsake keepsake, Properties properties) {
        super(properties);
        this.keepsake = keepsake;
    }
}
