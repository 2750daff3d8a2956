/*
 * Parses one purchase JSON string in the constructor, which throws JSONException only when the
 * text is not a JSON object. A missing field reads as an empty string or 0 through optString and
 * optInt. productId is exposed as getSku and purchaseToken as getToken.
 */
package com.cyrinor.sdk.util.googlepaylib.googlepay;

import org.json.JSONException;
import org.json.JSONObject;

/****
 * 一次 google 购买, 由结算服务返回的购买数据(json)生成
 */
public class Purchase {

    private String orderId;
    private String sku;
    private int purchaseState;
    private String developerPayload;
    private String token;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        JSONObject json = new JSONObject(jsonPurchaseInfo);
        orderId = json.optString("orderId");
        sku = json.optString("productId");
        purchaseState = json.optInt("purchaseState");
        developerPayload = json.optString("developerPayload");
        token = json.optString("purchaseToken");
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getToken() {
        return token;
    }
}
