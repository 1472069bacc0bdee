/*
 * Contract for sending one request to the server and returning its reply as a string.
 */
package com.telrelix.PaymentSdkV2.server;

public interface RequestServerInterface {

	/**
	 * 发送请求，返回服务器应答
	 * */
	String sendPostToServer();
}
