/*
 * Turns an OkHttp callback into exactly one onSuccess or onFail per request. Network errors and
 * bodies that are not a JSON object fail. Otherwise the code field decides, and on success the
 * data field is converted to the subclass's type argument. Results run on the UI thread of the
 * activity given to callbackOnUI, or else on the OkHttp thread; the setters return this so they
 * can be chained.
 */
package com.cyrinor.sdk.http;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrinor.sdk.constant.Constant;
import com.cyrinor.sdk.constant.HttpConstant;
import com.cyrinor.sdk.util.LogUtil;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/****
 * 服务器返回 {"code":200,"msg":"...","data":...}; code 为 Constant.SDK_TASK_SUCCESS_CODE 时 data 转成 T
 * (UserModel, String 为 data 的 json, 不指定 T 时为原始数据) 交给 onSuccess, 否则 onFail
 */
public abstract class HttpRequestCallback<T> implements Callback {

    private Activity uiActivity;
    private Object tag;
    /**
     * Used only to add the request's parameters to the failure log line.
     */
    private Map requestParams;

    public abstract void onSuccess(T reslut);

    public abstract void onFail(int code, String msg);

    public boolean isBaseParam() {
        return true;
    }

    public boolean isSign() {
        return true;
    }

    public void setRequestParams(Map params) {
        requestParams = params;
    }

    /**
     * 结果在该 activity 的 UI 线程回调
     */
    public HttpRequestCallback<T> callbackOnUI(Activity activity) {
        uiActivity = activity;
        return this;
    }

    public HttpRequestCallback<T> setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        reslutFail(HttpConstant.RESPONSE_CODE_NETWORK_ERROR, e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // A response body can be read only once, so this one string is logged, parsed and, when it
        // is not JSON, passed to onFail.
        String body = response.body().string();
        LogUtil.d("http response:" + body);
        JSONObject json;
        try {
            json = JSON.parseObject(body);
        } catch (Exception e) {
            json = null;
        }
        // Not a JSON object: fails with the HTTP status and the raw body, e.g. an HTML error page
        // with status 502 gives onFail(502, html).
        if (json == null) {
            reslutFail(response.code(), body);
        } else if (json.getIntValue("code") != Constant.SDK_TASK_SUCCESS_CODE) {
            reslutFail(json.getIntValue("code"), json.getString("msg"));
        } else {
            Type type = Object.class;
            // Reads T from the generic superclass of the concrete subclass, e.g. new
            // HttpRequestCallback<UserModel>(){} yields UserModel. A subclass declared without a
            // type argument keeps Object, so data is passed on as fastjson parsed it.
            if (getClass().getGenericSuperclass() instanceof ParameterizedType) {
                type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            }
            final T reslut = json.getObject("data", type);
            runCallback(new Runnable() {
                @Override
                public void run() {
                    onSuccess(reslut);
                }
            });
        }
    }

    public void reslutFail(final int code, final String msg) {
        LogUtil.e("http fail:" + code + " " + msg + " params:" + requestParams);
        runCallback(new Runnable() {
            @Override
            public void run() {
                onFail(code, msg);
            }
        });
    }

    /**
     * Success and failure both pass through here, so they always arrive on the same thread.
     */
    private void runCallback(Runnable runnable) {
        if (uiActivity != null) {
            uiActivity.runOnUiThread(runnable);
        } else {
            runnable.run();
        }
    }
}
