// Stand-in for Minecraft's damage source factory over the damage type registry.
package net.minecraft.entity.damage;

import blue.endless.jankson.Jankson;
import blue.endless.jankson.api.SyntaxError;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.entity.Entity;
import net.minecraft.registry.RegistryKey;
import net.minecraft.util.Identifier;

public final class DamageSources {
	/**
	 * The game's own types; a mod's type joins once its data file has been read.
	 */
	private final Set<Identifier> known = new HashSet<>(Stream.of("generic", "mob_attack", "player_attack", "fall", "in_wall", "drown", "out_of_world", "starve", "on_fire", "magic").map(Identifier::of).toList());

	public DamageSource create(RegistryKey<DamageType> key) {
		return create(key, null);
	}

	/**
	 * Serves the game's own types and those with a data file on the class path; any other key
	 * fails, as the game's registry does.
	 */
	public DamageSource create(RegistryKey<DamageType> key, Entity attacker) {
		Identifier id = key.value();
		if (!known.contains(id)) {
			String file = "data/" + id.namespace() + "/damage_type/" + id.path() + ".json";
			try (InputStream in = DamageSources.class.getClassLoader().getResourceAsStream(file)) {
				if (in == null || Jankson.builder().build().load(in).get(String.class, "message_id") == null) {
					throw new IllegalStateException("Missing damage type " + id);
				}
			} catch (IOException | SyntaxError e) {
				throw new IllegalStateException("Unreadable damage type " + id, e);
			}
			known.add(id);
		}
		return new DamageSource(key, attacker);
	}
}
