/*
 * Base for payment providers: creatOrder asks the server for an order id, then hands it with the
 * product id to the subclass's pay. Any failure is reported as CODE_PAY_FAIL through the SDK
 * callback listener.
 */
package com.cyrinor.sdk.manager;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrinor.sdk.CyriNorSDK;
import com.cyrinor.sdk.constant.Constant;
import com.cyrinor.sdk.dialog.ProgressDialog;
import com.cyrinor.sdk.http.HttpRequestCallback;
import com.cyrinor.sdk.http.HttpUtil;
import com.cyrinor.sdk.model.QMSDKCode;

import java.util.HashMap;
import java.util.Map;

public abstract class BasePayManager {

    public Activity mActvity;
    public ProgressDialog progressDialog;

    public abstract void init(Activity activity);
    public abstract void pay(Map<String, String> payInfoMap, Map<String, Object> params);
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);


    /**
     * Requires progressDialog and mActvity to be set first. payParams must hold a non-null
     * "productID". If that is missing, or the response is not parseable JSON, the exception is
     * caught and reported as CODE_PAY_FAIL. The dialog is dismissed here only on failure and stays
     * shown into pay. By then payParams also carries the base fields and sign added by httpPost.
     */
    public void creatOrder(final Map<String, Object> payParams){
        progressDialog.show();
        HttpUtil.newInstance().httpPost("https://api.sdkhost.example/mob/make_order", payParams, new HttpRequestCallback<String>() {
            @Override
            public void onSuccess(String reslut) {
               try {
                   JSONObject jsonObject = JSON.parseObject(reslut);
                   Map<String,String> data = new HashMap<>();
                   data.put(Constant.SDK_PAY_PARAMS_CPORDER, jsonObject.getString("orderid"));
                   data.put(Constant.SDK_PAY_PARAMS_PRODUCT_ID,payParams.get("productID").toString());
                   pay(data,payParams);
               }catch (Exception e){
                   e.printStackTrace();
                   CyriNorSDK.getInstance().getSdkCallbackListener().onResult(QMSDKCode.CODE_PAY_FAIL,null);
                   progressDialog.dismiss();
               }
            }
            @Override
            public void onFail(int code, String message) {
                CyriNorSDK.getInstance().getSdkCallbackListener().onResult(QMSDKCode.CODE_PAY_FAIL,null);
                progressDialog.dismiss();
            }
        }.callbackOnUI(mActvity));
    }
}
