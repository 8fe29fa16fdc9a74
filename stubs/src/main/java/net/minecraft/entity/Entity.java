// Stand-in for Minecraft's entity: id, world, position, fire and name.
package net.minecraft.entity;

import java.util.UUID;

import net.minecraft.server.world.ServerWorld;
import net.minecraft.text.Text;

public class Entity {
	private final UUID uuid = UUID.randomUUID();
	private final EntityType type;
	private final ServerWorld world;
	private double x, y, z;
	private int fireTicks;
	private Text customName;

	public Entity(EntityType type, ServerWorld world) {
		this.type = type;
		this.world = world;
	}

	public UUID getUuid() {
		return uuid;
	}

	public String getUuidAsString() {
		return uuid.toString();
	}

	public EntityType getType() {
		return type;
	}

	public ServerWorld getEntityWorld() {
		return world;
	}

	public void setPosition(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX() {
		return x;
	}

	public double getZ() {
		return z;
	}

	public double squaredDistanceTo(Entity other) {
		return (x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z);
	}

	public int getFireTicks() {
		return fireTicks;
	}

	public void setFireTicks(int fireTicks) {
		this.fireTicks = fireTicks;
	}

	/**
	 * 20 ticks a second; a longer fire already burning is kept.
	 */
	public void setOnFireFor(float seconds) {
		fireTicks = Math.max(fireTicks, (int) (seconds * 20));
	}

	public void setCustomName(Text customName) {
		this.customName = customName;
	}

	public Text getDisplayName() {
		// The name comes back bare here; Minecraft's display name also adds team formatting and a
		// hover event.
		return customName != null ? customName : type.getName();
	}
}
