/*
 * Stand-in for the Nokia UI API's Sound, which belongs to the phone and is served by no registry.
 * There is no speaker here: it plays nothing, but getState() reports the state that play() and
 * stop() set.
 */
package com.nokia.mid.sound;

public class Sound {
	public static final int SOUND_PLAYING = 0;
	public static final int SOUND_STOPPED = 1;

	private int state = SOUND_STOPPED;

	public Sound(byte[] data, int type) {
	}

	/**
	 * loops is ignored, and the state stays SOUND_PLAYING until stop(), whereas Nokia's Sound
	 * returns to SOUND_STOPPED once playback ends.
	 */
	public void play(int loops) {
		state = SOUND_PLAYING;
	}

	public void stop() {
		state = SOUND_STOPPED;
	}

	public int getState() {
		return state;
	}
}
