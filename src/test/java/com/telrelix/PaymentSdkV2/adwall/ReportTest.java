/*
 * Checks the reports the wall sends when it is left. Show and click counts go to the count path,
 * and diamond records go to the diamond path, of the AdServer each test starts and stops around
 * itself. leave() pauses and stops the wall, then joins the threads that appeared meanwhile. That
 * way the forms the server collected, and the files the SDK clears, can be read right after. The
 * last test sends the reports to a closed port again with noAdServer, to see what survives a
 * failed send.
 */
package com.telrelix.PaymentSdkV2.adwall;

import android.widget.GridView;

import com.telrelix.PaymentSdkV2.SdkTestCase;
import com.telrelix.PaymentSdkV2.activity.AdWallActivity;
import com.telrelix.PaymentSdkV2.util.FileUtil;
import com.telrelix.PaymentSdkV2.util.PropertyUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Set;

import adserver.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ReportTest extends SdkTestCase {
	private AdServer server;

	@Before
	public void startAdServer() throws Exception {
		server = new AdServer();
		server.start();
	}

	@After
	public void stopAdServer() {
		server.stop();
	}

	@Test
	public void showsAndClicksAreReportedThenCleared() throws Exception {
		ActivityController<AdWallActivity> controller = openWall(1);
		GridView grid = (GridView) controller.get().findViewById(17);
		// The scroll there and back, then two clicks on 1003, give the counts that the first leave
		// reports.
		grid.scrollListBy(200);
		idle(50);
		grid.scrollListBy(-200);
		idle(50);
		clickAd(controller.get(), "1003");
		clickAd(controller.get(), "1003");
		leave(controller);
		assertEquals(1, server.getCountForms().size());
		List<String> clicks = server.getCountForms().get(0);
		assertTrue(clicks.contains("data_packages=" + game.getPackageName()));
		// The first report carries the game's package and the entry for 1003's icon; once it is
		// answered, the count file is emptied.
		assertTrue(clicks.contains("values[]=icon_download.png,0,2,0"));
		assertTrue(PropertyUtil.isEmptyProperty(countFile()));
		controller.destroy();

		// the pictures shown are counted when the wall is gone, and reported when it is next left
		assertFalse(PropertyUtil.isEmptyProperty(countFile()));
		leave(openWall(1));
		assertEquals(2, server.getCountForms().size());
		List<String> shows = server.getCountForms().get(1);
		// The message shows the whole form when the banner entry is missing.
		assertTrue(shows.toString(), shows.contains("values[]=banner_watch.png,1,0,0"));
		assertTrue(PropertyUtil.isEmptyProperty(countFile()));
	}

	@Test
	public void diamondRecordsAreReportedAndTheBalanceStays() throws Exception {
		prefs().addDiamondNum(50, 1);
		pay(1).findViewById(3).performClick();

		leave(openWall(1));

		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		List<String> records = server.getDiamondForms().get(0);
		assertTrue(records.contains("val=40"));
		// Each add and take goes out as its own record stamped with today: 50 added and 10 taken
		// for charge point 1, with val holding the balance of 40.
		assertTrue(records.contains("diamond_data[]=50,1," + today));
		assertTrue(records.contains("diamond_data[]=-10,-1," + today));
		assertEquals(40, prefs().getDiamondNum());
		// An answered report consolidates the records, so the balance stays 40 while the increment
		// falls to 0.
		assertEquals(0, prefs().getDiamondIncrement());
	}

	@Test
	public void withoutAnAnswerNothingIsCleared() throws Exception {
		// Replaces the proxy port the server set with a closed one, so the sends fail.
		noAdServer();
		prefs().addDiamondNum(50, 1);
		prefs().updateCountViews("icon_share.png", false);

		leave(openWall(1));

		// A failed send clears neither the count file nor the diamond records, so the 50 still
		// counts as increment.
		assertEquals(1, prefs().getListCountViews(countFile()).size());
		assertEquals(50, prefs().getDiamondIncrement());
	}

	/** Leaves the wall and waits for its reports to be answered and acted on. */
	private static void leave(ActivityController<AdWallActivity> controller) throws InterruptedException {
		// Threads alive before the wall stops; any newer one with the default Thread- name is
		// taken as a report sender and joined for up to 10 s.
		Set<Thread> running = Thread.getAllStackTraces().keySet();
		controller.pause().stop();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!running.contains(thread) && thread.getName().startsWith("Thread-")) {
				thread.join(10000);
			}
		}
	}

	private String countFile() {
		return FileUtil.getExternalStorageDirectory() + "/.joysdk/data/" + game.getPackageName() + ".properties";
	}
}
