/*
 * Stand-in for Vungle's EventListener (the real SDK jar is not available here).
 */
package com.vungle.publisher;

public interface EventListener {
	void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);

	void onAdStart();

	void onCachedAdAvailable();

	void onAdUnavailable(String reason);

	void onAdEnd();
}
