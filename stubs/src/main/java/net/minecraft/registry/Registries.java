// Stand-in for Minecraft's static registries.
package net.minecraft.registry;

import net.minecraft.entity.EntityType;

public final class Registries {
	public static final Registry<EntityType> ENTITY_TYPE = EntityType::id;
}
