// Stand-in for Minecraft's net.minecraft.world.entity.decoration.Painting: a painting hung on a wall.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class Painting extends Entity {
    private BlockPos pos = BlockPos.ZERO;
    private Direction direction = Direction.SOUTH;
    private Holder<PaintingVariant> variant;

    public Painting(EntityType<? extends Painting> type, Level level) {
        super(type, level);
    }

    public Painting(Level level, BlockPos pos, Direction direction, Holder<PaintingVariant> variant) {
        this(EntityType.PAINTING, level);
        this.pos = pos;
        this.direction = direction;
        this.variant = variant;
        setPos(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
        setYRot(direction.get2DDataValue() * 90);
    }

    public Holder<PaintingVariant> getVariant() { return variant; }
    public Direction getDirection() { return direction; }

    /** Whether the wall behind the whole painting is solid and no other painting overlaps it. */
    public boolean survives() {
        int width = variant.value().width(), height = variant.value().height();
        Direction along = direction.getCounterClockWise();
        BlockPos start = origin();
        for (int w = 0; w < width; w++) {
            for (int h = 0; h < height; h++) {
                BlockPos cell = start.relative(along, w).above(h);
                // A wall cell passes here when it is anything but air; Minecraft asks for a solid
                // block or a diode behind the painting.
                if (level().getBlockState(cell.relative(direction.getOpposite())).isAir()) return false;
                if (!level().getBlockState(cell).isAir()) return false;
            }
        }
        // Only other paintings count as an overlap here; Minecraft rejects any hanging entity in
        // the box, item frames included.
        return level().getEntitiesOfClass(Painting.class, getBoundingBox()).stream().noneMatch(p -> p != this);
    }

    @Override
    public AABB getBoundingBox() {
        if (variant == null) return super.getBoundingBox();
        BlockPos a = origin();
        BlockPos b = a.relative(direction.getCounterClockWise(), variant.value().width() - 1).above(variant.value().height() - 1);
        return new AABB(Math.min(a.getX(), b.getX()), a.getY(), Math.min(a.getZ(), b.getZ()),
                Math.max(a.getX(), b.getX()) + 1, b.getY() + 1, Math.max(a.getZ(), b.getZ()) + 1).inflate(-0.0625);
    }

    private BlockPos origin() {
        PaintingVariant v = variant.value();
        return pos.relative(direction.getCounterClockWise(), -(v.width() - 1) / 2).below((v.height() - 1) / 2);
    }
}
