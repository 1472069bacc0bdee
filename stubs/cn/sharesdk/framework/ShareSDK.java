/*
 * Stand-in for ShareSDK (the real SDK jar is not available here): there is nothing to set up, as
 * the stand-in shares through the system's ACTION_SEND.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}
}
