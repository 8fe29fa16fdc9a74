package com.meldemex.betterpetshealth.transfer;

import com.meldemex.betterpetshealth.BetterPetsHealth;
import com.meldemex.betterpetshealth.damage.ModDamageTypes;
import com.meldemex.betterpetshealth.util.DamageTypeMatcher;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.Tameable;
import net.minecraft.entity.damage.DamageSource;
import net.minecraft.entity.effect.StatusEffectInstance;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.registry.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerPlayerEntity;
import net.minecraft.server.world.ServerWorld;

/**
 * Single instance shared by the tick hook and the damage mixin.
 */
public final class PetDamageTransferService {
	private static final PetDamageTransferService INSTANCE = new PetDamageTransferService();

	// Reentrancy guard: if we reapply damage using the same entrypoint, do not transfer again.
	private static final ThreadLocal<Boolean> BYPASS_INTERCEPT = ThreadLocal.withInitial(() -> Boolean.FALSE);

	public static boolean isBypassEnabled() {
		return Boolean.TRUE.equals(BYPASS_INTERCEPT.get());
	}

	/**
	 * Callers reset this to false in a finally block; otherwise every later hit on this thread
	 * skips transfer.
	 */
	public static void setBypass(boolean bypass) {
		BYPASS_INTERCEPT.set(bypass ? Boolean.TRUE : Boolean.FALSE);
	}

	/**
	 * One limiter per owner, so hits on several pets share one per-second budget.
	 */
	private final Map<UUID, DamageRateLimiter> perPlayerLimiter = new HashMap<>();
	private final MessageAggregator messageAggregator = new MessageAggregator();

	private PetDamageTransferService() {}

	public static PetDamageTransferService getInstance() {
		return INSTANCE;
	}

	public void tick(MinecraftServer server) {
		// Wall-clock millis, the same clock used by the limiter and aggregator windows.
		long nowMs = System.currentTimeMillis();
		for (var limiter : perPlayerLimiter.values()) {
			limiter.trim(nowMs);
		}

		messageAggregator.tick(server, nowMs);
	}

	/**
	 * Decides whether a hit is taken over and how much the pet still takes. Applies the owner's
	 * damage as a side effect before returning.
	 */
	public TransferDecision onPetDamaged(ServerWorld world, LivingEntity pet, DamageSource incomingSource, float incomingAmount) {
		var cfg = BetterPetsHealth.config();
		if (!cfg.enabled) {
			return TransferDecision.no();
		}

		if (isBypassEnabled()) {
			return TransferDecision.no();
		}

		// Never transfer our transferred damage (prevents loops).
		try {
			if (incomingSource.isOf(ModDamageTypes.PET_TRANSFER)) {
				return TransferDecision.no();
			}
		} catch (Throwable ignored) {
		}

		if (incomingAmount <= 0.0f) {
			return TransferDecision.no();
		}

		double amount = incomingAmount;
		// Compared against the raw hit, before the per-hit clamp.
		if (amount < cfg.minimum_damage_threshold) {
			return TransferDecision.no();
		}

		// Ignore by damage type id
		if (DamageTypeMatcher.matchesAny(incomingSource, cfg.ignore_damage_types)) {
			return TransferDecision.no();
		}

		// Ownership check
		UUID ownerUuid = getOwnerUuidCompat(pet);
		if (ownerUuid == null) {
			return TransferDecision.no();
		}

		// Entity type allow/deny
		String entityId = getEntityId(pet);
		// An id in both lists is still denied; unregistered types compare as "unknown".
		if (!cfg.allowlist_entity_ids.isEmpty() && !cfg.allowlist_entity_ids.contains(entityId)) {
			return TransferDecision.no();
		}
		if (!cfg.denylist_entity_ids.isEmpty() && cfg.denylist_entity_ids.contains(entityId)) {
			return TransferDecision.no();
		}

		MinecraftServer server = world.getServer();
		if (server == null) {
			return TransferDecision.no();
		}

		ServerPlayerEntity player = server.getPlayerManager().getPlayer(ownerUuid);
		if (player == null) {
			if (cfg.ignore_if_owner_offline) {
				return TransferDecision.no();
			}
			// If not ignoring, but owner isn't online, we can't safely apply.
			return TransferDecision.no();
		}

		if (cfg.ignore_if_owner_creative && player.isCreative()) {
			return TransferDecision.no();
		}
		if (cfg.ignore_if_owner_spectator && player.isSpectator()) {
			return TransferDecision.no();
		}

		if (cfg.distance_limit_enabled) {
			int limit = Math.max(0, cfg.distance_limit_blocks);
			if (limit <= 0) {
				return TransferDecision.no();
			}
			// Same dimension check
			if (player.getEntityWorld() != pet.getEntityWorld()) {
				return TransferDecision.no();
			}
			// Squared comparison, e.g. a 16-block limit allows a squared distance up to 256.
			double maxSq = (double) limit * limit;
			if (player.squaredDistanceTo(pet) > maxSq) {
				return TransferDecision.no();
			}
		}

		// Apply per-hit clamp before splitting.
		if (cfg.max_damage_per_hit >= 0.0) {
			// Both shares derive from the clamped amount, so the pet's share drops too. A 12 hit
			// with max 5 in SPLIT 0.5 gives 2.5 each.
			amount = Math.min(amount, cfg.max_damage_per_hit);
		}

		double petDamage;
		double playerDamageRaw;
		switch (cfg.transfer_mode) {
			case TRANSFER_ONLY -> {
				petDamage = 0.0;
				playerDamageRaw = amount;
			}
			case DUPLICATE -> {
				petDamage = amount;
				playerDamageRaw = amount;
			}
			case SPLIT -> {
				double pct = clamp01(cfg.percent_to_player);
				playerDamageRaw = amount * pct;
				// pct 1.0 leaves the pet 0; pct 0 gives the owner 0 and returns no below.
				petDamage = amount - playerDamageRaw;
			}
			// Any other mode acts as TRANSFER_ONLY.
			default -> {
				petDamage = 0.0;
				playerDamageRaw = amount;
			}
		}

		// If we end up transferring nothing to the player, do nothing.
		if (playerDamageRaw <= 0.0) {
			return TransferDecision.no();
		}

		// Apply rate limiter to player-side damage only.
		DamageRateLimiter limiter = perPlayerLimiter.computeIfAbsent(player.getUuid(), u -> new DamageRateLimiter());
		// Only the owner's share is capped; damage cut by the limiter does not return to the pet.
		double limited = limiter.apply(System.currentTimeMillis(), playerDamageRaw, cfg.max_damage_per_second);
		double playerDamage = Math.max(0.0, limited);

		if (playerDamage > 0.0) {
			applyDamageToOwner(world, player, pet, incomingSource, (float) playerDamage);
		}

		// shouldTransfer stays true even when the limiter allowed 0, so the mixin still applies
		// petDamage.
		return new TransferDecision(true, petDamage, playerDamage);
	}

	private void applyDamageToOwner(ServerWorld world, PlayerEntity owner, LivingEntity pet, DamageSource incomingSource, float amount) {
		var cfg = BetterPetsHealth.config();

		// Example: at 5 health a 10 hit becomes 4. At 1 or less nothing is applied and no message
		// is sent.
		if (cfg.prevent_player_death) {
			float current = owner.getHealth();
			if (current <= 1.0f) {
				return;
			}
			amount = Math.min(amount, current - 1.0f);
			if (amount <= 0.0f) {
				return;
			}
		}

		// Optional fire transfer (best-effort).
		if (cfg.transfer_fire && pet.getFireTicks() > 0) {
			// 20 ticks per second; under one second of fire still sets one second.
			int seconds = Math.max(1, pet.getFireTicks() / 20);
			owner.setOnFireFor(seconds);
		}

		// Optional status effect transfer: the owner gets a copy of each effect on the pet.
		if (cfg.transfer_status_effects) {
			for (StatusEffectInstance effect : pet.getStatusEffects()) {
				owner.addStatusEffect(new StatusEffectInstance(effect));
			}
		}

		// With the fallback, the hurt-sound mixin treats the hit as ordinary damage; the bypass
		// flag still stops it being redirected.
		DamageSource transferred = createTransferredSourceCompat(world);
		if (transferred == null) {
			transferred = incomingSource;
		}

		// Bypass interception so the owner's damage is not redirected again.
		setBypass(true);
		try {
			owner.damage(world, transferred, amount);
		} finally {
			setBypass(false);
		}

		// The transferred source has no attacker, so the knockback comes from the pet's attacker.
		Entity attacker = incomingSource.getAttacker();
		if (cfg.apply_knockback_to_player && attacker != null) {
			owner.takeKnockback(0.4, attacker.getX() - owner.getX(), attacker.getZ() - owner.getZ());
		}

		String petType = pet.getType().getName().getString();
		String petName = pet.getDisplayName().getString();
		// Reports the amount passed to damage after the death clamp, not the health actually lost.
		messageAggregator.add(owner, petType, petName, amount, System.currentTimeMillis());
	}

	private static DamageSource createTransferredSourceCompat(ServerWorld world) {
		// A direct call, so it is remapped with the game; create throws if the type is not registered.
		try {
			return world.getDamageSources().create(ModDamageTypes.PET_TRANSFER);
		} catch (Throwable ignored) {
		}

		return null;
	}

	/**
	 * Tries getOwnerUuid, then getOwnerUUID and getOwner by name; the first giving a UUID or
	 * player wins. Non-tameable entities have no owner.
	 */
	private static UUID getOwnerUuidCompat(LivingEntity entity) {
		if (!(entity instanceof Tameable tameable)) {
			return null;
		}

		// Tameable#getOwnerUuid(), called directly so it is remapped with the game
		try {
			UUID u = tameable.getOwnerUuid();
			if (u != null) {
				return u;
			}
		} catch (Throwable ignored) {
		}

		// Some versions: getOwnerUUID
		try {
			Method m = tameable.getClass().getMethod("getOwnerUUID");
			Object o = m.invoke(tameable);
			if (o instanceof UUID u) {
				return u;
			}
		} catch (Throwable ignored) {
		}

		// Fallback: getOwner() returning PlayerEntity
		try {
			Method m = tameable.getClass().getMethod("getOwner");
			Object o = m.invoke(tameable);
			if (o instanceof PlayerEntity p) {
				return p.getUuid();
			}
		} catch (Throwable ignored) {
		}

		return null;
	}

	private static double clamp01(double v) {
		return Math.max(0.0, Math.min(1.0, v));
	}

	private static String getEntityId(Entity e) {
		var id = Registries.ENTITY_TYPE.getId(e.getType());
		return id != null ? id.toString() : "unknown";
	}
}
