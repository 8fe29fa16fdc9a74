package com.meldemex.betterpetshealth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldemex.betterpetshealth.config.BetterPetsHealthConfig;
import com.meldemex.betterpetshealth.config.TransferMode;

import example.Example;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import me.shedaniel.autoconfig.AutoConfig;
import net.fabricmc.loader.StandInLoader;
import net.minecraft.entity.Entity;
import net.minecraft.entity.damage.DamageSource;
import net.minecraft.entity.effect.StatusEffectInstance;
import net.minecraft.entity.passive.WolfEntity;
import net.minecraft.registry.RegistryKey;
import net.minecraft.registry.RegistryKeys;
import net.minecraft.server.world.ServerWorld;
import net.minecraft.util.Identifier;
import net.minecraft.world.GameMode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

// Each test plays the example game: Steve with his wolf Rex, both at 20 health, hits going
// through LivingEntity.damage as woven by the stand-in loader.
class BetterPetsHealthTest {
	/**
	 * Deleted before the loader starts so that registration writes the default file the
	 * config-file test reads.
	 */
	private static final Path CONFIG = Path.of("config", "betterpetshealth.json5");
	private static final ByteArrayOutputStream SHOWN = new ByteArrayOutputStream();
	private BetterPetsHealthConfig cfg;
	private Example game;

	@BeforeAll
	static void start() throws Exception {
		Files.deleteIfExists(CONFIG);
		StandInLoader.start();
		System.setOut(new PrintStream(SHOWN, true));
	}

	@BeforeEach
	void newGame() throws Exception {
		cfg = BetterPetsHealth.config();
		// Copies defaults into the existing object instead of replacing it, so the mod's reads see
		// the reset.
		for (Field field : BetterPetsHealthConfig.class.getFields()) {
			field.set(cfg, field.get(new BetterPetsHealthConfig()));
		}
		SHOWN.reset();
		game = new Example();
	}

	private void assertHealths(double steve, double rex) {
		assertEquals(steve, game.steve.getHealth(), 1e-4, "Steve");
		assertEquals(rex, game.rex.getHealth(), 1e-4, "Rex");
	}

	private List<String> shown(String prefix) {
		return SHOWN.toString().lines().filter(line -> line.startsWith(prefix)).toList();
	}

	private DamageSource source(String type, Entity attacker) {
		return game.world.getDamageSources().create(RegistryKey.of(RegistryKeys.DAMAGE_TYPE, Identifier.of(type)), attacker);
	}

	@Test
	void startWritesDefaultConfigAndReadsEditedOne() throws Exception {
		String written = Files.readString(CONFIG);
		assertTrue(written.contains("\"transfer_mode\": \"TRANSFER_ONLY\""), written);
		// SPLIT with a quarter to the player: 8 damage gives Steve 2 and Rex 6.
		Files.writeString(CONFIG, written.replace("TRANSFER_ONLY", "SPLIT").replace("\"percent_to_player\": 1.0", "\"percent_to_player\": 0.25"));
		AutoConfig.getConfigHolder(BetterPetsHealthConfig.class).load();
		game.hit("8");
		assertHealths(18, 14);
	}

	@ParameterizedTest
	@CsvSource({"TRANSFER_ONLY, 12, 20", "DUPLICATE, 12, 12", "SPLIT, 18, 14"})
	void modesShareTheHit(TransferMode mode, double steve, double rex) {
		cfg.transfer_mode = mode;
		cfg.percent_to_player = 0.25;
		game.hit("8");
		assertHealths(steve, rex);
	}

	@Test
	void ownerGetsOneMessagePerWindow() throws Exception {
		game.hit("3");
		game.hit("4.5");
		// Ten 50 ms ticks are too soon; by 25 ticks the 3 and 4.5 hits arrive as one 7.50 message.
		game.ticks(10);
		assertEquals(List.of(), shown("[action bar]"));
		game.ticks(15);
		assertEquals(List.of("[action bar] Steve: Received 7.50 damage from your Wolf \"Rex\" being hit"), shown("[action bar]"));
	}

	@Test
	void cooldownHoldsTheNextMessage() throws Exception {
		cfg.message_aggregate_window_ms = 0;
		cfg.message_mode = BetterPetsHealthConfig.MessageMode.CHAT;
		game.hit("1");
		game.ticks(2);
		// With no window the 1 hit shows within two ticks; this hit is held by the cooldown and
		// shows six ticks later.
		game.hit("2");
		game.ticks(2);
		assertEquals(List.of("[chat] Steve: Received 1.00 damage from your Wolf \"Rex\" being hit"), shown("[chat]"));
		game.ticks(6);
		assertEquals("[chat] Steve: Received 2.00 damage from your Wolf \"Rex\" being hit", shown("[chat]").get(1));
	}

	@ParameterizedTest
	@CsvSource({"play_hurt_sound_to_player, [sound] Steve hurt", "show_hurt_animation_to_player, [animation] Steve hurt"})
	void transferredHitHidesFeedbackUnlessEnabled(String option, String feedback) throws Exception {
		// Transfers hide the feedback by default, a direct hit on Steve still shows it, and the
		// option brings it back for transfers.
		game.hit("8");
		assertFalse(SHOWN.toString().contains(feedback));
		game.steve.damage(game.world, source("generic", null), 1);
		assertTrue(SHOWN.toString().contains(feedback));
		SHOWN.reset();
		BetterPetsHealthConfig.class.getField(option).set(cfg, true);
		game.hit("8");
		assertTrue(SHOWN.toString().contains(feedback));
	}

	@Test
	void fireSpreadsToOwnerWhenEnabled() {
		game.rex.setFireTicks(50);
		game.hit("1");
		assertEquals(0, game.steve.getFireTicks());
		cfg.transfer_fire = true;
		game.hit("1");
		// Fire spreads only with transfer_fire on, and Steve gets 40 ticks, not Rex's 50.
		assertEquals(40, game.steve.getFireTicks());
	}

	@Test
	void knockbackPushesOwnerAwayFromAttacker() {
		WolfEntity attacker = new WolfEntity(game.world);
		attacker.setPosition(0, 0, 4);
		game.rex.damage(game.world, source("mob_attack", attacker), 2);
		cfg.apply_knockback_to_player = true;
		// The attackerless hit gives no direction, so Steve's velocity stays zero; the hit from
		// the attacker at z = 4 pushes Steve toward negative z.
		game.hit("2");
		assertEquals(0, game.steve.getVelocity().z());
		game.rex.damage(game.world, source("mob_attack", attacker), 2);
		assertEquals(-0.4, game.steve.getVelocity().z(), 1e-9);
	}

	@Test
	void statusEffectsCopyToOwnerWhenEnabled() {
		game.rex.addStatusEffect(new StatusEffectInstance("minecraft:poison", 100, 1));
		game.hit("1");
		assertEquals(List.of(), List.copyOf(game.steve.getStatusEffects()));
		cfg.transfer_status_effects = true;
		game.hit("1");
		assertEquals(List.copyOf(game.rex.getStatusEffects()), List.copyOf(game.steve.getStatusEffects()));
	}

	@Test
	void preventPlayerDeathLeavesOwnerOneHealth() throws Exception {
		game.hit("30");
		assertHealths(0, 20);
		// A new game is needed, since LivingEntity.damage ignores hits once health is 0.
		game = new Example();
		cfg.prevent_player_death = true;
		game.hit("30");
		game.hit("5");
		game.ticks(25);
		assertHealths(1, 20);
		// Steve stops at 1 and the 5 hit adds nothing, so the message reports only the 19 actually
		// dealt.
		assertEquals(List.of("[action bar] Steve: Received 19.00 damage from your Wolf \"Rex\" being hit"), shown("[action bar]"));
	}

	@Test
	void ignoredDamageTypesStayOnPet() {
		// fall is ignored by default, so Rex takes this 4.
		game.hit("4:fall");
		assertHealths(20, 16);
		cfg.ignore_damage_types = List.of("minecraft:mob_attack");
		game.hit("2:mob_attack");
		game.hit("4:fall");
		// The new list keeps mob_attack on Rex (14) and lets fall reach Steve (16).
		assertHealths(16, 14);
	}

	@Test
	void entityListsFilterPets() {
		cfg.allowlist_entity_ids = List.of("minecraft:cat");
		game.hit("1");
		cfg.allowlist_entity_ids = List.of("minecraft:wolf");
		game.hit("2");
		cfg.denylist_entity_ids = List.of("minecraft:wolf");
		game.hit("4");
		// The cat allowlist keeps 1 on Rex, the wolf allowlist moves 2 to Steve, and the denylist
		// overrides it so 4 stays on Rex.
		assertHealths(18, 15);
	}

	@Test
	void ownerMustBeOnlineAndPlaying() {
		game.steve.changeGameMode(GameMode.CREATIVE);
		game.hit("1");
		game.steve.changeGameMode(GameMode.SPECTATOR);
		game.hit("1");
		cfg.ignore_if_owner_spectator = false;
		game.hit("2");
		game.rex.setOwnerUuid(null);
		game.hit("1");
		game.rex.setOwnerUuid(game.steve.getUuid());
		game.server.getPlayerManager().remove(game.steve);
		game.hit("1");
		// Creative, spectator, no owner and offline owner each leave 1 on Rex; only the 2 hit,
		// with the spectator check off, reaches Steve.
		assertHealths(18, 16);
	}

	@Test
	void distanceLimitKeepsFarPetsHits() {
		cfg.distance_limit_enabled = true;
		game.hit("1");
		cfg.distance_limit_blocks = 2;
		game.hit("1");
		cfg.distance_limit_blocks = 3;
		game.hit("2");
		// Rex is 3 blocks away: the default limit and a limit of 2 keep both 1 hits on him, while
		// a limit of exactly 3 moves the 2 hit to Steve.
		assertHealths(18, 18);
		ServerWorld nether = new ServerWorld(game.server);
		WolfEntity elsewhere = new WolfEntity(nether);
		elsewhere.setOwnerUuid(game.steve.getUuid());
		elsewhere.damage(nether, source("generic", null), 4);
		// A pet in another world keeps its hit.
		assertEquals(16, elsewhere.getHealth());
		assertHealths(18, 18);
	}

	@Test
	void minimumThresholdKeepsSmallHits() {
		cfg.minimum_damage_threshold = 5;
		game.hit("4");
		game.hit("5");
		// The threshold is inclusive: 4 stays on Rex, 5 moves to Steve.
		assertHealths(15, 16);
	}

	@Test
	void perHitCapShrinksBothShares() {
		cfg.max_damage_per_hit = 5;
		cfg.transfer_mode = TransferMode.SPLIT;
		cfg.percent_to_player = 0.5;
		game.hit("12");
		// The 12 is capped to 5 before the split, so each side takes 2.5.
		assertHealths(17.5, 17.5);
	}

	@Test
	void perSecondCapDropsOwnersExcess() throws Exception {
		cfg.max_damage_per_second = 10;
		game.hit("7");
		game.hit("5");
		// Steve takes 7 and then 3 of the 5; the other 2 are lost, not given to Rex.
		assertHealths(10, 20);
		Thread.sleep(1100);
		game.hit("4");
		assertHealths(6, 20);
	}
}
