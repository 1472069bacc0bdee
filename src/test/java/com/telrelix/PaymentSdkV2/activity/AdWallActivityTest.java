/*
 * Checks the ad wall's layout and behaviour: how its grid lists ads by orientation, what clicks on
 * the header do, how the two bars follow scrolling, and how the grid's adapter drops price boxes
 * and ads whose pictures fail. Layout tests reach the wall through the purchase dialog with
 * openWall and read its views by id. The adapter tests build a QuickReturnAdapter by hand over the
 * list AdwallLogic returns, so no activity is involved there.
 */
package com.telrelix.PaymentSdkV2.activity;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.telrelix.PaymentSdkV2.SdkTestCase;
import com.telrelix.PaymentSdkV2.adwall.AdwallCfgData.AdItem;
import com.telrelix.PaymentSdkV2.adwall.AdwallLogic;
import com.telrelix.PaymentSdkV2.common.Constant.AdActionType;
import com.telrelix.PaymentSdkV2.view.QuickReturnAdapter;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdWallActivityTest extends SdkTestCase {
	/**
	 * The eight ads a fresh SDK's wall lists, in the order the grid holds them.
	 */
	private static final List<String> ALL_ADS = Arrays.asList("1001", "1002", "1003", "1004", "1005", "1006", "1007", "1008");

	@Test
	@Config(qualifiers = "land")
	public void theWallListsItsAdsInTwoColumnsInLandscape() throws Exception {
		prefs().addDiamondNum(12, 1);
		AdWallActivity wall = openWall(1).get();

		assertEquals("12", text(wall, 6));
		// Charge point 1 costs 10 against a seeded balance of 12, and the wall repeats the
		// dialog's message in its own text view.
		assertEquals("You have 12 diamonds. This item costs 10 diamonds.", text(wall, 33));
		assertGrid(wall, 2, ALL_ADS);
	}

	@Test
	public void theWallListsItsAdsInOneColumnInPortraitLeavingSharedOnesOut() throws Exception {
		prefs().updateShareIds("1002");
		AdWallActivity wall = openWall(1).get();

		assertEquals("0", text(wall, 6));
		// 1002 is recorded as shared beforehand, so it is missing while the other seven keep their
		// order.
		assertGrid(wall, 1, Arrays.asList("1001", "1003", "1004", "1005", "1006", "1007", "1008"));
	}

	/** The header fills the first row; the ads follow, each cell with its price and its picture. */
	private static void assertGrid(AdWallActivity wall, int columns, List<String> adIds) {
		GridView grid = (GridView) wall.findViewById(17);
		assertEquals(columns, grid.getNumColumns());
		List<String> listed = new ArrayList<String>();
		for (int position = 0; position < grid.getCount(); position++) {
			AdItem item = (AdItem) grid.getItemAtPosition(position);
			// The first row holds header slots whose items are null: positions 0 to columns-1 must
			// be null and every later one an ad, so with two columns positions 0 and 1 are the
			// header.
			assertEquals(position < columns, item == null);
			if (item != null) {
				listed.add(item.adId);
			}
		}
		assertEquals(adIds, listed);

		View header = grid.getChildAt(0);
		assertNotNull(header.findViewById(19));
		// The header spans the grid's inner width, so in landscape it takes the whole row rather
		// than one column's share.
		assertEquals(grid.getWidth() - grid.getPaddingLeft() - grid.getPaddingRight(), header.getWidth());
		View firstAd = grid.getChildAt(columns);
		// Child number columns is the first ad cell, and it must start at or below the header's
		// bottom.
		assertTrue(firstAd.getTop() >= header.getBottom());
		assertEquals(View.VISIBLE, firstAd.getVisibility());
		assertNotNull(((ImageView) firstAd.findViewById(80)).getDrawable());
		AdItem firstItem = (AdItem) grid.getItemAtPosition(columns);
		assertEquals(String.valueOf(firstItem.price), ((android.widget.TextView) firstAd.findViewById(97)).getText().toString());
	}

	@Test
	@Config(qualifiers = "land")
	public void aClickOnTheHeaderDoesNothing() throws Exception {
		AdWallActivity wall = openWall(1).get();
		GridView grid = (GridView) wall.findViewById(17);
		int dialogs = ShadowDialog.getShownDialogs().size();

		// Position 1 is the second header slot in two-column landscape, so neither click may start
		// an activity, show a dialog or record a click in the count file.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		grid.performItemClick(grid.getChildAt(1), 1, 1);

		assertNull(shadowOf(wall).getNextStartedActivity());
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		assertTrue(prefs().getListCountViews(countFile()).isEmpty());
	}

	@Test
	public void scrollingTheGridMovesTheBars() throws Exception {
		AdWallActivity wall = openWall(1).get();
		GridView grid = (GridView) wall.findViewById(17);
		ViewGroup textBar = (ViewGroup) wall.findViewById(32);
		ViewGroup buyBar = (ViewGroup) wall.findViewById(18);

		grid.scrollListBy(60);
		idle(50);
		// Scrolling 60 pixels slides the text bar up and the buy bar down by that amount;
		// scrolling back returns both to zero, within half a pixel.
		assertEquals(-60f, textBar.getTranslationY(), 0.5f);
		assertEquals(60f, buyBar.getTranslationY(), 0.5f);

		grid.scrollListBy(-60);
		idle(50);
		assertEquals(0f, textBar.getTranslationY(), 0.5f);
		assertEquals(0f, buyBar.getTranslationY(), 0.5f);
	}

	@Test
	public void rowsOfAnotherActionTypeHaveNoPriceBox() {
		ArrayList<AdItem> items = AdwallLogic.getInstance(game, null).getAdItemList(game);
		QuickReturnAdapter adapter = new QuickReturnAdapter(game, 1);
		adapter.setData(items, new ArrayList<AdItem>(), 800, 480);

		// a banner row and an icon row
		for (int position : new int[] {0, 2}) {
			// The action type is changed before each getView, and the price box (id 97) that
			// assertGrid finds in ordinary cells must then be absent.
			items.get(position).actionType = AdActionType.AD_ACTION_TYPE_TAPJOY;
			assertNull(adapter.getView(position, null, new FrameLayout(game)).findViewById(97));
		}
	}

	@Test
	public void adsWhosePicturesFailLeaveTheGrid() throws Exception {
		ArrayList<AdItem> items = AdwallLogic.getInstance(game, null).getAdItemList(game);
		// The first two ads get picture URLs under their own base that name missing files, so both
		// loads fail.
		items.get(0).bannerUrl = items.get(0).absUrl + "imgs/ads/missing_1.png";
		items.get(1).bannerUrl = items.get(1).absUrl + "imgs/ads/missing_2.png";
		QuickReturnAdapter adapter = new QuickReturnAdapter(game, 1);
		adapter.setData(items, new ArrayList<AdItem>(), 800, 480);
		FrameLayout grid = new FrameLayout(game);

		// both pictures are on their way before the first failure is handled
		adapter.getView(0, null, grid);
		// Blocks until the first load has posted its result to the main looper, which has not run
		// it yet, so the second load starts while the first failure is still pending.
		awaitLoader();
		adapter.getView(1, null, grid);
		// Eight ads less the two that fail leaves six; the loop idles for up to five seconds until
		// the count reaches six.
		for (int waited = 0; waited < 5000 && adapter.getCount() > 6; waited += 50) {
			idle(50);
		}

		assertEquals(6, adapter.getCount());
		// With 1001 and 1002 gone, 1003 moves to the front.
		assertEquals("1003", adapter.getItem(0).adId);
	}

	/** Waits until the picture loader has handed its answer to the main looper. */
	private static void awaitLoader() throws InterruptedException {
		// Polls every 10 ms for up to 5 s while the main looper is idle; a queued message ends the
		// wait, and a timeout simply returns.
		for (int waited = 0; waited < 5000 && shadowOf(Looper.getMainLooper()).isIdle(); waited += 10) {
			Thread.sleep(10);
		}
	}

	private String countFile() {
		// The per-game count file, named after the game's package, where the wall records shows
		// and clicks.
		return com.telrelix.PaymentSdkV2.util.FileUtil.getExternalStorageDirectory() + "/.joysdk/data/" + game.getPackageName() + ".properties";
	}
}
