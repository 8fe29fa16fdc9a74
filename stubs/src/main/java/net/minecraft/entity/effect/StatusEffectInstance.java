// Stand-in for Minecraft's active status effect: an effect id, its duration and amplifier.
package net.minecraft.entity.effect;

public record StatusEffectInstance(String effectType, int duration, int amplifier) {
	public StatusEffectInstance(StatusEffectInstance that) {
		this(that.effectType, that.duration, that.amplifier);
	}
}
