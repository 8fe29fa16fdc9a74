// Stand-in for AutoConfig's holder: the config as last loaded from its file.
package me.shedaniel.autoconfig;

import me.shedaniel.autoconfig.serializer.JanksonConfigSerializer;

public final class ConfigHolder<T extends ConfigData> {
	private final JanksonConfigSerializer<T> serializer;
	private T config;

	ConfigHolder(JanksonConfigSerializer<T> serializer) {
		this.serializer = serializer;
		load();
	}

	public T getConfig() {
		return config;
	}

	public void load() {
		config = serializer.deserialize();
	}
}
