/*
 * Fields of one payment with no methods; ints stay 0 and strings null until assigned.
 */
package com.sdk.common;

/**
 * Plain holder that Pay fills in. One instance per manager is overwritten on every call.
 */
public class PayInfo {

	public	int		price;
	public	int		currencyType;
	public	int		commodityId;
	public	String	sdkCommodityId;
	public	String	commodityName;
	public	int		count;
	public	int		soulCount;
	public	String	customStr;
	public	String	callbackUrl;
	public	String	platformId;
}
