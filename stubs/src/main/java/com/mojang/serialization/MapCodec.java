// Stand-in for DataFixerUpper's com.mojang.serialization.MapCodec: only a type here (block codec() overrides); no serialization.
package com.mojang.serialization;

import java.util.function.Supplier;

public abstract class MapCodec<A> {
    public static <A> MapCodec<A> unit(Supplier<A> value) { return new MapCodec<>() { }; }
}
