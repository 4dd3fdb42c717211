// Stand-in for the Mobile Ads SDK, which no registry serves: no ad is ever loaded; it keeps only
// whether it was initialised and the app volume.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
	private static boolean initialized;
	private static float appVolume = 1f;

	public static void initialize(Context context) {
		initialized = true;
	}

	public static void setAppVolume(float volume) {
		if (volume < 0f || volume > 1f) {
			throw new IllegalArgumentException("The app volume must be a value between 0 and 1 inclusive.");
		}
		if (!initialized) {
			throw new IllegalStateException("MobileAds.initialize() must be called prior to setting the app volume.");
		}
		appVolume = volume;
	}

	public static float getAppVolume() {
		return appVolume;
	}
}
