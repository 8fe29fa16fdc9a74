// Stand-in for Fabric Loader: as a Java agent it weaves each fabric.mod.json's mixins into the
// game's classes with the real Mixin library; start() then calls the mods' entrypoints.
package net.fabricmc.loader;

import blue.endless.jankson.JsonArray;
import blue.endless.jankson.JsonElement;
import blue.endless.jankson.JsonObject;
import blue.endless.jankson.JsonPrimitive;
import blue.endless.jankson.Jankson;

import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class StandInLoader {
	private StandInLoader() {}

	public static void premain(String args, Instrumentation instrumentation) throws Exception {
		MixinBootstrap.init();
		for (JsonObject mod : mods()) {
			strings(mod, "mixins").forEach(Mixins::addConfiguration);
		}
		IMixinTransformer transformer = StandInMixinService.transformerFactory.createTransformer();
		instrumentation.addTransformer(new ClassFileTransformer() {
			@Override
			public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
				// Only net/minecraft/ classes are offered to Mixin here, while Fabric Loader can
				// apply mixins to any class.
				if (name == null || !name.startsWith("net/minecraft/")) {
					return null;
				}
				try {
					return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
				} catch (Throwable t) {
					// The JVM would drop a thrown exception silently and load the class unwoven.
					t.printStackTrace();
					return null;
				}
			}
		});
	}

	/**
	 * Creates and calls every main entrypoint, then every client one, as a single-player game does.
	 */
	public static void start() throws Exception {
		List<JsonObject> mods = mods();
		for (String kind : List.of("main", "client")) {
			for (JsonObject mod : mods) {
				JsonObject entrypoints = mod.getObject("entrypoints");
				for (String name : entrypoints == null ? List.<String>of() : strings(entrypoints, kind)) {
					// Class.forName takes the name as it is, so Fabric's Class::member entrypoint
					// form is not resolved here.
					Object entrypoint = Class.forName(name).getDeclaredConstructor().newInstance();
					if (entrypoint instanceof ModInitializer main) {
						main.onInitialize();
					} else {
						((ClientModInitializer) entrypoint).onInitializeClient();
					}
				}
			}
		}
	}

	private static List<JsonObject> mods() throws Exception {
		List<JsonObject> mods = new ArrayList<>();
		for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
			try (InputStream in = url.openStream()) {
				mods.add(Jankson.builder().build().load(in));
			}
		}
		return mods;
	}

	private static List<String> strings(JsonObject object, String key) {
		List<String> strings = new ArrayList<>();
		if (object.get(key) instanceof JsonArray array) {
			for (JsonElement element : array) {
				// Entries must be plain strings; Fabric also accepts objects, such as a mixin
				// config with an environment or an entrypoint with an adapter, which fail this
				// cast.
				strings.add(((JsonPrimitive) element).asString());
			}
		}
		return strings;
	}
}
