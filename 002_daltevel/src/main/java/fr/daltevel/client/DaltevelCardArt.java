/*
 * Resolves the texture for a card's art, preferring a PNG from a card-pack folder in the game
 * directory and falling back to the card's built-in texture. Two static collections remember
 * registered textures and asset ids found absent or unreadable. refresh empties both.
 */
package fr.daltevel.client;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;

public final class DaltevelCardArt {
    private static final Map<String, ResourceLocation> LOCAL = new HashMap<>();
    private static final Set<String> MISSING = new HashSet<>();

    private DaltevelCardArt() {}

    public static ResourceLocation texture(DaltevelCardCatalog.CardEntry card,
            boolean trained) {
        // Trained art is only requested at rarity 3 and up, so lower cards use one asset id
        // whether trained or not.
        boolean wantsTrainedArt = trained && card.rarity() >= 3;
        String assetId = card.masterId() + (wantsTrainedArt ? "_trained" : "");
        ResourceLocation cached = LOCAL.get(assetId);
        if (cached != null) return cached;
        // Known misses skip the filesystem check that would otherwise run on every frame.
        if (MISSING.contains(assetId)) {
            return card.texture(wantsTrainedArt);
        }

        Minecraft minecraft = Minecraft.getInstance();
        Path file = minecraft.gameDirectory.toPath()
                .resolve("daltevel-card-pack")
                .resolve("cards")
                .resolve(assetId + ".png");
        if (!Files.isRegularFile(file)) {
            MISSING.add(assetId);
            return card.texture(wantsTrainedArt);
        }

        try (InputStream input = Files.newInputStream(file)) {
            NativeImage image = NativeImage.read(input);
            ResourceLocation location = minecraft.getTextureManager().register(
                    "daltevel_v95_card_" + assetId,
                    new DynamicTexture(image));
            LOCAL.put(assetId, location);
            return location;
        } catch (Exception ignored) {
            MISSING.add(assetId);
            return card.texture(wantsTrainedArt);
        }
    }

    /**
     * Releases every registered texture and forgets the misses, so files added or replaced in the
     * folder are picked up on the next lookup.
     */
    public static void refresh() {
        LOCAL.values().forEach(Minecraft.getInstance().getTextureManager()::release);
        LOCAL.clear();
        MISSING.clear();
    }
}
