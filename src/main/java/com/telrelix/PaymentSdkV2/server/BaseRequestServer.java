/*
 * Template base for request servers: subclasses supply URL and body, and sendPostToServer posts
 * them through HttpUtil and decodes the reply bytes with the default charset.
 */
package com.telrelix.PaymentSdkV2.server;

import com.telrelix.PaymentSdkV2.util.HttpUtil;

public abstract class BaseRequestServer implements RequestServerInterface{

	/**
	 * 模版设计模式
	 * */
	@Override
	public String sendPostToServer() {
		byte[] result = HttpUtil.sendPost(getRequestUrl(), 
				getRequestData());
		return new String(result);
	}
	
	/**
	 * 获取请求地址
	 * */
	protected abstract String  getRequestUrl();
	
	/**
	 * 获取请求数据
	 * */
	protected abstract String  getRequestData();

}
