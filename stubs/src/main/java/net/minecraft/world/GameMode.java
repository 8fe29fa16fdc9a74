// Stand-in for Minecraft's game modes.
package net.minecraft.world;

public enum GameMode {
	SURVIVAL,
	CREATIVE,
	SPECTATOR
}
