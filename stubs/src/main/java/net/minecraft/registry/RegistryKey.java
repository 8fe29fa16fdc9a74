// Stand-in for Minecraft's registry key: a registry id and an entry id.
package net.minecraft.registry;

import net.minecraft.util.Identifier;

public record RegistryKey<T>(Identifier registry, Identifier value) {
	public static <T> RegistryKey<T> of(RegistryKey<? extends Registry<T>> registry, Identifier value) {
		return new RegistryKey<>(registry.value(), value);
	}
}
