/*
 * Cancels the hurt sound of a player hit by pet-transfer damage unless the config turns that sound
 * on. Every other entity and damage type plays its sound as normal. The config is read at each
 * hurt sound, so a change applies at once.
 */
package com.meldemex.betterpetshealth.mixin;

import com.meldemex.betterpetshealth.BetterPetsHealth;
import com.meldemex.betterpetshealth.damage.ModDamageTypes;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.damage.DamageSource;
import net.minecraft.entity.player.PlayerEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntity.class)
public abstract class LivingEntityHurtSoundMixin {
	@Inject(method = "playHurtSound(Lnet/minecraft/entity/damage/DamageSource;)V", at = @At("HEAD"), cancellable = true)
	private void betterpetshealth$suppressHurtSound(DamageSource damageSource, CallbackInfo ci) {
		LivingEntity self = (LivingEntity) (Object) this;
		if (!(self instanceof PlayerEntity)) {
			return;
		}

		// Only suppress for our transferred damage.
		if (!damageSource.isOf(ModDamageTypes.PET_TRANSFER)) {
			return;
		}

		// Runs after the cheap type tests, so the config is read only for transfer hits on
		// players.
		if (!BetterPetsHealth.config().play_hurt_sound_to_player) {
			ci.cancel();
		}
	}
}
