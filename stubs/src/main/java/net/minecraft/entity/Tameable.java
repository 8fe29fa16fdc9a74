// Stand-in for Minecraft's tameable entity.
package net.minecraft.entity;

import java.util.UUID;

public interface Tameable {
	UUID getOwnerUuid();
}
