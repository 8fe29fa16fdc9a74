/*
 * Sets up the mod at startup. It registers the config with AutoConfig, loads the transfer damage
 * key, and runs the pet damage transfer service at the end of each server tick, where rate-limit
 * windows are trimmed and pending owner messages are sent.
 */
package com.meldemex.betterpetshealth;

import com.meldemex.betterpetshealth.config.BetterPetsHealthConfig;
import com.meldemex.betterpetshealth.damage.ModDamageTypes;
import com.meldemex.betterpetshealth.transfer.PetDamageTransferService;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.autoconfig.serializer.JanksonConfigSerializer;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.util.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class BetterPetsHealth implements ModInitializer {
	public static final String MOD_ID = "betterpetshealth";
	public static final Logger LOGGER = LoggerFactory.getLogger("BetterPetsHealth");

	@Override
	public void onInitialize() {
		AutoConfig.register(BetterPetsHealthConfig.class, JanksonConfigSerializer::new);
		ModDamageTypes.init();

		ServerTickEvents.END_SERVER_TICK.register(server ->
				PetDamageTransferService.getInstance().tick(server)
		);

		LOGGER.info("[{}] initialized.", MOD_ID);
	}

	public static Identifier id(String path) {
		return Identifier.of(MOD_ID, path);
	}

	/**
	 * Reads the live config from the AutoConfig holder on every call, so it works only after
	 * onInitialize has registered the class.
	 */
	public static BetterPetsHealthConfig config() {
		return AutoConfig.getConfigHolder(BetterPetsHealthConfig.class).getConfig();
	}
}
