// Stand-in for Minecraft's server-side player: game mode and the messages it is shown.
package net.minecraft.server.network;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.server.world.ServerWorld;
import net.minecraft.text.Text;
import net.minecraft.world.GameMode;

public class ServerPlayerEntity extends PlayerEntity {
	private GameMode gameMode = GameMode.SURVIVAL;

	public ServerPlayerEntity(ServerWorld world, String name) {
		super(world, name);
	}

	public void changeGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	public boolean isCreative() {
		return gameMode == GameMode.CREATIVE;
	}

	public boolean isSpectator() {
		return gameMode == GameMode.SPECTATOR;
	}

	/**
	 * With overlay the text shows on the action bar, otherwise in chat.
	 */
	public void sendMessage(Text message, boolean overlay) {
		System.out.println((overlay ? "[action bar] " : "[chat] ") + getDisplayName().getString() + ": " + message.getString());
	}
}
