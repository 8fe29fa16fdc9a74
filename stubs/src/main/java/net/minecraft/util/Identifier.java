// Stand-in for Minecraft's namespaced id.
package net.minecraft.util;

public record Identifier(String namespace, String path) {
	public static Identifier of(String namespace, String path) {
		return new Identifier(namespace, path);
	}

	/**
	 * Parses "namespace:path"; without a namespace the id is the game's own.
	 */
	public static Identifier of(String id) {
		int colon = id.indexOf(':');
		return colon < 0 ? of("minecraft", id) : of(id.substring(0, colon), id.substring(colon + 1));
	}

	@Override
	public String toString() {
		return namespace + ":" + path;
	}
}
