/*
 * Covers each way the wall pays out diamonds: a played video, a shared picture, an installed
 * download, and points from the offer list that the FREE button can show instead of the wall. It
 * also covers the cases that pay nothing. Most tests open the wall through the base class, click
 * an ad by id and let the looper run. They then check the balance, the balance text in view 6 and
 * the id lists kept in the preferences. Tests configured with AdPropertiesShadow override values
 * the SDK reads from its ad properties.
 */
package com.telrelix.PaymentSdkV2.adwall;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.GridView;

import com.telrelix.PaymentSdkV2.AdPropertiesShadow;
import com.telrelix.PaymentSdkV2.SdkTestCase;
import com.telrelix.PaymentSdkV2.activity.AdWallActivity;
import com.telrelix.PaymentSdkV2.util.FileUtil;
import com.telrelix.PaymentSdkV2.util.PropertyUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EarnDiamondsTest extends SdkTestCase {
	/**
	 * Instrumented together with AdPropertiesShadow in the tests that override ad properties.
	 */
	private static final String WITH_AD_PROPERTIES = "com.telrelix.PaymentSdkV2.util";

	@After
	public void shipAdPropertiesAgain() {
		// VALUES is static, so overrides put by one test would otherwise carry into the next.
		AdPropertiesShadow.VALUES.clear();
	}

	@Test
	public void aWatchedVideoAddsItsPrice() throws Exception {
		AdWallActivity wall = openWall(1).get();

		clickAd(wall, "1001");
		idle(50);

		// Ad 1001 pays 20 from a balance of zero, and the wall's text follows at once.
		assertEquals(20, prefs().getDiamondNum());
		assertEquals("20", text(wall, 6));
		assertEquals("播放成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	@Config(shadows = AdPropertiesShadow.class, instrumentedPackages = WITH_AD_PROPERTIES)
	public void withoutAVideoNothingIsAdded() throws Exception {
		// With this value blanked, clicking 1006 must end in the no-video toast and add nothing.
		AdPropertiesShadow.VALUES.put("Vungle.appId", "");
		AdWallActivity wall = openWall(1).get();

		clickAd(wall, "1006");
		// the channel waits 5.5 s for an ad to be cached before it plays
		long deadline = System.currentTimeMillis() + 10000;
		// Polls in 100 ms steps until any toast appears or ten seconds pass, which leaves room for
		// the 5.5 s wait.
		while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < deadline) {
			idle(100);
		}

		assertEquals("暂时没有视频！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, prefs().getDiamondNum());
	}

	@Test
	public void aSharedPictureAddsItsPriceAndTheAdLeaves() throws Exception {
		AdWallActivity wall = openWall(1).get();
		GridView grid = (GridView) wall.findViewById(17);
		int cells = grid.getCount();

		clickAd(wall, "1002");
		File picture = new File(FileUtil.getExternalStorageDirectory() + "/.joysdk/share/share_game.png");
		// The click writes the picture to share into the SDK's share folder while the confirmation
		// is still open.
		assertTrue(picture.length() > 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(50);

		Intent chooser = shadowOf(wall).getNextStartedActivity();
		// The wall starts a chooser that wraps the ACTION_SEND intent, so the intent is unwrapped
		// from EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Come and play with me!", send.getStringExtra(Intent.EXTRA_TEXT));
		// Sharing 1002 pays 30 and records its id, which removes its cell from the grid.
		assertEquals(30, prefs().getDiamondNum());
		assertEquals("30", text(wall, 6));
		assertEquals("1002", prefs().getShareIds());
		assertEquals(cells - 1, grid.getCount());
	}

	@Test
	public void aCancelledShareAddsNothing() throws Exception {
		AdWallActivity wall = openWall(1).get();

		clickAd(wall, "1004");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(50);

		assertEquals("Share Canceled！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, prefs().getDiamondNum());
		// The negative button leaves the shared ids empty as well as the balance at zero.
		assertEquals("", prefs().getShareIds());
	}

	@Test
	public void aDownloadIsRewardedOnceTheAppIsInstalled() throws Exception {
		ActivityController<AdWallActivity> controller = openWall(1);
		AdWallActivity wall = controller.get();
		GridView grid = (GridView) wall.findViewById(17);
		int cells = grid.getCount();

		clickAd(wall, "1003");
		Intent view = shadowOf(wall).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("market://details?id=com.example.starrunner", view.getDataString());
		// Clicking 1003 opens the store page for its package and lists the id as loading, with
		// nothing paid yet.
		assertEquals("1003", prefs().getLoadingIds());

		// Resuming while the package is not installed must still pay nothing.
		controller.pause().stop().restart().resume();
		assertEquals(0, prefs().getDiamondNum());

		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.starrunner";
		// Once Robolectric's package manager knows the package, the next resume pays 50, moves
		// 1003 from the loading ids to the download ids and removes its cell.
		shadowOf(game.getPackageManager()).installPackage(installed);
		controller.pause().stop().restart().resume();
		idle(50);

		assertEquals(50, prefs().getDiamondNum());
		assertEquals("50", text(wall, 6));
		assertEquals("", prefs().getLoadingIds());
		assertEquals("1003", prefs().getDownloadIds());
		assertEquals(cells - 1, grid.getCount());
	}

	@Test
	public void aStaleDownloadIsDropped() throws Exception {
		prefs().updateLoadingAds("1005", "com.example.skycastle");
		// Overwrites the stored time with a long-past day in front of the package name, in the
		// same day-plus-package form updateLoadingAds writes.
		PropertyUtil.saveProperty("pref_key_loading_ad_times", "2020-01-01com.example.skycastle", userData());

		openWall(1);

		// Opening the wall drops the stale entry from the ids and the times without paying for it.
		assertEquals("", prefs().getLoadingIds());
		assertEquals("", prefs().getLoadingTimes());
		assertEquals(0, prefs().getDiamondNum());
	}

	@Test
	@Config(shadows = AdPropertiesShadow.class, instrumentedPackages = WITH_AD_PROPERTIES)
	public void tapjoyPointsAreAdded() throws Exception {
		// This free type makes the FREE button show an offer list instead of starting the wall.
		AdPropertiesShadow.VALUES.put("freeType", "2");
		Dialog dialog = pay(1);

		dialog.findViewById(2).performClick();
		AlertDialog offers = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(offers).clickOnItem(0);
		idle(50);

		assertTrue(dialog.isShowing());
		assertEquals(30, prefs().getDiamondNum());
		assertEquals("30", text(dialog, 4));
		// The dialog stays open with 30 added, and the add record's time entry, found through its
		// tag in the user data file, carries the type this path writes.
		assertTrue(prefs().getStringPrefValue("ADD_TYPE_TIME" + prefs().getAddTagList().get(0), userData()).startsWith("4,"));
		assertNull(shadowOf(game).getNextStartedActivity());
	}
}
