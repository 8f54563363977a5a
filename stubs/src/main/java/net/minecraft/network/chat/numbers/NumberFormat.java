// Stand-in for Minecraft's net.minecraft.network.chat.numbers.NumberFormat: how a scoreboard shows a score (type only).
package net.minecraft.network.chat.numbers;

import net.minecraft.network.chat.MutableComponent;

public interface NumberFormat {
    MutableComponent format(int value);
}
