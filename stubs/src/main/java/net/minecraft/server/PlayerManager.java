// Stand-in for Minecraft's list of online players.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.network.ServerPlayerEntity;

public final class PlayerManager {
	private final Map<UUID, ServerPlayerEntity> players = new HashMap<>();

	/**
	 * Only stores the player, unlike Minecraft's, which also spawns it.
	 */
	public void onPlayerConnect(ServerPlayerEntity player) {
		players.put(player.getUuid(), player);
	}

	public void remove(ServerPlayerEntity player) {
		players.remove(player.getUuid());
	}

	public ServerPlayerEntity getPlayer(UUID uuid) {
		return players.get(uuid);
	}
}
