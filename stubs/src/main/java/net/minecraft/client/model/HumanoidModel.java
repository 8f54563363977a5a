// Stand-in for Minecraft's net.minecraft.client.model.HumanoidModel: empty shell (no entity rendering).
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> {
    public HumanoidModel(ModelPart root) {}
}
