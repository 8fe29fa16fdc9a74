// Stand-in for Minecraft's damage type; only its registry key is used.
package net.minecraft.entity.damage;

public final class DamageType {
}
