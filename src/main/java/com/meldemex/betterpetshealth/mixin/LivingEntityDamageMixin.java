package com.meldemex.betterpetshealth.mixin;

import com.meldemex.betterpetshealth.transfer.PetDamageTransferService;
import com.meldemex.betterpetshealth.transfer.TransferDecision;

import java.lang.reflect.Field;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.damage.DamageSource;
import net.minecraft.server.world.ServerWorld;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class LivingEntityDamageMixin {
	// Hook every subclass override of LivingEntity.damage(ServerWorld, DamageSource, float) by targeting the base class.
	@SuppressWarnings("unchecked")
	@Inject(
			method = "damage(Lnet/minecraft/server/world/ServerWorld;Lnet/minecraft/entity/damage/DamageSource;F)Z",
			at = @At("HEAD"),
			cancellable = true
	)
	private void betterpetshealth$redirectPetDamage(ServerWorld world, DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
		// Set while damage is re-applied, so nested calls go straight to vanilla handling.
		if (PetDamageTransferService.isBypassEnabled()) {
			return;
		}

		LivingEntity self = (LivingEntity) (Object) this;

		// The owner's share has already been applied inside this call; only the pet's share is
		// left to handle here.
		TransferDecision decision = PetDamageTransferService.getInstance().onPetDamaged(world, self, source, amount);
		if (!decision.shouldTransfer()) {
			return;
		}

		double petDamage = decision.petDamage();
		if (petDamage == amount) {
			// The pet still takes the full hit (e.g. DUPLICATE); let vanilla handle it.
			return;
		}

		// We are taking over this hit: cancel the original damage call.
		cir.setReturnValue(false);
		// Returning false reports the original call as not having hurt the pet.
		cir.cancel();

		// TRANSFER_ONLY leaves zero for the pet, so the hit ends with the cancel above. SPLIT at
		// 0.25 with an 8 hit re-enters below with 6.
		if (petDamage <= 0.0) {
			return;
		}

		// Re-apply the adjusted amount with the thread-local bypass set, so this call is not intercepted again.
		try {
			try {
				Field f = PetDamageTransferService.class.getDeclaredField("BYPASS_INTERCEPT");
				f.setAccessible(true);
				ThreadLocal<Boolean> bypass = (ThreadLocal<Boolean>) f.get(null);
				bypass.set(Boolean.TRUE);
				self.damage(world, source, (float) petDamage);
			} catch (ReflectiveOperationException ex) {
				self.damage(world, source, amount);
			} finally {
				// Cleared in finally so a throwing damage call cannot leave later hits on this
				// thread unintercepted.
				try {
					Field f = PetDamageTransferService.class.getDeclaredField("BYPASS_INTERCEPT");
					f.setAccessible(true);
					ThreadLocal<Boolean> bypass = (ThreadLocal<Boolean>) f.get(null);
					bypass.set(Boolean.FALSE);
				} catch (ReflectiveOperationException ignored) {
				}
			}
		} catch (Throwable ignored) {
		}
	}
}
