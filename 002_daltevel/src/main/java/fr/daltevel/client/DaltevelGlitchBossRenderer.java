/*
 * Draws the glitch boss entity with the slim-armed player model and a single fixed texture under
 * the daltevel namespace.
 */
package fr.daltevel.client;

import fr.daltevel.entity.DaltevelGlitchBoss;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

public final class DaltevelGlitchBossRenderer extends HumanoidMobRenderer<DaltevelGlitchBoss, PlayerModel<DaltevelGlitchBoss>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("daltevel", "textures/entity/broken_miku.png");

    public DaltevelGlitchBossRenderer(EntityRendererProvider.Context context) {
        // The second PlayerModel argument picks the slim arm layout, and 0.55 is the shadow
        // radius.
        super(context, new PlayerModel<>(context.bakeLayer(ModelLayers.PLAYER_SLIM), true), 0.55F);
    }

    @Override public ResourceLocation getTextureLocation(DaltevelGlitchBoss entity) { return TEXTURE; }
}
