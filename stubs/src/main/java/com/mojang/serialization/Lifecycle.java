// Stand-in for DataFixerUpper's com.mojang.serialization.Lifecycle: only the marker registries are created with.
package com.mojang.serialization;

public class Lifecycle {
    private static final Lifecycle STABLE = new Lifecycle();

    public static Lifecycle stable() { return STABLE; }
}
