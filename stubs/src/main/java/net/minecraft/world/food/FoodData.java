// Stand-in for Minecraft's net.minecraft.world.food.FoodData: a player's hunger and saturation.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;

    public void eat(FoodProperties food) {
        foodLevel = Math.clamp(food.nutrition() + foodLevel, 0, 20);
        saturationLevel = Math.clamp(food.saturation() + saturationLevel, 0.0F, foodLevel);
    }

    public boolean needsFood() { return foodLevel < 20; }
}
