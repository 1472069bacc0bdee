/*
 * Shows a purchase dialog for a charge point and settles it against the locally stored diamond
 * balance. doPay keeps the application context and the game's callback in static fields, builds
 * the dialog and routes its three buttons through one listener: buy goes to doCharge, free goes to
 * doFree, and close reports code 2. getChgPtPrice and getChargeDesc read the payment config
 * through the stored context, so doPay must run before they or doCharge are called. Each doPay
 * call replaces the callback that earlier dialogs report to.
 */
package com.telrelix.PaymentSdkV2.Logic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.telrelix.PaymentSdkV2.PaymentCb;
import com.telrelix.PaymentSdkV2.activity.AdWallActivity;
import com.telrelix.PaymentSdkV2.adwall.AdResultCb;
import com.telrelix.PaymentSdkV2.adwall.AdwallCfgData.AdItem;
import com.telrelix.PaymentSdkV2.adwall.AdwallLogic;
import com.telrelix.PaymentSdkV2.common.Constant;
import com.telrelix.PaymentSdkV2.util.PreferenceUtil;
import com.telrelix.PaymentSdkV2.util.PropertyUtil;
import com.telrelix.PaymentSdkV2.view.BaseView;

import java.util.ArrayList;

/**
 * 支付入口：游戏调用doPay，用钻石购买计费点
 */
public class PaymentLogic {

	/**
	 * The application context, set by each doPay, is used by the static helpers and by the
	 * dialog's listener after doPay has returned.
	 */
	private static Context mContext;

	/**
	 * Holds the callback of the latest doPay call, is handed out by getPaymentCb, and is
	 * null-checked before each use.
	 */
	private static PaymentCb mPaymentCb;

	/**
	 * 显示购买对话框
	 * */
	public static void doPay(final Activity activity, final int chgPt, PaymentCb paymentCb) {
		mContext = activity.getApplicationContext();
		mPaymentCb = paymentCb;

		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		Display display = activity.getWindowManager().getDefaultDisplay();
		dialog.setContentView(BaseView.getDialogLayout(activity, display.getHeight(), display.getWidth()));

		// The price is read once when the dialog opens. With no config entry for chgPt it is 0, so
		// any balance of 0 or more passes the buy check.
		final int price = getChgPtPrice(chgPt);
		final TextView diamondView = (TextView) dialog.findViewById(BaseView.DIALOG_VIEW_DIAMOND_ID);
		// The balance text is refreshed later only by doFree's callback; a purchase dismisses the
		// dialog instead.
		diamondView.setText(String.valueOf(PreferenceUtil.getInstance(mContext).getDiamondNum()));
		((TextView) dialog.findViewById(BaseView.DIALOG_VIEW_MESSAGE_ID)).setText(getChargeDesc(price));

		View.OnClickListener onClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
				case BaseView.DIALOG_VIEW_CLOSE_ID:
					dialog.dismiss();
					if (mPaymentCb != null) {
						// Code 2 with charge point "-1" tells the game the dialog was closed
						// without a purchase.
						mPaymentCb.PaymentResult(2, new String[] {"-1", ""});
					}
					break;

				case BaseView.DIALOG_VIEW_BUY_ID:
					// The balance is read again at click time because free rewards may have raised
					// it while the dialog was open. For example, price 50 with 40 diamonds shows
					// the toast and keeps the dialog open.
					if (PreferenceUtil.getInstance(mContext).getDiamondNum() >= price) {
						doCharge(chgPt);
						dialog.dismiss();
					} else {
						Toast.makeText(activity, "Your Diamonds Is Not Enough! Go To Earn Some!", Toast.LENGTH_SHORT).show();
					}
					break;

				case BaseView.DIALOG_VIEW_FREE_ID:
					// The dialog and balance view are passed on so that doFree can dismiss the one
					// or refresh the other, depending on the free type.
					doFree(activity, chgPt, dialog, diamondView);
					break;
				}
			}
		};
		// One listener serves all three buttons and tells them apart by view id.
		dialog.findViewById(BaseView.DIALOG_VIEW_CLOSE_ID).setOnClickListener(onClickListener);
		dialog.findViewById(BaseView.DIALOG_VIEW_BUY_ID).setOnClickListener(onClickListener);
		dialog.findViewById(BaseView.DIALOG_VIEW_FREE_ID).setOnClickListener(onClickListener);
		dialog.show();
	}

	/**
	 * 按ad.properties的freeType获取钻石：1 广告墙，2 tapjoy积分墙，3 视频
	 * */
	private static void doFree(final Activity activity, int chgPt, Dialog dialog, final TextView diamondView) {
		// freeType comes from the ad config and defaults to the built-in ad wall. A non-numeric
		// value makes parseInt throw.
		int freeType = Integer.parseInt(PropertyUtil.getPropertyFromAssets(activity, "freeType",
				String.valueOf(Constant.FreeType.TO_TELRELIX_ADWALL), Constant.AD_CFG_PROPERTIES));
		// The ad wall path starts AdWallActivity with the charge point as an extra and closes this
		// dialog.
		if (freeType == Constant.FreeType.TO_TELRELIX_ADWALL) {
			Intent intent = new Intent(activity, AdWallActivity.class);
			intent.putExtra(AdWallActivity.EXTRA_OF_PAY_PARAM_CHARGE_POINT, chgPt);
			activity.startActivity(intent);
			dialog.dismiss();
			return;
		}

		// The other free types build a one-off item under the game's own share ad id, so that
		// AdwallLogic can match the channel's result back to it by id.
		AdItem item = new AdItem();
		item.adId = String.valueOf(Constant.ADIds.CURRENT_GAME_SHARE);
		// Any freeType other than the two named ones means watching a video, rewarded with
		// videoReward (default 0).
		if (freeType == Constant.FreeType.TO_TAPJOY_ADWALL) {
			item.actionType = Constant.AdActionType.AD_ACTION_TYPE_TAPJOY;
		} else {
			item.actionType = Constant.AdActionType.AD_ACTION_TYPE_WATCH;
			item.price = Integer.parseInt(PropertyUtil.getPropertyFromAssets(activity, "videoReward", "0",
					Constant.AD_CFG_PROPERTIES));
		}
		// getInstance swaps in this activity and this callback on the shared AdwallLogic. The
		// callback only refreshes the balance text, and does so through runOnUiThread so that the
		// view is touched on the UI thread whichever thread delivers the result.
		AdwallLogic.getInstance(activity, new AdResultCb() {
			public void FreeResult(int resultCode, ArrayList<String> cbParam) {
				activity.runOnUiThread(new Runnable() {
					public void run() {
						diamondView.setText(String.valueOf(PreferenceUtil.getInstance(mContext).getDiamondNum()));
					}
				});
			}
		}).doFree(item, "");
	}

	public static PaymentCb getPaymentCb() {
		return mPaymentCb;
	}

	/**
	 * 计费点的钻石价格，joy_line.chg里以计费点为键
	 * */
	public static int getChgPtPrice(int chgPt) {
		// The charge point's decimal string is the key in the payment config. A missing key or
		// file yields 0, and a non-numeric value throws.
		return Integer.parseInt(PropertyUtil.getPropertyFromAssets(mContext, String.valueOf(chgPt), "0",
				Constant.PAYMENT_CFG_FILE));
	}

	/**
	 * 计费说明，(CD)换成当前钻石数，(PD)换成价格
	 * */
	public static String getChargeDesc(int price) {
		// The description is empty when the key or file is missing. replace changes every
		// occurrence of each placeholder, so with balance 120 and price 30 each balance
		// placeholder becomes 120 and each price placeholder becomes 30.
		String desc = PropertyUtil.getPropertyFromAssets(mContext, "desc", "", Constant.PAYMENT_CFG_FILE);
		return desc.replace(Constant.DiamondCfg.CURRENT_DIAMOND_NUM,
				String.valueOf(PreferenceUtil.getInstance(mContext).getDiamondNum()))
				.replace(Constant.DiamondCfg.PRICE_DIAMOND_NUM, String.valueOf(price));
	}

	/**
	 * 扣除计费点的钻石，回调支付成功
	 * */
	public static void doCharge(int chgPt) {
		// Callers check the balance first, as the buy button does; the price is looked up again
		// here from the charge point.
		PreferenceUtil.getInstance(mContext).minDiamondNum(getChgPtPrice(chgPt));
		if (mPaymentCb != null) {
			// Code 1 carries the charge point as a string so the game knows what was bought.
			mPaymentCb.PaymentResult(1, new String[] {String.valueOf(chgPt), ""});
		}
	}
}
