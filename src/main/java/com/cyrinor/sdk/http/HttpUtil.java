/*
 * Sends SDK requests through one shared OkHttp client. httpPost and httpGet check connectivity
 * first, then may add the common app and device fields and an MD5 sign to the caller's own map.
 * They serialize the whole map as JSON into a single "data" field, which requestPost or requestGet
 * sends. Those two build the form body or query string and enqueue the call, so the callback runs
 * later on OkHttp's thread.
 */
package com.cyrinor.sdk.http;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cyrinor.sdk.CyriNorSDK;
import com.cyrinor.sdk.constant.HttpConstant;
import com.cyrinor.sdk.util.DeviceUtil;
import com.cyrinor.sdk.util.LogUtil;
import com.cyrinor.sdk.util.MD5;
import com.cyrinor.sdk.util.ResourceUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpUtil {

    private OkHttpClient httpClient;
    private static HttpUtil httpUtil;

    /**
     * Only the connect timeout is set, in seconds; read and write timeouts keep OkHttp's defaults.
     */
    public HttpUtil() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(HttpConstant.REQUEST_TIME_OUT, TimeUnit.SECONDS);
        httpClient = builder.build();
    }

    /**
     * Creates one shared instance on the first call and returns it afterwards, so every request
     * reuses the same client.
     */
    public static HttpUtil newInstance() {
        if (httpUtil == null) httpUtil = new HttpUtil();
        return httpUtil;
    }


    public void httpPost(String url, Map params, final HttpRequestCallback callback) {
        // Without a network, a toast is shown and reslutFail gets the network-error code; no
        // request is made.
        if (!DeviceUtil.isNetworkConnected()) {
            String msg = ResourceUtil.getStringValue(CyriNorSDK.getInstance().getActivity(), "xyo_connect_networke");
            CyriNorSDK.getInstance().showToast(msg, Toast.LENGTH_SHORT);
            callback.reslutFail(HttpConstant.RESPONSE_CODE_NETWORK_ERROR, "no network");
            return;
        }
        // Order matters: base fields go in before signing so the sign covers them, and "sign" goes
        // in before JSON encoding so it travels inside "data".
        if (callback.isBaseParam()) params = appendBaseParams(params);
        if (callback.isSign()) params.put("sign", getSortMD5Sign(params));
        callback.setRequestParams(params);
        Map requestData = new HashMap();
        requestData.put("data", JSON.toJSONString(params));
        requestPost(url, requestData, callback);
    }

    /**
     * Same preparation as httpPost, but a missing network is reported through onFail rather than
     * reslutFail, and the wrapped data goes out as a query parameter.
     */
    public void httpGet(String url, Map params, final HttpRequestCallback callback) {
        if (!DeviceUtil.isNetworkConnected()) {
            String msg = ResourceUtil.getStringValue(CyriNorSDK.getInstance().getActivity(), "xyo_connect_networke");
            CyriNorSDK.getInstance().showToast(msg, Toast.LENGTH_SHORT);
            callback.onFail(HttpConstant.RESPONSE_CODE_NETWORK_ERROR, "no network");
            return;
        }
        if (callback.isBaseParam()) params = appendBaseParams(params);
        if (callback.isSign()) params.put("sign", getSortMD5Sign(params));
        callback.setRequestParams(params);
        Map requestData = new HashMap();
        requestData.put("data", JSON.toJSONString(params));
        requestGet(url, requestData, callback);
    }

    /**
     * Builds url?key=value&... from the map. Only values are URL-encoded, and a null value becomes
     * an empty string. The "?" is appended even for an empty map, and dex puts "&" before every
     * pair but the first.
     */
    public Call requestGet(String url, Map params, final HttpRequestCallback callback) {
        LogUtil.d("http request:\n url:" + url + "\n params:" + params.toString());
        Set<Map.Entry<String, String>> entrySet = params.entrySet();
        StringBuilder sb = new StringBuilder();
        sb.append(url + "?");
        int dex = 0;
        for (Map.Entry<String, String> e : entrySet) {
            String key = e.getKey();
            Object object = e.getValue();
            String value = URLEncoder.encode(object == null ? "" : object.toString());
            if (dex != 0) {
                sb.append("&");
            }
            sb.append(key + "=" + value);
            dex++;
        }
        Request request = new Request.Builder().url(sb.toString()).build();
        Call call = httpClient.newCall(request);
        call.enqueue(callback);
        return call;
    }


    public Call requestPost(String url, Map params, final HttpRequestCallback callback) {
        LogUtil.d("http request:\n url:" + url + "\n params:" + params.toString());
        // Called again here with the map actually sent, which after httpPost is the wrapped
        // {"data": ...} map.
        callback.setRequestParams(params);
        FormBody.Builder builder = new FormBody.Builder();
        Set<Map.Entry<String, Object>> entrySet = params.entrySet();
        for (Map.Entry<String, Object> e : entrySet) {
            String key = e.getKey();
            Object object = e.getValue();
            String value = object == null ? "" : object.toString();
            builder.add(key, value);
        }

        RequestBody body = builder.build();
        Request request = new Request.Builder()
                .url(url)
                .method("POST", body)
                .build();

        Call call = httpClient.newCall(request);
        call.enqueue(callback);
        return call;
    }

    /**
     * Sorts keys in natural String order, skips "lang" and null values, and joins the remaining
     * values with no separator. It then appends the login secret and hashes the result. Example:
     * {appid=a, channel=c, deviceID=d, lang=en, productID=p} gives "acdp" followed by the secret.
     */
    public String getSortMD5Sign(Map param) {
        Collection<String> keyset = param.keySet();
        List<String> listKey = new ArrayList<String>(keyset);
        Collections.sort(listKey);
        StringBuilder sb = new StringBuilder();
        for (String key : listKey) {
            if (key.equals("lang")) continue;
            if (param.get(key) == null) continue;
            sb.append(param.get(key).toString());
        }
        return MD5.md5(sb.toString() + CyriNorSDK.getInstance().getSdkParams().getLoginSecret());
    }


    /**
     * Mutates and returns the same map, so callers see lang, appid, deviceID and channel in their
     * own map; existing entries under these keys are overwritten.
     */
    public Map appendBaseParams(Map params) {
        params.put("lang", DeviceUtil.getSysLanguage());
        params.put("appid", CyriNorSDK.getInstance().getSdkParams().getAppid());
        params.put("deviceID", DeviceUtil.getDeviceId(CyriNorSDK.getInstance().getActivity()));
        params.put("channel", CyriNorSDK.getInstance().getSdkParams().getChannel());
        return params;
    }

}
