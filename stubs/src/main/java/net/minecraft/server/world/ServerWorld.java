// Stand-in for Minecraft's server world.
package net.minecraft.server.world;

import net.minecraft.entity.Entity;
import net.minecraft.entity.damage.DamageSource;
import net.minecraft.entity.damage.DamageSources;
import net.minecraft.server.MinecraftServer;

public class ServerWorld {
	private final MinecraftServer server;
	private final DamageSources damageSources = new DamageSources();

	public ServerWorld(MinecraftServer server) {
		this.server = server;
	}

	public MinecraftServer getServer() {
		return server;
	}

	public DamageSources getDamageSources() {
		return damageSources;
	}

	/**
	 * Shows players the entity's hurt animation.
	 */
	public void sendEntityDamage(Entity entity, DamageSource source) {
		// Prints and ignores source; Minecraft sends nearby players a damage packet.
		System.out.println("[animation] " + entity.getDisplayName().getString() + " hurt");
	}
}
