// Stand-in for Minecraft's registry keys.
package net.minecraft.registry;

import net.minecraft.entity.damage.DamageType;
import net.minecraft.util.Identifier;

public final class RegistryKeys {
	public static final RegistryKey<Registry<DamageType>> DAMAGE_TYPE = new RegistryKey<>(Identifier.of("root"), Identifier.of("damage_type"));
}
