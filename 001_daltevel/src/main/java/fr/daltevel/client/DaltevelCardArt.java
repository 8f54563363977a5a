/*
 * Resolves a card's image by trying, in order, a PNG in the game directory's
 * daltevel-card-pack/cards folder, then a daltevel cards_hd resource, then the card's bundled
 * texture. Loaded images are registered as dynamic textures and cached per key. Failed lookups are
 * remembered, so each source is checked once per key until refresh clears every cache.
 */
package fr.daltevel.client;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

public final class DaltevelCardArt {
	/**
	 * Keys are the masterId, plus "_trained" for trained art; MISSING and NO_HD_PACK record keys
	 * whose source was absent or unreadable.
	 */
	private static final Map<String, ResourceLocation> LOCAL = new HashMap<>();
	private static final Set<String> MISSING = new HashSet<>();
	private static final Map<String, ResourceLocation> HD_PACK = new HashMap<>();
	private static final Set<String> NO_HD_PACK = new HashSet<>();
	/**
	 * Side of the square source region per key, which blit reads.
	 */
	private static final Map<String, Integer> SOURCE_SIZES = new HashMap<>();

	private DaltevelCardArt() {}

	public static ResourceLocation texture(DaltevelCardCatalog.CardEntry card, boolean trained) {
		// Trained art applies only at rarity 3 and above, so a trained rarity-2 card shares the
		// untrained key.
		boolean trainedArt = trained && card.rarity() >= 3;
		String key = card.masterId() + (trainedArt ? "_trained" : "");
		ResourceLocation cached = LOCAL.get(key);
		if (cached != null) return cached;
		Minecraft minecraft = Minecraft.getInstance();
		if (!MISSING.contains(key)) {
			Path path = minecraft.gameDirectory.toPath().resolve("daltevel-card-pack").resolve("cards").resolve(key + ".png");
			if (Files.isRegularFile(path)) {
				try (InputStream input = Files.newInputStream(path)) {
					NativeImage image = NativeImage.read(input);
					ResourceLocation id = register(minecraft, "daltevel_v95_card_", key, image);
					LOCAL.put(key, id);
					return id;
				} catch (Exception ignored) {
					// A file that exists but fails to decode counts as missing and is not retried
					// before refresh.
					MISSING.add(key);
				}
			} else {
				MISSING.add(key);
			}
		}
		ResourceLocation packed = HD_PACK.get(key);
		if (packed != null) return packed;
		if (!NO_HD_PACK.contains(key)) {
			ResourceLocation id = ResourceLocation.fromNamespaceAndPath("daltevel", "textures/gui/cards_hd/v95/" + key + ".png");
			Optional<Resource> resource = minecraft.getResourceManager().getResource(id);
			if (resource.isPresent()) {
				try (InputStream input = resource.get().open()) {
					NativeImage image = NativeImage.read(input);
					ResourceLocation loaded = register(minecraft, "daltevel_v95_hd_card_", key, image);
					HD_PACK.put(key, loaded);
					return loaded;
				} catch (Exception ignored) {
					NO_HD_PACK.add(key);
				}
			} else {
				NO_HD_PACK.add(key);
			}
		}
		// The bundled fallback is assumed to be 256 square; putIfAbsent keeps any size already
		// recorded.
		SOURCE_SIZES.putIfAbsent(key, 256);
		return card.texture(trainedArt);
	}

	public static void blit(GuiGraphics graphics, DaltevelCardCatalog.CardEntry card, boolean trained, int x, int y, int width, int height) {
		boolean trainedArt = trained && card.rarity() >= 3;
		ResourceLocation texture = texture(card, trainedArt);
		String key = card.masterId() + (trainedArt ? "_trained" : "");
		int size = SOURCE_SIZES.getOrDefault(key, 256);
		// Samples the top-left size×size square and scales it to width×height, so a 512×700 image
		// is cropped to its upper 512 square.
		graphics.blit(texture, x, y, width, height, 0.0F, 0.0F, size, size, size, size);
	}

	private static ResourceLocation register(Minecraft minecraft, String prefix, String key, NativeImage image) {
		// The shorter side becomes the size used for both axes.
		SOURCE_SIZES.put(key, Math.min(image.getWidth(), image.getHeight()));
		DynamicTexture texture = new DynamicTexture(image);
		// Linear filtering, no mipmaps.
		texture.setFilter(true, false);
		return minecraft.getTextureManager().register(prefix + key, texture);
	}

	public static void refresh() {
		// Releasing before clearing lets the next lookup reread disk and pack.
		LOCAL.values().forEach(Minecraft.getInstance().getTextureManager()::release);
		HD_PACK.values().forEach(Minecraft.getInstance().getTextureManager()::release);
		LOCAL.clear(); MISSING.clear(); HD_PACK.clear(); NO_HD_PACK.clear(); SOURCE_SIZES.clear();
	}
}
