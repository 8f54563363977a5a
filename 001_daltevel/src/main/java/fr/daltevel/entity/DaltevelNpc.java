/*
 * A persistent, named non-player character whose behaviour comes from a stack of AI goals and
 * whose right-click interaction feeds the story, character experience and currency systems.
 * Talking plays a chime and notifies the story every time. The experience and currency reward is
 * granted once per character per in-game day, using a player tag built from the character id and
 * the day number.
 */
package fr.daltevel.entity;

import fr.daltevel.gameplay.DaltevelCurrency;
import fr.daltevel.gameplay.DaltevelProfile;
import fr.daltevel.gameplay.DaltevelStory;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class DaltevelNpc extends PathfinderMob {
    /**
     * Supplies the id used for story events, rewards and claim tags, and the translation key for
     * the displayed name.
     */
    private final DaltevelNpcProfile profile;

    public DaltevelNpc(EntityType<? extends DaltevelNpc> type, Level level, DaltevelNpcProfile profile) {
        super(type, level);
        this.profile = profile;
        setCustomName(Component.translatable(profile.nameKey()));
        setCustomNameVisible(true);
        // Persistence stops the mob from despawning like an ordinary creature.
        setPersistenceRequired();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 30.0)
                .add(Attributes.MOVEMENT_SPEED, 0.22)
                .add(Attributes.FOLLOW_RANGE, 24.0);
    }

    public DaltevelNpcProfile profile() {
        return profile;
    }

    @Override
    protected void registerGoals() {
        // Lower numbers take precedence. The activity goal at 1 claims movement and looking, so
        // strolling and looking around wait while it runs.
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(1, new DaltevelNpcActivityGoal(this));
        goalSelector.addGoal(2, new RandomStrollGoal(this, 0.75));
        goalSelector.addGoal(3, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(4, new RandomLookAroundGoal(this));
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        // All effects run on the server only, and the client side just reports success.
        if (!level().isClientSide()) {
            playSound(SoundEvents.AMETHYST_BLOCK_CHIME, 0.7F, 1.15F);
            if (player instanceof ServerPlayer serverPlayer) {
                DaltevelStory.onTalk(serverPlayer, profile.id());
                // One reward per character per in-game day, tracked through a player tag
                String claim = "daltevel.v8.talk." + profile.id() + "." + serverPlayer.serverLevel().getGameTime() / 24_000L;
                // Earlier days' claims for this character are dropped, so the player's tags never fill up
                serverPlayer.getTags().removeIf(tag -> tag.startsWith("daltevel.v8.talk." + profile.id() + ".") && !tag.equals(claim));
                // The day number is game time divided by 24000, so game time 50000 gives day 2.
                // The reward of 10 character experience and 5 currency runs only when addTag
                // reports the tag as newly added.
                if (serverPlayer.addTag(claim)) {
                    DaltevelProfile.addCharacterExp(serverPlayer, profile.id(), 10);
                    DaltevelCurrency.add(serverPlayer, 5);
                }
            }
        }
        return InteractionResult.sidedSuccess(level().isClientSide());
    }
}
