/*
 * Defines a mob that never despawns and has no goal that walks it anywhere: it only floats in
 * water and looks at players or around. A right-click on the server hands the player and the mob
 * to DaltevelStory.rescueMiku.
 */
package fr.daltevel.entity;

import fr.daltevel.gameplay.DaltevelStory;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** The lost Miku of the broken DALTEVEL: she waits in the rescue sanctuary until the player reaches her. */
public final class DaltevelGlitchBoss extends PathfinderMob {
    public DaltevelGlitchBoss(EntityType<? extends DaltevelGlitchBoss> type, Level level) {
        super(type, level);
        // Without this, the mob could despawn once players move away.
        setPersistenceRequired();
    }

    /**
     * A living entity type needs these attributes registered before one of its mobs is created.
     * MOVEMENT_SPEED and FOLLOW_RANGE only matter to goals that use them.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 80.0)
                .add(Attributes.MOVEMENT_SPEED, 0.2)
                .add(Attributes.FOLLOW_RANGE, 24.0);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win. Both looking goals need the look control, so RandomLookAround only
        // runs while LookAtPlayer, with its 12-block range, is idle.
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(1, new LookAtPlayerGoal(this, Player.class, 12.0F));
        goalSelector.addGoal(2, new RandomLookAroundGoal(this));
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        if (player instanceof ServerPlayer serverPlayer) {
            DaltevelStory.rescueMiku(serverPlayer, this);
        }
        // Success on both sides ends the click, so the held item's own entity interaction is not
        // tried.
        return InteractionResult.sidedSuccess(level().isClientSide());
    }
}
