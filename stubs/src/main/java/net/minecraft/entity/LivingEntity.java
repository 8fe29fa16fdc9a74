// Stand-in for Minecraft's living entity: health that a hit lowers, with the hurt animation and
// sound, knockback and status effects.
package net.minecraft.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.entity.damage.DamageSource;
import net.minecraft.entity.effect.StatusEffectInstance;
import net.minecraft.server.world.ServerWorld;
import net.minecraft.util.math.Vec3d;

public class LivingEntity extends Entity {
	private float health;
	private Vec3d velocity = new Vec3d(0.0, 0.0, 0.0);
	private final Map<String, StatusEffectInstance> effects = new LinkedHashMap<>();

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
		world.sendEntityDamage(this, source);
		playHurtSound(source);
		return true;
	}

	protected void playHurtSound(DamageSource source) {
		System.out.println("[sound] " + getDisplayName().getString() + " hurt");
	}

	public Vec3d getVelocity() {
		return velocity;
	}

	/**
	 * Pushes away from the direction (x, z), as a hit pushes away from its attacker.
	 */
	public void takeKnockback(double strength, double x, double z) {
		double length = Math.max(1.0E-4, Math.sqrt(x * x + z * z));
		velocity = new Vec3d(-x / length * strength, velocity.y(), -z / length * strength);
	}

	public Collection<StatusEffectInstance> getStatusEffects() {
		return effects.values();
	}

	public boolean addStatusEffect(StatusEffectInstance effect) {
		effects.put(effect.effectType(), effect);
		return true;
	}
}
