package com.telrelix.PaymentSdkV2;

/**
 * 支付结果回调，由游戏实现
 * resultCode 1 支付成功，params {计费点, ""}；2 关闭，params {"-1", ""}
 */
public interface PaymentCb {
	void PaymentResult(int resultCode, String[] params);
}
