// Stand-in for Minecraft's chat text; colours are drawn by the client, so only the string is kept.
package net.minecraft.text;

import net.minecraft.util.Formatting;

public final class Text {
	private final String string;

	private Text(String string) {
		this.string = string;
	}

	public static Text literal(String string) {
		return new Text(string);
	}

	public Text formatted(Formatting formatting) {
		return this;
	}

	public String getString() {
		return string;
	}
}
