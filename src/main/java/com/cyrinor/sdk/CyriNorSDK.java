/*
 * Single shared entry point for a host game. It holds the host Activity, the result callback, the
 * configuration params and the logged-in user. It routes login, account switching, binding,
 * payment and help screens to the platform managers and to LoginActivity. init must run first,
 * with the callback and params already set, because later methods use mActivity and payManager.
 * login either replays the login mode remembered in shared preferences or opens LoginActivity. A
 * replayed third-party login returns through loginListener and is turned into a server user by
 * exchangeToken, and results reach the host as QMSDKCode values through the callback.
 */
package com.cyrinor.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyrinor.sdk.activity.LoginActivity;
import com.cyrinor.sdk.constant.Constant;
import com.cyrinor.sdk.dialog.ProgressDialog;
import com.cyrinor.sdk.http.HttpRequestCallback;
import com.cyrinor.sdk.http.HttpUtil;
import com.cyrinor.sdk.listener.CallbackListener;
import com.cyrinor.sdk.listener.ListenerManager;
import com.cyrinor.sdk.listener.LoginListener;
import com.cyrinor.sdk.manager.BasePayManager;
import com.cyrinor.sdk.manager.FaceBookManager;
import com.cyrinor.sdk.manager.GoogleManager;
import com.cyrinor.sdk.manager.GooglePayManager;
import com.cyrinor.sdk.manager.HelpShiftManager;
import com.cyrinor.sdk.model.FqaConfig;
import com.cyrinor.sdk.model.QMSDKCode;
import com.cyrinor.sdk.model.UserModel;
import com.cyrinor.sdk.model.type.LoginType;
import com.cyrinor.sdk.util.DeviceUtil;
import com.cyrinor.sdk.util.LogUtil;
import com.cyrinor.sdk.util.SDKParams;
import com.cyrinor.sdk.util.XiYouSharedPUtils;
import com.cyrinor.sdk.util.permission.PermissionReslutListener;
import com.cyrinor.sdk.util.permission.PermissionsManager;

import java.util.HashMap;
import java.util.Map;

public class CyriNorSDK {

    /**
     * Lazily created shared instance; getInstance builds it on the first call and returns the same
     * object afterwards.
     */
    private static CyriNorSDK sdk;
    private CallbackListener callbackListener;
    private BasePayManager payManager;
    private SDKParams sdkParams ;
    /**
     * Host Activity captured by init and used to start LoginActivity, read preferences and show
     * toasts and dialogs; it stays null until init runs.
     */
    private Activity mActivity;
    /**
     * Server user from the last successful login or bind; null before any login and after logout,
     * and pay and bindAccount act only while it is set.
     */
    private UserModel userInfo;
    /**
     * Created in login and then reused by loginListener, exchangeToken and guestLogin, so those
     * paths rely on login having run first.
     */
    private ProgressDialog progressDialog;

    public static CyriNorSDK getInstance(){
        if(sdk == null){
            sdk = new CyriNorSDK();
        }
        return sdk;
    }

    public void setSdkCallbackListener(CallbackListener sdkCallbackListener) {
        this.callbackListener = sdkCallbackListener;
    }

    public CallbackListener getSdkCallbackListener() {
        return callbackListener;
    }

    public void setSdkParams(SDKParams sdkParams) {
        this.sdkParams = sdkParams;
    }

    public SDKParams getSdkParams() {
        return sdkParams;
    }

    public void init(Activity activity) {
        mActivity = activity;

        // The pay manager is kept in a field so that pay and onActivityResult can reach it later.
        payManager = GooglePayManager.getInstance();
        payManager.init(activity);
        FaceBookManager.getInstance().init(activity);
        GoogleManager.getInstance().init(activity);
        HelpShiftManager.getInstance().init(activity);

        //初始化权限
        PermissionsManager.getInstance().requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, new PermissionReslutListener() {
            @Override
            public void onFinish() {
                // Runs once the permission request reports finish; success depends only on
                // checkInit, not on whether the phone-state permission was granted.
                if (checkInit()) {
                    callbackListener.onResult(QMSDKCode.CODE_INIT_SUCCESS, null);
                } else {
                    callbackListener.onResult(QMSDKCode.CODE_INIT_FAIL, null);
                }
            }
        }, Constant.SDK_PERMISSION_CODE);

    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * If a mode was remembered and sdkParams.isRecordLogin() is true, that mode is replayed with
     * the dialog shown; otherwise LoginActivity opens in login mode. Example: a stored GOOGLE
     * starts GoogleManager.login with loginListener as the receiver.
     */
    public void login() {
        progressDialog = ProgressDialog.createDialog(mActivity);
        progressDialog.setCancelable(false);
        String loginModeStr = XiYouSharedPUtils.getString(mActivity,Constant.SDK_KEY_LOGIN_MODE,"");
        if (!TextUtils.isEmpty(loginModeStr) && sdkParams.isRecordLogin()) {
            progressDialog.show();
            // valueOf throws IllegalArgumentException for a string that is not a LoginType name;
            // LoginActivity writes the value with LoginType.name().
            LoginType loginModeType = LoginType.valueOf(loginModeStr);
            if (loginModeType == LoginType.FACEBOOK) {
                // The manager is re-initialised with the current activity before the listener is
                // attached and sign-in starts.
                FaceBookManager.getInstance().init(mActivity);
                FaceBookManager.getInstance().setTdLoginListener(loginListener);
                FaceBookManager.getInstance().login();
            } else if (loginModeType == LoginType.GOOGLE) {
                GoogleManager.getInstance().init(mActivity);
                GoogleManager.getInstance().setTdLoginListener(loginListener);
                GoogleManager.getInstance().login();
            } else if (loginModeType == LoginType.GUEST) {
                // Guest login needs no listener; its result arrives through its own HTTP callback.
                guestLogin();
            }
        } else {
            Intent intent = new Intent(mActivity, LoginActivity.class);
            intent.putExtra("action",Constant.AC_LOGIN_ACTION);
            mActivity.startActivity(intent);
        }
    }

    public void pay(Map<String, Object> params) {

        // An order is created only once a user is set; otherwise only an error is logged and the
        // host receives no callback.
        if (userInfo == null) {
            LogUtil.e("please login");
        } else {
            payManager.creatOrder(params);
        }
    }

    /**
     * Reports logout first, then clears the remembered mode so the next login cannot replay it,
     * then opens the chooser. Unlike logout, it leaves userInfo and the platform sessions as they
     * are.
     */
    public void switchAccount() {
        callbackListener.onResult(QMSDKCode.CODE_LOGOUT, null);
        XiYouSharedPUtils.putString(mActivity, Constant.SDK_KEY_LOGIN_MODE, "");
        Intent intent = new Intent(mActivity, LoginActivity.class);
        intent.putExtra("action",Constant.AC_LOGIN_ACTION);
        mActivity.startActivity(intent);
    }

    /**
     * Ends both third-party sessions, clears the remembered mode and the stored user, then reports
     * CODE_LOGOUT.
     */
    public void logout() {
        FaceBookManager.getInstance().logout();
        GoogleManager.getInstance().logout();
        XiYouSharedPUtils.putString(mActivity, Constant.SDK_KEY_LOGIN_MODE, "");
        userInfo = null;
        callbackListener.onResult(QMSDKCode.CODE_LOGOUT, null);
    }

    /**
     * Throws RuntimeException when no callback is set; otherwise the result is whatever
     * sdkParams.checkParam() returns, so sdkParams must be set before init's permission step
     * finishes.
     */
    private boolean checkInit() {
        if(callbackListener == null){
            LogUtil.e("未设置回调");
            throw new RuntimeException("请设置回调");
        }
        return sdkParams.checkParam();
    }

    /**
     * Receiver for replayed Facebook or Google logins. Success exchanges the platform result for a
     * server user; failure or cancel closes the dialog, reports CODE_LOGIN_FAIL and falls back to
     * LoginActivity for a manual choice.
     */
    private LoginListener loginListener = new LoginListener() {
        @Override
        public void onSuccess(Map<String, Object> reslut) {
            exchangeToken(reslut);
        }

        @Override
        public void onFail(String msg) {
            progressDialog.dismiss();
            callbackListener.onResult(QMSDKCode.CODE_LOGIN_FAIL, null);
            Intent intent = new Intent(mActivity, LoginActivity.class);
            intent.putExtra("action",Constant.AC_LOGIN_ACTION);
            mActivity.startActivity(intent);

        }

        @Override
        public void onCancel() {
            progressDialog.dismiss();
            callbackListener.onResult(QMSDKCode.CODE_LOGIN_FAIL, null);
            Intent intent = new Intent(mActivity, LoginActivity.class);
            intent.putExtra("action",Constant.AC_LOGIN_ACTION);
            mActivity.startActivity(intent);
        }
    };

    public void setUserInfo(UserModel model) {
        userInfo = model;
    }

    /**
     * Posts to the UI thread so callers on any thread can use it; showMode is passed straight to
     * Toast.makeText as the duration.
     */
    public void showToast(final String msg, final int showMode) {

        getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getInstance().getActivity(), msg, showMode).show();
            }
        });
    }

    /**
     * True only when a user is loaded and has a non-empty Facebook or Google value; false whenever
     * no user is set.
     */
    public boolean checkBindAccount() {
        boolean flag = false;

        if (userInfo != null) {
            if (!DeviceUtil.isEmpty(userInfo.getFacebook())) {
                flag = true;
            } else if (!DeviceUtil.isEmpty(userInfo.getGoogle())) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Opens LoginActivity in bind mode and passes it the current user id; nothing happens without
     * a logged-in user.
     */
    public void bindAccount() {
        if (userInfo != null) {
            Intent intent = new Intent(mActivity, LoginActivity.class);
            intent.putExtra("action",Constant.AC_BIND_ACTION);
            intent.putExtra("userId",userInfo.getUserid());
            mActivity.startActivity(intent);
        }
    }

    public void showFQA(FqaConfig config){
        HelpShiftManager.getInstance().showFQA(config);
    }

    /**
     * Posts the platform login result to the third-party login endpoint. On success, the base info
     * goes to the host before the user is stored; on failure, only the dialog is closed.
     */
    protected void exchangeToken(Map<String, Object> resultToken) {
        progressDialog.setCancelable(false);
        HttpUtil.newInstance().httpPost("https://api.game-sdk.example/mob/login_3rdplatform", resultToken, new HttpRequestCallback<UserModel>() {

            @Override
            public void onSuccess(UserModel value) {
                callbackListener.onResult(QMSDKCode.CODE_LOGIN_SUCCESS, value.obationBaseInfo());
                getInstance().setUserInfo(value);
                progressDialog.dismiss();
            }

            @Override
            public void onFail(int code, String msg) {
                progressDialog.dismiss();
            }

        }.callbackOnUI(mActivity));
    }

    /**
     * Anonymous login that sends an empty parameter map. On failure it shows the server message,
     * reports CODE_LOGIN_FAIL and falls back to LoginActivity so another mode can be picked.
     */
    public void guestLogin() {
        progressDialog.setCancelable(false);
        Map<String, Object> params = new HashMap<String, Object>();
        HttpUtil.newInstance().httpPost("https://api.game-sdk.example/mob/login_anonymous", params, new HttpRequestCallback<UserModel>() {

            @Override
            public void onSuccess(UserModel value) {
                callbackListener.onResult(QMSDKCode.CODE_LOGIN_SUCCESS, value.obationBaseInfo());
                getInstance().setUserInfo(value);
                progressDialog.dismiss();
            }

            @Override
            public void onFail(int code, String msg) {
                Toast.makeText(mActivity,msg,Toast.LENGTH_SHORT).show();
                callbackListener.onResult(QMSDKCode.CODE_LOGIN_FAIL, null);
                progressDialog.dismiss();
                Intent intent = new Intent(mActivity, LoginActivity.class);
                intent.putExtra("action", Constant.AC_LOGIN_ACTION);
                mActivity.startActivity(intent);
            }
        }.callbackOnUI(mActivity));
    }

    // Activity life
    public void onPause() {
        // Lifecycle hooks only forward the event name, spelled exactly as written here, to
        // ListenerManager.
        ListenerManager.getInstance().onActivityLife("onPause");
    }

    public void onResum() {
        ListenerManager.getInstance().onActivityLife("onResum");
    }

    public void onDestroy() {
        ListenerManager.getInstance().onActivityLife("onDestroy");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each manager receives every activity result forwarded from the host activity, including
        // results from flows started there by the pay and sign-in managers.
        payManager.onActivityResult(requestCode, resultCode, data);
        FaceBookManager.getInstance().onActivityResult(requestCode, resultCode, data);
        GoogleManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands permission results to PermissionsManager, which owns the request started in init.
        PermissionsManager.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
    }
}
