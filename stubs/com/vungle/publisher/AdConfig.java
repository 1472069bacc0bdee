/*
 * Stand-in for Vungle's AdConfig (the real SDK jar is not available here): the settings a played
 * ad uses.
 */
package com.vungle.publisher;

public class AdConfig {
	private boolean soundEnabled;
	private Orientation orientation = Orientation.matchVideo;

	public void setSoundEnabled(boolean soundEnabled) {
		this.soundEnabled = soundEnabled;
	}

	public void setOrientation(Orientation orientation) {
		this.orientation = orientation;
	}
}
