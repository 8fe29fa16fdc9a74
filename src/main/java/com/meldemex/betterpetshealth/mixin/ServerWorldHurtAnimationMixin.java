package com.meldemex.betterpetshealth.mixin;

import com.meldemex.betterpetshealth.BetterPetsHealth;
import com.meldemex.betterpetshealth.damage.ModDamageTypes;

import net.minecraft.entity.Entity;
import net.minecraft.entity.damage.DamageSource;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.server.world.ServerWorld;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerWorld.class)
public abstract class ServerWorldHurtAnimationMixin {
	/**
	 * Injected at HEAD so cancelling skips the whole animation.
	 */
	@Inject(method = "sendEntityDamage(Lnet/minecraft/entity/Entity;Lnet/minecraft/entity/damage/DamageSource;)V", at = @At("HEAD"), cancellable = true)
	private void betterpetshealth$suppressHurtAnimation(Entity entity, DamageSource damageSource, CallbackInfo ci) {
		// Only a player hit by our transferred damage; option on lets the normal animation show.
		if (entity instanceof PlayerEntity && damageSource.isOf(ModDamageTypes.PET_TRANSFER)
				&& !BetterPetsHealth.config().show_hurt_animation_to_player) {
			ci.cancel();
		}
	}
}
