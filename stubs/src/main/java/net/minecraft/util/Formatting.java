// Stand-in for Minecraft's text colours.
package net.minecraft.util;

public enum Formatting {
	RED
}
