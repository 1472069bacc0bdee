package com.telrelix.PaymentSdkV2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telrelix.PaymentSdkV2.Logic.PaymentLogic;
import com.telrelix.PaymentSdkV2.activity.AdWallActivity;
import com.telrelix.PaymentSdkV2.adwall.AdwallCfgData.AdItem;
import com.telrelix.PaymentSdkV2.adwall.AdwallLogic;
import com.telrelix.PaymentSdkV2.server.count.CountRequestServer;
import com.telrelix.PaymentSdkV2.server.diamond.DiamondRequestServer;
import com.telrelix.PaymentSdkV2.util.FileUtil;
import com.telrelix.PaymentSdkV2.util.PreferenceUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * A game that starts the SDK: each test gets a fresh SDK, whose singletons live in statics that
 * outlive a test in Robolectric's sandbox, and a plain game activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
	public static final String USER_DATA = "/.joysdk/data/user.properties";

	protected Activity game;

	/** What the game's PaymentCb got, as "code:first param". */
	protected final List<String> payments = new ArrayList<String>();

	protected final PaymentCb paymentCb = new PaymentCb() {
		public void PaymentResult(int resultCode, String[] params) {
			payments.add(resultCode + ":" + params[0]);
		}
	};

	@Before
	public void startGame() throws Exception {
		for (Class<?> owner : new Class<?>[] {PreferenceUtil.class, AdwallLogic.class, CountRequestServer.class,
				DiamondRequestServer.class}) {
			setStatic(owner, "mInstance");
		}
		setStatic(PaymentLogic.class, "mContext");
		setStatic(PaymentLogic.class, "mPaymentCb");
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		noAdServer();
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Points the SDK's reports at a closed port, so that they fail at once. */
	protected static void noAdServer() throws Exception {
		ServerSocket closed = new ServerSocket(0);
		System.setProperty("https.proxyHost", "localhost");
		System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
		closed.close();
	}

	private static void setStatic(Class<?> owner, String name) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	/** Lets the picture loader's threads and the main looper run for about this long. */
	public static void idle(long millis) throws InterruptedException {
		for (long waited = 0; waited < millis; waited += 50) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	protected PreferenceUtil prefs() {
		return PreferenceUtil.getInstance(game);
	}

	/** The game asks to pay for a charge point; gives the purchase dialog. */
	protected Dialog pay(int chgPt) {
		PaymentLogic.doPay(game, chgPt, paymentCb);
		return ShadowDialog.getLatestDialog();
	}

	/** FREE in the purchase dialog, then the wall from the intent it started. */
	protected ActivityController<AdWallActivity> openWall(int chgPt) throws InterruptedException {
		pay(chgPt).findViewById(2).performClick();
		Intent intent = shadowOf(game).getNextStartedActivity();
		ActivityController<AdWallActivity> controller = Robolectric.buildActivity(AdWallActivity.class, intent).setup();
		idle(300);
		return controller;
	}

	/** A click on the ad's cell in the wall's grid. */
	protected static void clickAd(AdWallActivity wall, String adId) {
		GridView grid = (GridView) wall.findViewById(17);
		for (int position = 0; position < grid.getCount(); position++) {
			AdItem item = (AdItem) grid.getItemAtPosition(position);
			if (item != null && item.adId.equals(adId)) {
				grid.performItemClick(null, position, position);
				return;
			}
		}
		throw new AssertionError("ad " + adId + " is not on the wall");
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	protected static String userData() {
		return FileUtil.getExternalStorageDirectory() + USER_DATA;
	}
}
