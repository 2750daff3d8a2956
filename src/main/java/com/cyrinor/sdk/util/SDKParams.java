package com.cyrinor.sdk.util;

import android.text.TextUtils;

import java.util.HashMap;

/****
 * sdk初始化的时候设置的一些参数
 */
public class SDKParams {
    private HashMap<String, Object> sdkParams;


    public SDKParams() {
        sdkParams = new HashMap<>();
    }

    public void put(String key, Object value) {
        sdkParams.put(key, value);
    }


    public String getStr(String key) {
        return !sdkParams.containsKey(key) ? null : sdkParams.get(key).toString();
    }

    public Boolean getBoolean(String key, boolean defalut) {
        return !sdkParams.containsKey(key) ? Boolean.valueOf(defalut) : (Boolean) sdkParams.get(key);
    }

    public int getInt(String key) {
        return !sdkParams.containsKey(key) ? -1 : (Integer) sdkParams.get(key);
    }

    public Object getObject(String key, Object defalut) {
        return !sdkParams.containsKey(key) ? defalut : sdkParams.get(key);
    }

    public String getAppid() {
        return getStr("xiyou_sdk_appid");
    }

    public void setAppid(String appid) {
        put("xiyou_sdk_appid", appid);
    }

    public String getSecret() {
        return getStr("xiyou_sdk_secret");
    }

    public void setSecret(String secret) {
        put("xiyou_sdk_secret", secret);
    }

    public void setLoginSecret(String loginSecret) {
        put("xiyou_key_login_secret", loginSecret);
    }

    public String getLoginSecret() {
        return getStr("xiyou_key_login_secret");
    }

    public String getGoogleOauth() {
        return getStr("xiyou_sdk_google_oauth");
    }

    public void setGoogleOauth(String googleOauth) {
        put("xiyou_sdk_google_oauth", googleOauth);
    }

    public void setGoogleAppID(String googleAppID) {
        put("xiyou_key_google_appid", googleAppID);
    }

    public String getGoogleAppID() {
        return getStr("xiyou_key_google_appid");
    }

    public void setGooglePublicKey(String publicKey) {
        put("xiyou_key_google_public_key", publicKey);
    }

    public String getGooglePublicKey() {
        return getStr("xiyou_key_google_public_key");
    }

    public void setOrientation(int orientation) {
        put("xiyou_key_orientation", orientation);
    }

    public void setDebug(boolean isDebug) {
        put("xiyou_key_isdebug", isDebug);
    }


    public boolean isDebug() {
        return getBoolean("xiyou_key_isdebug", false);
    }

    public int getOrientation() {
        int orientation = getInt("xiyou_key_orientation");
        return orientation == -1 ? 2 : orientation;
    }

    public void setChannel(String chaanel) {
        put("xiyou_key_channel", chaanel);
    }

    public String getChannel() {
        return getStr("xiyou_key_channel");
    }

    /****
     *是否记录玩家登录信息 默认记录
     *
     * @param isRecordLogin
     */
    public void setRecordLogin(boolean isRecordLogin) {
        put("xiyou_key_is_record_login", isRecordLogin);
    }

    public boolean isRecordLogin() {
        return getBoolean("xiyou_key_is_record_login", true);
    }

    /****
     * 是否自动请求权限 默认不请求
     *
     * @param isRequest
     */
    public void setPermissionRequest(boolean isRequest) {
        put("xiyou_key_is_permission_requst", isRequest);
    }

    public boolean isPermissionRequest() {
        return getBoolean("xiyou_key_is_permission_requst", false);
    }

    public void setHelpShiftApiKey(String shiftApiKey) {
        put("sdk_key_help_shift_api_key", shiftApiKey);
    }

    public String getHelpShiftApiKey() {
        return getStr("sdk_key_help_shift_api_key");
    }


    public void setHelpShiftCompany(String shiftCompany) {
        put("sdk_key_help_shift_company", shiftCompany);
    }

    public String getHelpShiftCompany() {
        return getStr("sdk_key_help_shift_company");
    }

    public void setHelpShiftAppId(String shiftAppId) {
        put("sdk_key_help_shift_app_id", shiftAppId);
    }

    public String getHelpShiftAppId() {
        return getStr("sdk_key_help_shift_app_id");
    }



    /***
     * 检查sdkParams是否被必要的sdk参数
     */
    public boolean checkParam() {
        if (TextUtils.isEmpty(getAppid()))
            throw new RuntimeException("sdkparams no appid");
        if (TextUtils.isEmpty(getSecret()))
            throw new RuntimeException("sdkparams no secret");
        if (TextUtils.isEmpty(getLoginSecret()))
            throw new RuntimeException("sdkparams no LoginSecret");
        if (TextUtils.isEmpty(getGoogleOauth()))
            throw new RuntimeException("sdkparams no GoogleOAuth");
        if (TextUtils.isEmpty(getGooglePublicKey()))
            throw new RuntimeException("sdkparams no GooglePublicKey");
        if (TextUtils.isEmpty(getHelpShiftApiKey()))
            throw new RuntimeException("helpshift api key is null");
        if (TextUtils.isEmpty(getHelpShiftAppId()))
            throw new RuntimeException("helpshift appid is null");
        if (TextUtils.isEmpty(getHelpShiftCompany()))
            throw new RuntimeException("heltshift company isnull");
        return true;
    }

}
