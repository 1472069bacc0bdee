/*
 * Stand-in for Tapjoy's TapjoyConnect (the real SDK jar is not available here). It connects when
 * an app id and a secret key are given, else reports connectFail. showOffers opens a dialog of
 * offers; completing one earns its points, reported through the earned-points notifier.
 */
package com.tapjoy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.Hashtable;

/**
 * Points are kept in a local count that starts at zero with each requestTapjoyConnect, not on
 * Tapjoy's servers, and the flags argument is ignored.
 */
public class TapjoyConnect {
	private static final String[] OFFERS = {"Install a game", "Watch a trailer", "Answer a survey"};
	private static final int[] OFFER_POINTS = {30, 10, 20};
	private static final int OFFER_VIEW = 1;

	private static TapjoyConnect instance;

	private final Context context;
	private final boolean connected;
	private TapjoyEarnedPointsNotifier earnedPointsNotifier;
	private TapjoyViewNotifier viewNotifier;
	private int tapPoints;

	private TapjoyConnect(Context context, boolean connected) {
		this.context = context;
		this.connected = connected;
	}

	public static void requestTapjoyConnect(Context context, String appId, String secretKey,
			Hashtable<String, Object> flags, TapjoyConnectNotifier notifier) {
		instance = new TapjoyConnect(context, appId.length() > 0 && secretKey.length() > 0);
		if (instance.connected) {
			notifier.connectSuccess();
		} else {
			notifier.connectFail();
		}
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void setEarnedPointsNotifier(TapjoyEarnedPointsNotifier notifier) {
		earnedPointsNotifier = notifier;
	}

	public void setTapjoyViewNotifier(TapjoyViewNotifier notifier) {
		viewNotifier = notifier;
	}

	public void showOffers(TapjoyOffersNotifier notifier) {
		if (!connected) {
			notifier.getOffersResponseFailed("not connected");
			return;
		}
		new AlertDialog.Builder(context)
				.setTitle("Offers")
				.setItems(offerTitles(), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// A tap on an offer's row credits its points at once, whereas Tapjoy
						// credits them only after the advertiser confirms the offer was done.
						tapPoints += OFFER_POINTS[which];
						if (earnedPointsNotifier != null) {
							earnedPointsNotifier.earnedTapPoints(OFFER_POINTS[which]);
						}
					}
				})
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						viewNotifier.viewDidClose(OFFER_VIEW);
					}
				})
				.show();
		viewNotifier.viewDidOpen(OFFER_VIEW);
		notifier.getOffersResponse();
	}

	public void enableDisplayAdAutoRefresh(boolean enable) {
	}

	public void appPause() {
	}

	public void appResume() {
	}

	public void getTapPoints(TapjoyNotifier notifier) {
		if (connected) {
			notifier.getUpdatePoints("points", tapPoints);
		} else {
			notifier.getUpdatePointsFailed("not connected");
		}
	}

	private String[] offerTitles() {
		String[] titles = new String[OFFERS.length];
		for (int i = 0; i < OFFERS.length; i++) {
			titles[i] = OFFERS[i] + " (+" + OFFER_POINTS[i] + ")";
		}
		return titles;
	}
}
