// Stand-in for the 360 SDK's order: keeps what Qh360Sdk.pay sets for getPayIntent to read.
package com.qihoo.gamecenter.sdk.demosp.payment;

public class QihooPayInfo {

	private String qihooUserId, moneyAmount, exchangeRate, productName, productId, notifyUri;
	private String appName, appUserName, appUserId, appExt1, appExt2, appOrderId;

	public void setQihooUserId(String value) { qihooUserId = value; }
	public void setMoneyAmount(String value) { moneyAmount = value; }
	public void setExchangeRate(String value) { exchangeRate = value; }
	public void setProductName(String value) { productName = value; }
	public void setProductId(String value) { productId = value; }
	public void setNotifyUri(String value) { notifyUri = value; }
	public void setAppName(String value) { appName = value; }
	public void setAppUserName(String value) { appUserName = value; }
	public void setAppUserId(String value) { appUserId = value; }
	public void setAppExt1(String value) { appExt1 = value; }
	public void setAppOrderId(String value) { appOrderId = value; }

	public String getQihooUserId() { return qihooUserId; }
	public String getMoneyAmount() { return moneyAmount; }
	public String getProductName() { return productName; }
	public String getProductId() { return productId; }
	public String getNotifyUri() { return notifyUri; }
	public String getAppName() { return appName; }
	public String getAppUserName() { return appUserName; }
	public String getAppUserId() { return appUserId; }
	public String getAppExt1() { return appExt1; }
	public String getAppExt2() { return appExt2; }
	public String getAppOrderId() { return appOrderId; }
}
