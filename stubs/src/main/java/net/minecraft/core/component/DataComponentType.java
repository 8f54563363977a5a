// Stand-in for Minecraft's net.minecraft.core.component.DataComponentType: the key of one kind of item stack component.
package net.minecraft.core.component;

public interface DataComponentType<T> {
    static <T> Builder<T> builder() { return new Builder<>(); }

    final class Builder<T> {
        public DataComponentType<T> build() {
            return new DataComponentType<T>() {
                @Override
                public String toString() {
                    return String.valueOf(net.minecraft.core.registries.BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this));
                }
            };
        }
    }
}
