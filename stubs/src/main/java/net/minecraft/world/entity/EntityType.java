// Stand-in for Minecraft's net.minecraft.world.entity.EntityType: a kind of entity, its size and factory.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.decoration.Painting;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<ItemEntity> ITEM = register(new EntityType<>(ItemEntity::new, MobCategory.MISC, 0.25F, 0.25F, "minecraft:item"));
    public static final EntityType<Painting> PAINTING = register(new EntityType<>(Painting::new, MobCategory.MISC, 0.5F, 0.5F, "minecraft:painting"));
    public static final EntityType<Player> PLAYER = register(new EntityType<>(null, MobCategory.MISC, 0.6F, 1.8F, "minecraft:player"));

    private final EntityFactory<T> factory;
    private final float width;
    private final float height;
    private final String id;

    public EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, String id) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.id = id;
    }

    private static <T extends Entity> EntityType<T> register(EntityType<T> type) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, type.id, type);
    }

    public T create(Level level) {
        return factory == null ? null : factory.create(this, level);
    }

    public T spawn(ServerLevel level, BlockPos pos, MobSpawnType reason) {
        T entity = create(level);
        if (entity == null) return null;
        entity.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, level.getRandom().nextFloat() * 360.0F, 0.0F);
        level.addFreshEntity(entity);
        return entity;
    }

    public float getWidth() { return width; }
    public float getHeight() { return height; }

    public String getDescriptionId() {
        ResourceLocation key = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return "entity." + (key != null ? key : ResourceLocation.parse(id)).toString().replace(':', '.');
    }

    public Component getDescription() { return Component.translatable(getDescriptionId()); }

    @Override
    public String toString() { return id; }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * The range is ignored here, while Minecraft's builder stores it as the type's client
         * tracking range.
         */
        public Builder<T> clientTrackingRange(int range) { return this; }

        /**
         * Only the factory, category and size reach the built type, so anything else a caller sets
         * on the builder is lost.
         */
        public EntityType<T> build(String key) {
            return new EntityType<>(factory, category, width, height, key);
        }
    }
}
