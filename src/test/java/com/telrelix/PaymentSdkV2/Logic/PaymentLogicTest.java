/*
 * Drives the purchase dialog that doPay opens, and the ad wall reached from it, then checks the
 * diamond balance in the preferences and the entries the game's callback adds to payments. Each
 * test starts from the fresh SDK the base class builds and seeds a balance with addDiamondNum. It
 * then clicks views by id and compares three things: the balance, the callback list, and whether
 * the dialog or wall is still up.
 */
package com.telrelix.PaymentSdkV2.Logic;

import android.app.Dialog;

import com.telrelix.PaymentSdkV2.SdkTestCase;
import com.telrelix.PaymentSdkV2.activity.AdWallActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PaymentLogicTest extends SdkTestCase {

	@Test
	public void theDialogShowsTheBalanceAndThePrice() {
		prefs().addDiamondNum(25, 1);

		Dialog dialog = pay(2);

		assertTrue(dialog.isShowing());
		// Charge point 2 costs 30, more than the balance of 25, yet the dialog still opens and
		// shows both figures.
		assertEquals("25", text(dialog, 4));
		assertEquals("You have 25 diamonds. This item costs 30 diamonds.", text(dialog, 5));
	}

	@Test
	public void buyingWithEnoughDiamondsTakesThePrice() {
		prefs().addDiamondNum(25, 1);
		Dialog dialog = pay(1);

		dialog.findViewById(3).performClick();

		// Charge point 1 costs 10, so 25 - 10 leaves 15, and the callback gets code 1 with the
		// charge point as its first parameter.
		assertEquals(15, prefs().getDiamondNum());
		assertEquals(Collections.singletonList("1:1"), payments);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void buyingWithTooFewDiamondsTakesNothing() {
		prefs().addDiamondNum(25, 1);
		Dialog dialog = pay(3);

		dialog.findViewById(3).performClick();

		// The refused click changes nothing: the balance, the callback list and the open dialog
		// stay as they were, and only a toast answers.
		assertEquals(25, prefs().getDiamondNum());
		assertEquals(Collections.emptyList(), payments);
		assertTrue(dialog.isShowing());
		assertEquals("Your Diamonds Is Not Enough! Go To Earn Some!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void closingTheDialogOrTheWallReportsTwo() throws Exception {
		Dialog dialog = pay(1);
		dialog.findViewById(1).performClick();
		assertFalse(dialog.isShowing());

		ActivityController<AdWallActivity> wall = openWall(1);
		wall.get().findViewById(7).performClick();
		assertTrue(wall.get().isFinishing());
		wall.pause().stop().destroy();

		// Both ways out report 2:-1, once each; the check runs after the wall has gone through
		// pause, stop and destroy.
		assertEquals(Arrays.asList("2:-1", "2:-1"), payments);
	}

	@Test
	public void buyingOnTheWallChargesAndCloses() throws Exception {
		prefs().addDiamondNum(40, 1);
		ActivityController<AdWallActivity> wall = openWall(2);

		wall.get().findViewById(16).performClick();

		// On the wall, charge point 2 takes 30 from 40, leaving 10, is reported as 1:2, and
		// finishes the wall.
		assertEquals(10, prefs().getDiamondNum());
		assertEquals(Collections.singletonList("1:2"), payments);
		assertTrue(wall.get().isFinishing());
	}

	@Test
	public void diamondsEarnedOnTheWallBuyThere() throws Exception {
		ActivityController<AdWallActivity> wall = openWall(1);
		clickAd(wall.get(), "1001");
		idle(50);

		wall.get().findViewById(16).performClick();

		// The video ad 1001 earns 20 from zero, enough for charge point 1 at 10, so 10 is left.
		assertEquals(10, prefs().getDiamondNum());
		assertEquals(Collections.singletonList("1:1"), payments);
	}
}
