// Stand-in game run: the loader starts the mods, then a server holds Steve (survival, 20 health)
// and his tamed wolf Rex three blocks away. Each argument hits Rex: an amount and an optional
// damage type id, as 8, 4:fall or 2:minecraft:mob_attack.
package example;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.entity.passive.WolfEntity;
import net.minecraft.registry.RegistryKey;
import net.minecraft.registry.RegistryKeys;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerPlayerEntity;
import net.minecraft.server.world.ServerWorld;
import net.minecraft.text.Text;
import net.minecraft.util.Identifier;

public final class Example {
	public final MinecraftServer server = new MinecraftServer();
	public final ServerWorld world = server.getOverworld();
	public final ServerPlayerEntity steve = new ServerPlayerEntity(world, "Steve");
	public final WolfEntity rex = new WolfEntity(world);

	public Example() {
		server.getPlayerManager().onPlayerConnect(steve);
		rex.setCustomName(Text.literal("Rex"));
		rex.setOwnerUuid(steve.getUuid());
		rex.setPosition(3.0, 0.0, 0.0);
	}

	public void hit(String hit) {
		int colon = hit.indexOf(':');
		Identifier type = Identifier.of(colon < 0 ? "generic" : hit.substring(colon + 1));
		float amount = Float.parseFloat(colon < 0 ? hit : hit.substring(0, colon));
		rex.damage(world, world.getDamageSources().create(RegistryKey.of(RegistryKeys.DAMAGE_TYPE, type)), amount);
	}

	/**
	 * Server ticks 50 ms of wall-clock time apart, the clock of the mod's windows.
	 */
	public void ticks(int count) throws InterruptedException {
		for (int i = 0; i < count; i++) {
			server.tick();
			Thread.sleep(50);
		}
	}

	public static void main(String[] args) throws Exception {
		StandInLoader.start();
		Example game = new Example();
		for (String hit : args) {
			game.hit(hit);
		}
		game.ticks(40);
		System.out.printf("Steve: %.1f health, Rex: %.1f health%n", game.steve.getHealth(), game.rex.getHealth());
	}
}
