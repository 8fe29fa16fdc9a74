// Stand-in for Minecraft's damage source: a damage type key and an optional attacker.
package net.minecraft.entity.damage;

import net.minecraft.entity.Entity;
import net.minecraft.registry.RegistryKey;

public class DamageSource {
	private final RegistryKey<DamageType> type;
	private final Entity attacker;

	public DamageSource(RegistryKey<DamageType> type, Entity attacker) {
		this.type = type;
		this.attacker = attacker;
	}

	public boolean isOf(RegistryKey<DamageType> key) {
		return type.equals(key);
	}

	public Entity getAttacker() {
		return attacker;
	}
}
