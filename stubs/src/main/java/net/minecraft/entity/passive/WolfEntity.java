// Stand-in for Minecraft's wolf: a tameable pet with 20 health.
package net.minecraft.entity.passive;

import java.util.UUID;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.Tameable;
import net.minecraft.server.world.ServerWorld;

public class WolfEntity extends LivingEntity implements Tameable {
	private UUID ownerUuid;

	public WolfEntity(ServerWorld world) {
		// Always 20 health; the game's wolf gains health when tamed.
		super(EntityType.WOLF, world, 20.0f);
	}

	@Override
	public UUID getOwnerUuid() {
		return ownerUuid;
	}

	public void setOwnerUuid(UUID ownerUuid) {
		this.ownerUuid = ownerUuid;
	}
}
