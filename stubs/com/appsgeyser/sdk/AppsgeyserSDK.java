// Stand-in for the ad SDK: it takes the calls that the app makes and serves no ads.
package com.appsgeyser.sdk;

import android.app.Activity;
import android.content.Context;

import com.appsgeyser.sdk.ads.AdView;
import com.appsgeyser.sdk.ads.FullScreenBanner;

public class AppsgeyserSDK {

	private static AdView adView;

	public static void takeOff(Activity activity, String widgetId, String startEvent, String templateVersion) {
	}

	public static FullScreenBanner getFullScreenBanner(Context context) {
		return new FullScreenBanner(context);
	}

	public static void setAdView(AdView view) {
		adView = view;
	}

	public static void onResume(Context context) {
		if (adView != null) {
			adView.setPaused(false);
		}
	}

	public static void onPause(Context context) {
		if (adView != null) {
			adView.setPaused(true);
		}
	}
}
