// Stand-in for the ad SDK's full-screen banner listener.
package com.appsgeyser.sdk.ads;

import android.content.Context;

public interface IFullScreenBannerListener {

	void onLoadStarted();

	void onLoadFinished(FullScreenBanner ad);

	void onAdFailedToLoad(Context context, String error);

	void onAdHided(Context context, String message);
}
