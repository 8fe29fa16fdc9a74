package com.meldemex.betterpetshealth.client;

import net.fabricmc.api.ClientModInitializer;

/**
 * Client entrypoint; transfer, limits and messages all run on the server.
 */
public final class BetterPetsHealthClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		// No client-only logic required: server handles combat and messaging.
	}
}
