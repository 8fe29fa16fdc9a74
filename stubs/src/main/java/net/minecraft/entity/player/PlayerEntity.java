// Stand-in for Minecraft's player: 20 health, named by its profile.
package net.minecraft.entity.player;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.server.world.ServerWorld;
import net.minecraft.text.Text;

public class PlayerEntity extends LivingEntity {
	public PlayerEntity(ServerWorld world, String name) {
		super(EntityType.PLAYER, world, 20.0f);
		setCustomName(Text.literal(name));
	}
}
