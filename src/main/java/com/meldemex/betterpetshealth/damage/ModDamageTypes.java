/*
 * Holds the registry key of the damage type used for damage passed to a pet's owner, with id
 * betterpetshealth:pet_transfer.
 */
package com.meldemex.betterpetshealth.damage;

import com.meldemex.betterpetshealth.BetterPetsHealth;

import net.minecraft.entity.damage.DamageType;
import net.minecraft.registry.RegistryKey;
import net.minecraft.registry.RegistryKeys;
import net.minecraft.util.Identifier;

public final class ModDamageTypes {
	private ModDamageTypes() {}

	public static final Identifier PET_TRANSFER_ID = BetterPetsHealth.id("pet_transfer");

	/**
	 * Checked with isOf so that transferred damage is never transferred again.
	 */
	public static final RegistryKey<DamageType> PET_TRANSFER = RegistryKey.of(RegistryKeys.DAMAGE_TYPE, PET_TRANSFER_ID);

	// Force-class-load so the registry key exists as early as possible.
	public static void init() {}
}
