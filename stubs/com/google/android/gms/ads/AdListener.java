// Stand-in for the Mobile Ads SDK's ad listener, which no registry serves.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClosed() {
	}
}
