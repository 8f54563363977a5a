// Stand-in for Minecraft's net.minecraft.world.level.GameType: survival, creative, adventure or spectator.
package net.minecraft.world.level;

import net.minecraft.world.entity.player.Abilities;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

    public void updatePlayerAbilities(Abilities abilities) {
        abilities.mayfly = this == CREATIVE || this == SPECTATOR;
        abilities.instabuild = this == CREATIVE;
        abilities.invulnerable = this == CREATIVE || this == SPECTATOR;
        abilities.flying = abilities.mayfly && (this == SPECTATOR || abilities.flying);
        abilities.mayBuild = this == SURVIVAL || this == CREATIVE;
    }
}
