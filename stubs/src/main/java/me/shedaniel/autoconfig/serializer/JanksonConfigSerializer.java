// Stand-in for AutoConfig's Jankson serializer: config/<name>.json5 in the game folder.
package me.shedaniel.autoconfig.serializer;

import blue.endless.jankson.Jankson;

import java.nio.file.Files;
import java.nio.file.Path;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;

public final class JanksonConfigSerializer<T extends ConfigData> {
	private static final Jankson JANKSON = Jankson.builder().build();
	private final Path path;
	private final Class<T> configClass;

	public JanksonConfigSerializer(Config definition, Class<T> configClass) {
		this.path = Path.of("config", definition.name() + ".json5");
		this.configClass = configClass;
	}

	/**
	 * Reads the file, or writes the defaults there when it is missing.
	 */
	public T deserialize() {
		try {
			if (Files.exists(path)) {
				return JANKSON.fromJson(JANKSON.load(path.toFile()), configClass);
			}
			T config = configClass.getDeclaredConstructor().newInstance();
			Files.createDirectories(path.getParent());
			Files.writeString(path, JANKSON.toJson(config).toJson(true, true));
			return config;
		} catch (Exception e) {
			throw new IllegalStateException("Cannot load " + path, e);
		}
	}
}
