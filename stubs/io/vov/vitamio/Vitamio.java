package io.vov.vitamio;

import android.content.Context;

/**
 * Stand-in for the native player library, which cannot be had here. Its MediaPlayer and VideoView
 * stand-ins hand on to Android's own player, which needs no native libraries to be unpacked, so
 * the library is always ready.
 */
public class Vitamio {

	public static boolean isInitialized(Context context) {
		return true;
	}
}
