/*
 * Stand-in for Vungle's VunglePub (the real SDK jar is not available here). With an app id an ad
 * is cached, and playAd reports its start, a completed view and its end; without one, playAd
 * reports onAdUnavailable. No video is shown.
 */
package com.vungle.publisher;

import android.content.Context;

public class VunglePub {
	private static final int VIDEO_DURATION_MILLIS = 15000;
	private static final VunglePub instance = new VunglePub();

	private final AdConfig globalAdConfig = new AdConfig();
	private EventListener eventListener;
	private boolean cachedAd;

	public static VunglePub getInstance() {
		return instance;
	}

	public void init(Context context, String appId) {
		cachedAd = appId.length() > 0;
	}

	public AdConfig getGlobalAdConfig() {
		return globalAdConfig;
	}

	public void setEventListener(EventListener listener) {
		eventListener = listener;
		if (cachedAd) {
			listener.onCachedAdAvailable();
		}
	}

	public boolean isCachedAdAvailable() {
		return cachedAd;
	}

	public void playAd() {
		if (!cachedAd) {
			eventListener.onAdUnavailable("no ad cached");
			return;
		}
		eventListener.onAdStart();
		eventListener.onVideoView(true, VIDEO_DURATION_MILLIS, VIDEO_DURATION_MILLIS);
		eventListener.onAdEnd();
	}

	public void onPause() {
	}

	public void onResume() {
	}
}
