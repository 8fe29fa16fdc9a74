// Stand-in for Minecraft's registry: only the id lookup.
package net.minecraft.registry;

import net.minecraft.util.Identifier;

public interface Registry<T> {
	Identifier getId(T value);
}
