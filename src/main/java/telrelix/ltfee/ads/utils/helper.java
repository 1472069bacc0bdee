/*
 * Provides logging helpers that write under one tag only while Cts.outlog is on, plus a helper
 * that builds a growable list from its arguments.
 */
package telrelix.ltfee.ads.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

public class helper {
	private static final String TAG = "ltfee.ads";

	public static void logE(String msg) {
		if (Cts.outlog) {
			Log.e(TAG, msg);
		}
	}

	public static void logI(String msg) {
		if (Cts.outlog) {
			Log.i(TAG, msg);
		}
	}

	public static ArrayList<String> getList(String... values) {
		return new ArrayList<String>(Arrays.asList(values));
	}
}
