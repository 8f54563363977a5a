/*
 * Hooks gameplay into the NeoForge game event bus and forwards command registration, login, the
 * end of each player tick and hitLive to DaltevelGameplayLogic. Login, tick and fall events are
 * handled only for server-side players.
 */
package fr.daltevel.gameplay;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public final class DaltevelGameplay {

	private DaltevelGameplay() {
	}

	/**
	 * Each call adds the four listeners again, so this is meant to run once.
	 */
	public static void register() {
		IEventBus bus = NeoForge.EVENT_BUS;
		bus.addListener(DaltevelGameplay::registerCommands);
		bus.addListener(DaltevelGameplay::playerLoggedIn);
		bus.addListener(DaltevelGameplay::playerTick);
		bus.addListener(DaltevelGameplay::livingFall);
	}

	public static void hitLive(ServerPlayer player) {
		DaltevelGameplayLogic.hitLive(player);
	}

	private static void registerCommands(RegisterCommandsEvent event) {
		DaltevelGameplayLogic.registerCommands(event.getDispatcher());
	}

	private static void playerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			DaltevelGameplayLogic.playerLoggedIn(player);
		}
	}

	private static void playerTick(PlayerTickEvent.Post event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			DaltevelGameplayLogic.tickPlayer(player);
		}
	}

	private static void livingFall(LivingFallEvent event) {
		// Cancelling the event drops fall handling for server players that isMyDaltevel accepts.
		if (event.getEntity() instanceof ServerPlayer player && DaltevelGameplayLogic.isMyDaltevel(player)) {
			event.setCanceled(true);
		}
	}
}
