// Stand-in for the rockerhieu emojicon library: one emoji, as its characters.
package com.rockerhieu.emojicon.emoji;

public class Emojicon {
	private final String emoji;

	public Emojicon(String emoji) {
		this.emoji = emoji;
	}

	public String getEmoji() {
		return emoji;
	}
}
