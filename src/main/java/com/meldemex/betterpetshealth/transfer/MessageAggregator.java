/*
 * Collects damage passed to owners into one bucket per owner, pet type and pet name, and turns
 * each bucket into a red chat or action-bar message. The add method only sums damage. The tick
 * method runs every server tick and sends a bucket once both its aggregation window and its
 * cooldown have passed, then resets it. Buckets with no damage are removed after the cooldown, and
 * buckets of offline owners are dropped.
 */
package com.meldemex.betterpetshealth.transfer;

import com.meldemex.betterpetshealth.BetterPetsHealth;
import com.meldemex.betterpetshealth.config.BetterPetsHealthConfig;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerPlayerEntity;
import net.minecraft.text.Text;
import net.minecraft.util.Formatting;

public final class MessageAggregator {
	private static final class Bucket {
		double damageSum = 0.0;
		long windowStartMs = 0;
		long lastMessageMs = 0;
		String petType = "pet";
		String petName = "pet";
	}

	// key: ownerUuid|petType|petName
	private final Map<String, Bucket> buckets = new HashMap<>();

	public void add(PlayerEntity owner, String petType, String petName, double damage, long nowMs) {
		var cfg = BetterPetsHealth.config();
		if (!cfg.message_enabled) {
			return;
		}

		String key = owner.getUuidAsString() + "|" + petType + "|" + petName;
		Bucket b = buckets.computeIfAbsent(key, k -> new Bucket());
		// Zero marks a fresh bucket. A reset bucket keeps its last send time as its start, so
		// damage added later is sent at once if the window has already passed.
		if (b.windowStartMs == 0) {
			b.windowStartMs = nowMs;
		}

		b.petType = petType;
		b.petName = petName;
		b.damageSum += damage;
	}

	public void tick(MinecraftServer server, long nowMs) {
		var cfg = BetterPetsHealth.config();
		if (!cfg.message_enabled) {
			buckets.clear();
			return;
		}

		// Negative config values count as zero, so each bucket with damage is sent on the next
		// tick.
		long windowMs = Math.max(0L, cfg.message_aggregate_window_ms);
		long cooldownMs = Math.max(0L, cfg.message_cooldown_ms);

		buckets.entrySet().removeIf(entry -> {
			String key = entry.getKey();
			Bucket b = entry.getValue();
			// Empty buckets stay until their cooldown has passed, so a later hit still waits for it.
			if (b.damageSum <= 0.0) {
				// Example: with a cooldown of 400 ms and the last send at 1000, the empty bucket
				// is removed at 1400 or later.
				return nowMs - b.lastMessageMs >= cooldownMs;
			}

			// Wait until the aggregation window has elapsed.
			if (nowMs - b.windowStartMs < windowMs) {
				return false;
			}

			// Respect cooldown even if window is small.
			if (nowMs - b.lastMessageMs < cooldownMs) {
				return false;
			}

			// Look up player by UUID encoded in key prefix.
			UUID ownerUuid = UUID.fromString(key.substring(0, key.indexOf('|')));
			ServerPlayerEntity player = server.getPlayerManager().getPlayer(ownerUuid);
			if (player == null) {
				// owner offline while bucket existed; drop quietly.
				return true;
			}

			String formatted = format(cfg.message_format, b.damageSum, b.petType, b.petName);
			player.sendMessage(
					Text.literal(formatted).formatted(Formatting.RED),
					cfg.message_mode == BetterPetsHealthConfig.MessageMode.ACTIONBAR
			);

			// Reset window and update last send.
			b.damageSum = 0.0;
			b.windowStartMs = nowMs;
			b.lastMessageMs = nowMs;
			return false;
		});
	}

	private static String format(String template, double damage, String petType, String petName) {
		String dmg = String.format(Locale.ROOT, "%.2f", damage);
		return template
				.replace("{damage}", dmg)
				.replace("{pet_type}", petType)
				.replace("{pet_name}", petName);
	}
}
