/*
 * Plays short interface sounds on the local player, doing nothing when the menu-sounds client
 * option is off or there is no player.
 */
package fr.daltevel.client;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundEvents;

public final class DaltevelMenuAudio {
	private DaltevelMenuAudio() {}

	public static void click() {
		if (!DaltevelClientOptions.menuSounds()) return;
		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft.player != null) {
			minecraft.player.playSound(SoundEvents.UI_BUTTON_CLICK.value(), 0.35F, 1.25F);
		}
	}

	public static void confirm() {
		if (!DaltevelClientOptions.menuSounds()) return;
		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft.player != null) {
			minecraft.player.playSound(SoundEvents.AMETHYST_BLOCK_CHIME, 0.45F, 1.35F);
		}
	}

	/**
	 * Rarity 4 and above gets the challenge-complete toast; any lower value, including zero or
	 * negative, gets the quieter amethyst resonance.
	 */
	public static void gachaReveal(int rarity) {
		if (!DaltevelClientOptions.menuSounds()) return;
		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft.player == null) return;
		if (rarity >= 4) {
			minecraft.player.playSound(SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, 0.55F, 1.25F);
		} else {
			minecraft.player.playSound(SoundEvents.AMETHYST_BLOCK_RESONATE, 0.4F, 1.1F);
		}
	}
}
