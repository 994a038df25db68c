// Stand-in for the ad SDK's full-screen banner: no ad ever loads.
package com.appsgeyser.sdk.ads;

import android.content.Context;

public class FullScreenBanner {

	private final Context context;
	private IFullScreenBannerListener listener;

	public FullScreenBanner(Context context) {
		this.context = context;
	}

	public void setListener(IFullScreenBannerListener listener) {
		this.listener = listener;
	}

	public void load(String placement) {
		if (listener != null) {
			listener.onLoadStarted();
			listener.onAdFailedToLoad(context, "no ads in the stand-in: " + placement);
		}
	}

	public void show() {
	}
}
