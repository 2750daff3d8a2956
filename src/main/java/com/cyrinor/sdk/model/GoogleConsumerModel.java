/*
 * Holds the parts of a Google Play purchase that a report to the server needs, plus a count of
 * report attempts. creatGooleConsumer copies them from a Purchase and takes the SDK's order id
 * from its developer payload. objTOMap gives the four purchase fields as request parameters and
 * leaves reportNum out.
 */
package com.cyrinor.sdk.model;

import com.cyrinor.sdk.util.googlepaylib.googlepay.Purchase;

import java.util.HashMap;
import java.util.Map;

/****
 * 待上报服务器的 google 支付, 以 json 保存在本地
 */
public class GoogleConsumerModel {

    public String orderid;
    public String productID;
    public String googleOrderId;
    public String purchaseToken;
    public int reportNum;

    public static GoogleConsumerModel creatGooleConsumer(Purchase purchase) {
        GoogleConsumerModel model = new GoogleConsumerModel();
        model.orderid = purchase.getDeveloperPayload();
        model.productID = purchase.getSku();
        model.googleOrderId = purchase.getOrderId();
        model.purchaseToken = purchase.getToken();
        return model;
    }

    public Map<String, Object> objTOMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("orderid", orderid);
        map.put("productID", productID);
        map.put("googleOrderId", googleOrderId);
        map.put("purchaseToken", purchaseToken);
        return map;
    }

    public void incrementReportNum() {
        reportNum++;
    }

    public int getReportNum() {
        return reportNum;
    }
}
