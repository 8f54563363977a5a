// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity: health, attributes, effects and hands.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new HashMap<>();
    private ItemStack mainHandItem = ItemStack.EMPTY;
    private ItemStack offHandItem = ItemStack.EMPTY;
    private float health;
    public int deathTime;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED).add(Attributes.ARMOR).add(Attributes.SAFE_FALL_DISTANCE)
                .add(Attributes.FALL_DAMAGE_MULTIPLIER);
    }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide()) tickEffects();
        if (isDeadOrDying() && ++deathTime >= 20 && !(this instanceof Player)) remove(RemovalReason.KILLED);
    }

    protected void tickEffects() {
        Iterator<MobEffectInstance> iterator = activeEffects.values().iterator();
        while (iterator.hasNext()) if (!iterator.next().tick(this, () -> { })) iterator.remove();
    }

    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }

    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.clamp(health, 0.0F, getMaxHealth()); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public boolean isDeadOrDying() { return health <= 0.0F; }

    @Override
    public boolean isAlive() { return !isRemoved() && health > 0.0F; }

    public void heal(float amount) {
        if (health > 0.0F) setHealth(health + amount);
    }

    /**
     * The full amount is subtracted, with no armor, resistance or invulnerability ticks applied as
     * in Minecraft's hurt.
     */
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide() || isDeadOrDying()) return false;
        setHealth(health - amount);
        return true;
    }

    /** Runs NeoForge's LivingFallEvent; unless cancelled, applies fall damage past the safe distance. */
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        LivingFallEvent event = NeoForge.EVENT_BUS.post(new LivingFallEvent(this, fallDistance, multiplier));
        if (event.isCanceled()) return false;
        double safe = getAttributeValue(Attributes.SAFE_FALL_DISTANCE);
        int damage = (int) Math.ceil((event.getDistance() - safe) * event.getDamageMultiplier() * getAttributeValue(Attributes.FALL_DAMAGE_MULTIPLIER));
        if (damage <= 0) return false;
        hurt(source, damage);
        return true;
    }

    public boolean addEffect(MobEffectInstance instance) {
        MobEffectInstance existing = activeEffects.get(instance.getEffect());
        if (existing == null) {
            activeEffects.put(instance.getEffect(), instance);
            return true;
        }
        // Any effect is accepted here, while Minecraft first checks canBeAffected before storing
        // or merging an instance.
        return existing.update(instance);
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect); }

    public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? mainHandItem : offHandItem; }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) mainHandItem = stack;
        else offHandItem = stack;
    }

    /** The host has no use-duration ticking: the launcher finishes the use itself. */
    public void startUsingItem(InteractionHand hand) { }

    public boolean hasInfiniteMaterials() { return false; }

    /** Eats one item of the stack. */
    public ItemStack eat(Level level, ItemStack food, FoodProperties foodProperties) {
        // This only shrinks the stack. The food value, eating sound and food effects that
        // Minecraft applies are left out.
        food.consume(1, this);
        return food;
    }

    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }

    /** Whether no non-air block lies on the straight line between the two entities' eyes. */
    public boolean hasLineOfSight(Entity entity) {
        if (entity.level() != level()) return false;
        Vec3 from = getEyePosition();
        Vec3 to = entity.getEyePosition();
        int steps = (int) Math.ceil(Math.sqrt(from.distanceToSqr(to)) * 4.0);
        for (int i = 1; i < steps; i++) {
            double t = (double) i / steps;
            BlockPos pos = BlockPos.containing(from.x + (to.x - from.x) * t, from.y + (to.y - from.y) * t, from.z + (to.z - from.z) * t);
            if (!level().getBlockState(pos).isAir()) return false;
        }
        return true;
    }
}
