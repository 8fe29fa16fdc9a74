// Stand-in for Minecraft's server: one world, its players and a tick that ends with Fabric's event.
package net.minecraft.server;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.world.ServerWorld;

public class MinecraftServer {
	private final PlayerManager playerManager = new PlayerManager();
	private final ServerWorld overworld = new ServerWorld(this);

	public PlayerManager getPlayerManager() {
		return playerManager;
	}

	public ServerWorld getOverworld() {
		return overworld;
	}

	public void tick() {
		ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
	}
}
