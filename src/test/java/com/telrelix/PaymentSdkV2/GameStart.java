/*
 * Runs the purchase flow end to end under Robolectric as a game would. It opens the payment dialog
 * for a charge point, presses the free button to reach the ad wall, prints what each screen shows
 * and saves pictures of both. It then closes the wall, stops it and waits for the test AdServer to
 * receive reports. Results are printed and saved under target/ rather than asserted.
 */
package com.telrelix.PaymentSdkV2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;

import com.telrelix.PaymentSdkV2.Logic.PaymentLogic;
import com.telrelix.PaymentSdkV2.activity.AdWallActivity;
import com.telrelix.PaymentSdkV2.adwall.AdwallCfgData.AdItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import adserver.AdServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: a game that calls the SDK, run under Robolectric with the ad server
 * stand-in. mvn test -Dtest=GameStart [-Dchgpt=N]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameStart {
	/**
	 * Indexed by actionType following the numbering in AdwallLogic.doFree's comment, so index 0 is
	 * unused.
	 */
	private static final String[] ACTIONS = {"", "watch a video", "share", "download", "Tapjoy"};

	@Test
	public void start() throws Exception {
		AdServer server = new AdServer();
		server.start();
		// The charge point comes from the chgpt system property, default 1; a non-numeric value
		// fails the test.
		int chgPt = Integer.parseInt(System.getProperty("chgpt", "1"));
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();

		PaymentLogic.doPay(game, chgPt, new PaymentCb() {
			public void PaymentResult(int resultCode, String[] params) {
				System.out.println("PaymentCb got: " + resultCode + " " + Arrays.toString(params));
			}
		});
		// doPay does not return its dialog, so the test takes the most recently shown one from
		// Robolectric.
		Dialog dialog = ShadowDialog.getLatestDialog();
		SdkTestCase.idle(100);
		System.out.println("Purchase dialog for charge point " + chgPt);
		// The numbers are view ids, read for the balance and the price text as the labels say.
		System.out.println("  balance: " + SdkTestCase.text(dialog, 4));
		System.out.println("  price text: " + SdkTestCase.text(dialog, 5));
		savePicture(dialog.getWindow().getDecorView(), "target/dialog.png");

		System.out.println("Pressing FREE");
		// Assumes the ad-wall free type. Robolectric records the started activity instead of
		// launching it, so the test builds AdWallActivity from the recorded intent.
		dialog.findViewById(2).performClick();
		Intent intent = shadowOf(game).getNextStartedActivity();
		ActivityController<AdWallActivity> controller = Robolectric.buildActivity(AdWallActivity.class, intent).setup();
		AdWallActivity wall = controller.get();
		SdkTestCase.idle(500);
		System.out.println("Ad wall");
		System.out.println("  balance: " + SdkTestCase.text(wall, 6));
		System.out.println("  price text: " + SdkTestCase.text(wall, 33));
		GridView grid = (GridView) wall.findViewById(17);
		// Only positions whose item is an AdItem are printed; null items are skipped.
		for (int position = 0; position < grid.getCount(); position++) {
			AdItem item = (AdItem) grid.getItemAtPosition(position);
			if (item != null) {
				// showType 1 prints the banner URL, and any other value prints the icon title and
				// URL.
				System.out.println("  ad " + item.adId + ": " + ACTIONS[item.actionType] + " for " + item.price + " diamonds, "
						+ (item.showType == 1 ? item.bannerUrl : item.iconTitle + " " + item.iconUrl));
			}
		}
		savePicture(wall.getWindow().getDecorView(), "target/wall.png");

		System.out.println("Closing the wall");
		wall.findViewById(7).performClick();
		controller.pause().stop();
		// Polls every 50 ms, for at most 10 seconds, until the server holds a diamond form, then
		// carries on either way.
		for (long deadline = System.currentTimeMillis() + 10000; server.getDiamondForms().isEmpty()
				&& System.currentTimeMillis() < deadline; ) {
			Thread.sleep(50);
		}
		controller.destroy();
		System.out.println("Ad server got at /wall/data: " + server.getCountForms());
		System.out.println("Ad server got at /wall/diamond: " + server.getDiamondForms());
		System.out.println("Pictures: target/dialog.png, target/wall.png");
		server.stop();
	}

	private static void savePicture(View view, String path) throws Exception {
		// Draws the laid-out view into an ARGB bitmap of its current size; a view with zero width
		// or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(new File(path));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
