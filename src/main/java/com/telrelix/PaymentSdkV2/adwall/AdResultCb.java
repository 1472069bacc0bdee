package com.telrelix.PaymentSdkV2.adwall;

import java.util.ArrayList;

/**
 * 广告墙免费方式的结果回调，第一个参数是广告ID
 * resultCode 3 成功，0 失败，-1 没有广告或取消
 */
public interface AdResultCb {
	void FreeResult(int resultCode, ArrayList<String> cbParam);
}
