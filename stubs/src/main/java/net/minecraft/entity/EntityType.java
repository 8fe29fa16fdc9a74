// Stand-in for Minecraft's entity types: a registry id and an English name.
package net.minecraft.entity;

import net.minecraft.text.Text;
import net.minecraft.util.Identifier;

public record EntityType(Identifier id, String name) {
	public static final EntityType PLAYER = new EntityType(Identifier.of("player"), "Player");
	public static final EntityType WOLF = new EntityType(Identifier.of("wolf"), "Wolf");

	public Text getName() {
		return Text.literal(name);
	}
}
