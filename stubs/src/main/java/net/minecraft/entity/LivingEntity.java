// Stand-in for Minecraft's living entity: health that a hit lowers, with the hurt sound.
package net.minecraft.entity;

import net.minecraft.entity.damage.DamageSource;
import net.minecraft.server.world.ServerWorld;

public class LivingEntity extends Entity {
	private float health;

	public LivingEntity(EntityType type, ServerWorld world, float health) {
		super(type, world);
		this.health = health;
	}

	public float getHealth() {
		return health;
	}

	public boolean damage(ServerWorld world, DamageSource source, float amount) {
		if (health <= 0.0f) {
			return false;
		}
		health = Math.max(0.0f, health - amount);
		playHurtSound(source);
		return true;
	}

	protected void playHurtSound(DamageSource source) {
		System.out.println("[sound] " + getDisplayName().getString() + " hurt");
	}
}
