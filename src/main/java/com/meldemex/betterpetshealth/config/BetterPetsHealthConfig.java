package com.meldemex.betterpetshealth.config;

import com.meldemex.betterpetshealth.BetterPetsHealth;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;

/**
 * Saved by AutoConfig under the mod id; field names are the keys in the file.
 */
@Config(name = BetterPetsHealth.MOD_ID)
public final class BetterPetsHealthConfig implements ConfigData {
	public enum MessageMode {
		ACTIONBAR,
		CHAT
	}

	public boolean enabled = true;

	public TransferMode transfer_mode = TransferMode.TRANSFER_ONLY;
	/**
	 * Clamped to 0..1 when read; 0.25 sends a quarter of a hit to the owner and leaves three
	 * quarters on the pet.
	 */
	public double percent_to_player = 1.0; // only used for SPLIT

	public boolean ignore_if_owner_creative = true;
	public boolean ignore_if_owner_spectator = true;
	public boolean ignore_if_owner_offline = true;

	public boolean distance_limit_enabled = false;
	/**
	 * With the limit enabled, 0 or less blocks every transfer.
	 */
	public int distance_limit_blocks = 0;

	public double minimum_damage_threshold = 0.0;
	public double max_damage_per_hit = -1.0; // negative disables
	public double max_damage_per_second = -1.0; // negative disables

	/**
	 * Ids compared against the incoming damage type; hits of these types stay on the pet.
	 */
	public List<String> ignore_damage_types = new ArrayList<>(List.of("in_wall", "drown", "fall", "out_of_world", "starve"));

	/**
	 * When non-empty, only entity type ids listed here transfer, e.g. minecraft:wolf.
	 */
	public List<String> allowlist_entity_ids = new ArrayList<>();
	public List<String> denylist_entity_ids = new ArrayList<>();

	public boolean message_enabled = true;
	public MessageMode message_mode = MessageMode.ACTIONBAR;
	/**
	 * {damage}, {pet_type} and {pet_name} are replaced; damage prints with two decimals.
	 */
	public String message_format = "Received {damage} damage from your {pet_type} \"{pet_name}\" being hit";
	public long message_cooldown_ms = 400;
	public long message_aggregate_window_ms = 1000;

	// Player feedback / side effects (default OFF).
	public boolean show_hurt_animation_to_player = false;
	public boolean play_hurt_sound_to_player = false;
	public boolean apply_knockback_to_player = false;

	// Optional feedback behaviors (default OFF).
	public boolean transfer_fire = false;
	public boolean transfer_status_effects = false;

	// Extra safety: never let a transferred hit directly kill the player.
	// When enabled, will clamp player damage so they end at >=1 health.
	public boolean prevent_player_death = false;
}
