/*
 * Exercises PreferenceUtil directly. It covers the diamond add and take records and the balance
 * derived from them, the id lists for shared, downloaded and loading ads, and the show and click
 * counts in the per-game file. Each test works on the instance the base class resets. Results are
 * read back through its getters and, where the stored form matters, through PropertyUtil on the
 * properties files.
 */
package com.telrelix.PaymentSdkV2.util;

import com.telrelix.PaymentSdkV2.SdkTestCase;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PreferenceUtilTest extends SdkTestCase {

	@Test
	public void diamondsAreAddedTakenOffAndKeptEncrypted() throws Exception {
		PreferenceUtil prefs = prefs();
		prefs.addDiamondNum(50, 1);
		prefs.minDiamondNum(20);

		// 50 added and 20 taken give 30, and with no report since, the increment is also 30.
		assertEquals(30, prefs.getDiamondNum());
		assertEquals(30, prefs.getDiamondIncrement());
		String stored = PropertyUtil.getProperty("ADD_NUM" + prefs.getAddTagList().get(0), "", userData());
		// The add record sits under ADD_NUM plus its tag in the user data file without 50 in the
		// clear, yet reads back as 50 through getEncryptPrefValue.
		assertFalse(stored.isEmpty() || stored.contains("50"));
		assertEquals(50, prefs.getEncryptPrefValue("ADD_NUM" + prefs.getAddTagList().get(0), userData()));

		// the consolidation of a report keeps the balance
		prefs.updateDiamondNum(prefs.getDiamondNum());
		// Writing the balance and then removing the tagged records keeps 30 but leaves no records,
		// hence an increment of zero.
		prefs.removeTagFromProperties();
		assertEquals(30, prefs.getDiamondNum());
		assertEquals(0, prefs.getDiamondIncrement());
		assertTrue(prefs.getAddTagList().isEmpty() && prefs.getMinTagList().isEmpty());
	}

	@Test
	@Config(instrumentedPackages = "com.telrelix.PaymentSdkV2.util") // its clock stands still
	public void recordsMadeInOneMillisecondAreAllKept() {
		prefs().addDiamondNum(20, 1);
		prefs().addDiamondNum(30, 3);
		prefs().minDiamondNum(5);
		prefs().minDiamondNum(5);

		// Four records made in the same instant must not overwrite each other: 20 + 30 - 5 - 5 =
		// 40.
		assertEquals(40, prefs().getDiamondNum());
	}

	@Test
	public void aBalanceThatDoesNotDecryptReadsZero() {
		prefs().updateDiamondNum(40);
		// A plain 40 written over the stored balance cannot be decrypted, so the balance reads 0.
		PropertyUtil.saveProperty("pref_key_of_encrypt_dimaond_num", "40", userData());

		assertEquals(0, prefs().getDiamondNum());
	}

	@Test
	public void idsAreKeptOnce() {
		prefs().updateShareIds("1002");
		prefs().updateShareIds("1002");
		prefs().updateDownloadIds("1003");
		prefs().updateDownloadIds("1005");

		// A repeated id is kept once, and distinct ids are joined with a bar in the order they
		// were added.
		assertEquals("1002", prefs().getShareIds());
		assertEquals("1003|1005", prefs().getDownloadIds());
	}

	@Test
	public void loadingAdsAreAddedAndRemovedWithTheirTime() {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		prefs().updateLoadingAds("1003", "com.example.starrunner");
		prefs().updateLoadingAds("1005", "com.example.skycastle");

		assertEquals(today, prefs().getLoadingTime("com.example.skycastle"));
		assertTrue(prefs().removeLoadingAds("1003", "com.example.starrunner"));
		assertEquals("1005", prefs().getLoadingIds());
		assertEquals("com.example.skycastle", prefs().getLoadingPkgs());
		// Removing 1003 takes it out of the ids, the packages and the times, leaving only
		// skycastle's entries, its time prefixed with today.
		assertEquals(today + "com.example.skycastle", prefs().getLoadingTimes());
	}

	@Test
	public void showsAndClicksAreCountedUntilCleared() {
		String countFile = FileUtil.getExternalStorageDirectory() + "/.joysdk/data/" + game.getPackageName() + ".properties";
		prefs().updateCountViews("banner_watch.png", true);
		prefs().updateCountViews("banner_watch.png", true);
		prefs().updateCountViews("icon_share.png", false);

		assertEquals(Arrays.asList("banner_watch.png", "icon_share.png"), prefs().getListCountViews(countFile));
		// Shows and clicks are kept under SHOW or CLICK plus the picture's name: two shows of the
		// banner, one click of the share icon; clearCountViews then empties the list.
		assertEquals(2, prefs().getIntPrefValue("SHOWbanner_watch.png", countFile));
		assertEquals(1, prefs().getIntPrefValue("CLICKicon_share.png", countFile));
		assertTrue(prefs().clearCountViews(countFile));
		assertEquals(Collections.emptyList(), prefs().getListCountViews(countFile));
	}
}
