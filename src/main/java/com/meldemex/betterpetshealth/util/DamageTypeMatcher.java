package com.meldemex.betterpetshealth.util;

import java.util.List;

import net.minecraft.entity.damage.DamageSource;
import net.minecraft.registry.RegistryKey;
import net.minecraft.registry.RegistryKeys;
import net.minecraft.util.Identifier;

public final class DamageTypeMatcher {
	private DamageTypeMatcher() {}

	/**
	 * True when the hit's damage type is one of the ids; an id without a namespace, as "fall",
	 * is the game's own.
	 */
	public static boolean matchesAny(DamageSource source, List<String> ids) {
		for (String id : ids) {
			if (source.isOf(RegistryKey.of(RegistryKeys.DAMAGE_TYPE, Identifier.of(id)))) {
				return true;
			}
		}
		return false;
	}
}
