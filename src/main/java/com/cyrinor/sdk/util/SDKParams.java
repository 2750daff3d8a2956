/*
 * Holds the settings a game passes when it starts the SDK in one map keyed by Constant names.
 * Typed getters and setters wrap a few generic accessors that supply defaults for missing keys,
 * and checkParam() throws if any required value is empty. Other SDK classes read keys,
 * orientation, debug mode and Helpshift settings from here.
 */
package com.cyrinor.sdk.util;

import android.text.TextUtils;

import com.cyrinor.sdk.constant.Constant;

import java.util.HashMap;

/****
 * sdk初始化的时候设置的一些参数
 */
public class SDKParams {
    /**
     * Values are stored as raw objects; the typed getters cast them back and throw
     * ClassCastException if a key was set with another type.
     */
    private HashMap<String, Object> sdkParams;


    public SDKParams() {
        sdkParams = new HashMap<>();
    }

    public void put(String key, Object value) {
        // Setting a key again replaces its earlier value.
        sdkParams.put(key, value);
    }


    public String getStr(String key) {
        // Returns null for a missing key, otherwise the value's string form.
        return !sdkParams.containsKey(key) ? null : sdkParams.get(key).toString();
    }

    public Boolean getBoolean(String key, boolean defalut) {
        // Missing keys give the default; a stored value is cast to Boolean.
        return !sdkParams.containsKey(key) ? Boolean.valueOf(defalut) : (Boolean) sdkParams.get(key);
    }

    public int getInt(String key) {
        // -1 marks a missing key, so a stored -1 cannot be told apart from no value.
        return !sdkParams.containsKey(key) ? -1 : (Integer) sdkParams.get(key);
    }

    public Object getObject(String key, Object defalut) {
        return !sdkParams.containsKey(key) ? defalut : sdkParams.get(key);
    }

    public String getAppid() {
        return getStr(Constant.SDK_KEY_APPID);
    }

    public void setAppid(String appid) {
        put(Constant.SDK_KEY_APPID, appid);
    }

    public String getSecret() {
        return getStr(Constant.SDK_KEY_SECRET);
    }

    public void setSecret(String secret) {
        put(Constant.SDK_KEY_SECRET, secret);
    }

    public void setLoginSecret(String loginSecret) {
        put(Constant.SDK_KEY_LOGIN_SECRET, loginSecret);
    }

    public String getLoginSecret() {
        return getStr(Constant.SDK_KEY_LOGIN_SECRET);
    }

    public String getGoogleOauth() {
        return getStr(Constant.SDK_KEY_GOOGLEOAUTH);
    }

    public void setGoogleOauth(String googleOauth) {
        put(Constant.SDK_KEY_GOOGLEOAUTH, googleOauth);
    }

    public void setGoogleAppID(String googleAppID) {
        put(Constant.SDK_KEY_GOOGLE_APPID, googleAppID);
    }

    public String getGoogleAppID() {
        return getStr(Constant.SDK_KEY_GOOGLE_APPID);
    }

    public void setGooglePublicKey(String publicKey) {
        put(Constant.SDK_KEY_GOOGLE_PUBLIC_KEY, publicKey);
    }

    public String getGooglePublicKey() {
        return getStr(Constant.SDK_KEY_GOOGLE_PUBLIC_KEY);
    }

    public void setOrientation(int orientation) {
        put(Constant.SDK_KEY_ORIENTATION, orientation);
    }

    public void setDebug(boolean isDebug) {
        put(Constant.SDK_KEY_ISDEBUG, isDebug);
    }


    public boolean isDebug() {
        return getBoolean(Constant.SDK_KEY_ISDEBUG, false);
    }

    public int getOrientation() {
        int orientation = getInt(Constant.SDK_KEY_ORIENTATION);
        // A missing orientation, or one stored as -1, becomes portrait.
        return orientation == -1 ? Constant.ORIENTATION_PORTRAIT : orientation;
    }

    public void setChannel(String chaanel) {
        put(Constant.SDK_KEY_CHANNEL, chaanel);
    }

    public String getChannel() {
        return getStr(Constant.SDK_KEY_CHANNEL);
    }

    /****
     *是否记录玩家登录信息 默认记录
     *
     * @param isRecordLogin
     */
    public void setRecordLogin(boolean isRecordLogin) {
        put(Constant.SDK_KEY_IS_RECORD_LOGIN, isRecordLogin);
    }

    public boolean isRecordLogin() {
        // Login recording is on unless the game turns it off.
        return getBoolean(Constant.SDK_KEY_IS_RECORD_LOGIN, true);
    }

    /****
     * 是否自动请求权限 默认不请求
     *
     * @param isRequest
     */
    public void setPermissionRequest(boolean isRequest) {
        put(Constant.SDK_KEY_IS_PERMISSION, isRequest);
    }

    public boolean isPermissionRequest() {
        // Permission requests are off unless the game turns them on.
        return getBoolean(Constant.SDK_KEY_IS_PERMISSION, false);
    }

    public void setHelpShiftApiKey(String shiftApiKey) {
        put(Constant.SDK_KEY_HELP_SHIFT_API_KEY, shiftApiKey);
    }

    public String getHelpShiftApiKey() {
        return getStr(Constant.SDK_KEY_HELP_SHIFT_API_KEY);
    }


    public void setHelpShiftCompany(String shiftCompany) {
        put(Constant.SDK_KEY_HELP_SHIFT_COMPANY, shiftCompany);
    }

    public String getHelpShiftCompany() {
        return getStr(Constant.SDK_KEY_HELP_SHIFT_COMPANY);
    }

    public void setHelpShiftAppId(String shiftAppId) {
        put(Constant.SDK_KEY_HELP_SHIFT_APP_ID, shiftAppId);
    }

    public String getHelpShiftAppId() {
        return getStr(Constant.SDK_KEY_HELP_SHIFT_APP_ID);
    }



    /***
     * 检查sdkParams是否被必要的sdk参数
     */
    public boolean checkParam() {
        // Checks run in a fixed order and throw at the first empty value, so only one missing
        // setting is reported at a time.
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
        // Channel, orientation and the flags are not checked; the method returns true or throws,
        // never false.
        return true;
    }

}
