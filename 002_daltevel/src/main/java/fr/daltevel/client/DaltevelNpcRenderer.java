/*
 * Renders DaltevelNpc entities with the slim-armed player model and a 0.45 shadow radius, taking
 * each entity's skin from the texture named by its profile on every frame.
 */
package fr.daltevel.client;

import fr.daltevel.entity.DaltevelNpc;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

public final class DaltevelNpcRenderer extends HumanoidMobRenderer<DaltevelNpc, PlayerModel<DaltevelNpc>> {
    public DaltevelNpcRenderer(EntityRendererProvider.Context context) {
        super(context, new PlayerModel<>(context.bakeLayer(ModelLayers.PLAYER_SLIM), true), 0.45F);
    }

    @Override
    public ResourceLocation getTextureLocation(DaltevelNpc entity) {
        return entity.profile().texture();
    }
}
