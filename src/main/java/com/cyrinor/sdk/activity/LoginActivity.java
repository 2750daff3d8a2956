/*
 * Chooser screen opened by CyriNorSDK. It runs as a login screen or, when the "action" extra is
 * anything else, binds Facebook or Google to an existing user id. A button press records the
 * chosen mode in shared preferences, then starts either guest login over HTTP or a platform
 * sign-in whose result returns through this class's LoginListener methods. In login mode a
 * platform result is exchanged for a server user; in bind mode it is posted together with the user
 * id. Outcomes reach the host through CyriNorSDK's callback and stored user, and a successful
 * outcome finishes the activity.
 */
package com.cyrinor.sdk.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrinor.sdk.CyriNorSDK;
import com.cyrinor.sdk.constant.Constant;
import com.cyrinor.sdk.dialog.ProgressDialog;
import com.cyrinor.sdk.http.HttpRequestCallback;
import com.cyrinor.sdk.http.HttpUtil;
import com.cyrinor.sdk.listener.LoginListener;
import com.cyrinor.sdk.manager.FaceBookManager;
import com.cyrinor.sdk.manager.GoogleManager;
import com.cyrinor.sdk.model.QMSDKCode;
import com.cyrinor.sdk.model.UserModel;
import com.cyrinor.sdk.model.type.LoginType;
import com.cyrinor.sdk.util.DeviceUtil;
import com.cyrinor.sdk.util.LogUtil;
import com.cyrinor.sdk.util.ResourceUtil;
import com.cyrinor.sdk.util.XiYouSharedPUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener,LoginListener {

    /**
     * or_rl is null-checked before use because the layout may lack it; the other views are used
     * without checks.
     */
    private View guest_rl, google_rl, facebook_rl, or_rl;
    private ProgressDialog progressDialog;
    private TextView prompt_tv;
    /**
     * True in login mode and false in bind mode. It chooses between exchangeToken and bindAccount,
     * and between fail and bind-cancel on Back.
     */
    private boolean isLogin = true;
    /**
     * Set only in bind mode; sent as "userid" to the bind endpoint.
     */
    private String userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and view ids are resolved by name at runtime through ResourceUtil.
        setContentView(ResourceUtil.getLayout(this,"xyo_fm_login"));
        initView();
        initData();
    }

    public void initView() {
        guest_rl = findViewById(ResourceUtil.getId(this,"xyo_fm_login_guest_rl"));
        google_rl = findViewById(ResourceUtil.getId(this,"xyo_fm_login_google_rl"));
        facebook_rl = findViewById(ResourceUtil.getId(this,"xyo_fm_login_facebook_rl"));

        or_rl = findViewById(ResourceUtil.getId(this,"qrg_ac_login_or"));
        prompt_tv = findViewById(ResourceUtil.getId(this,"qrg_ac_login_prompt"));
    }

    public void initData() {

        // Re-initialised with this activity so that sign-in flows and their results go through
        // this screen.
        GoogleManager.getInstance().init(this);
        FaceBookManager.getInstance().init(this);

        guest_rl.setOnClickListener(this);
        facebook_rl.setOnClickListener(this);
        google_rl.setOnClickListener(this);

        Intent intent = getIntent();
        // The "action" extra is required; any value other than the login action selects bind mode.
        isLogin = intent.getStringExtra("action").equals(Constant.AC_LOGIN_ACTION);


        progressDialog = ProgressDialog.createDialog(this);
        progressDialog.setCancelable(false);

        // Bind mode hides the guest option and its separator, and swaps the prompt text.
        if (!isLogin) {
            userId = intent.getStringExtra("userId");
            guest_rl.setVisibility(View.GONE);
            if(or_rl != null) {
                or_rl.setVisibility(View.GONE);
            }
            prompt_tv.setText(ResourceUtil.getStringValue(this,"qrg_fm_bind_acount_prompt"));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Shown for every click; the guest branch dismisses it at once when no device id exists,
        // and the other paths close it in their request or sign-in callbacks.
        progressDialog.show();
        if (id == guest_rl.getId()) {
            // Guest login needs a device id; when none exists, gotoSetting asks the user to create
            // one.
            String gid = DeviceUtil.getDeviceId(LoginActivity.this);
            if (DeviceUtil.isEmpty(gid)) {
                gotoSetting();
                progressDialog.dismiss();
            } else {
                // The mode is saved before the request finishes, so it stays remembered even if
                // this login fails. CyriNorSDK.login will then retry it.
                XiYouSharedPUtils.putString(LoginActivity.this, Constant.SDK_KEY_LOGIN_MODE, LoginType.GUEST.name());
                guestLogin();
            }

        } else if (id == facebook_rl.getId()) {
            // The mode is saved before sign-in starts, so CyriNorSDK.login replays Facebook next
            // time even if this attempt fails.
            XiYouSharedPUtils.putString(LoginActivity.this, Constant.SDK_KEY_LOGIN_MODE, LoginType.FACEBOOK.name());
            FaceBookManager.getInstance().setTdLoginListener(this);
            // In bind mode, any existing Facebook session is ended before sign-in starts.
            if(!isLogin) {
                FaceBookManager.getInstance().logout();
            }
            FaceBookManager.getInstance().login();
        } else if (id == google_rl.getId()) {
            XiYouSharedPUtils.putString(LoginActivity.this, Constant.SDK_KEY_LOGIN_MODE, LoginType.GOOGLE.name());
            GoogleManager.getInstance().setTdLoginListener(this);
            if(!isLogin){
                GoogleManager.getInstance().logout();
            }
            GoogleManager.getInstance().login();
        }
    }

    /**
     * Confirm creates a device id, records guest mode and runs guest login with the dialog shown
     * again; cancel only closes the prompt.
     */
    public void gotoSetting(){
        new AlertDialog.Builder(this)
                .setTitle(ResourceUtil.getStringValue(this,"qrg_diaog_prompt"))
                .setMessage(ResourceUtil.getStringValue(this,"qrg_diaog_message"))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        progressDialog.show();
                        DeviceUtil.creatDeviceId(LoginActivity.this);
                        XiYouSharedPUtils.putString(LoginActivity.this, Constant.SDK_KEY_LOGIN_MODE, LoginType.GUEST.name());
                        guestLogin();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GoogleManager.getInstance().onActivityResult(requestCode,resultCode,data);
        FaceBookManager.getInstance().onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(isLogin){
            CyriNorSDK.getInstance().getSdkCallbackListener().onResult(QMSDKCode.CODE_LOGIN_FAIL, null);
        }else{
            CyriNorSDK.getInstance().getSdkCallbackListener().onResult(QMSDKCode.CODE_BIND_CANCEL, null);
        }
    }

    /**
     * 游客登陆
     */
    public void guestLogin() {
        // Unlike CyriNorSDK.guestLogin, a failure here only shows a toast and keeps the chooser
        // open; a success reports base info, stores the user and finishes.
        progressDialog.setCancelable(false);
        Map<String, Object> params = new HashMap<String, Object>();
        HttpUtil.newInstance().httpPost("https://api.game-sdk.example/mob/login_anonymous", params, new HttpRequestCallback<UserModel>() {

            @Override
            public void onSuccess(UserModel value) {
                CyriNorSDK.getInstance().getSdkCallbackListener().onResult(QMSDKCode.CODE_LOGIN_SUCCESS, value.obationBaseInfo());
                CyriNorSDK.getInstance().setUserInfo(value);
                progressDialog.dismiss();
                finish();
            }

            @Override
            public void onFail(int code, String msg) {
                Toast.makeText(LoginActivity.this,msg,Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }.callbackOnUI(this));
    }

    @Override
    public void onSuccess(Map<String, Object> reslut) {
        LogUtil.d("result:"+reslut);
        if (isLogin) {
            exchangeToken(reslut);
        } else {
            bindAccount(reslut);
        }
    }

    @Override
    public void onFail(String msg) {
        // Failure and cancel only close the dialog and leave the chooser open; the host receives
        // no code from either.
        progressDialog.dismiss();
    }

    @Override
    public void onCancel() {
        progressDialog.dismiss();
    }


    /**
     * On failure the host gets CODE_LOGIN_FAIL with the server message and the screen closes; on
     * success the base info goes to the host before the user is stored.
     */
    protected void exchangeToken(Map<String, Object> params) {

        progressDialog.setCancelable(false);
        HttpUtil.newInstance().httpPost("https://api.game-sdk.example/mob/login_3rdplatform", params, new HttpRequestCallback<UserModel>() {

            @Override
            public void onSuccess(UserModel value) {
                CyriNorSDK.getInstance().getSdkCallbackListener().onResult(QMSDKCode.CODE_LOGIN_SUCCESS, value.obationBaseInfo());
                CyriNorSDK.getInstance().setUserInfo(value);
                progressDialog.dismiss();
                finish();
            }

            @Override
            public void onFail(int code, String msg) {
                CyriNorSDK.getInstance().getSdkCallbackListener().onResult(QMSDKCode.CODE_LOGIN_FAIL, msg);
                progressDialog.dismiss();
                finish();
            }
        }.callbackOnUI(this));
    }

    public void bindAccount(Map<String, Object> params) {

        // Adds the existing user id into the map received from the sign-in manager, so the same
        // map is sent to the bind endpoint.
        params.put("userid",userId);
        HttpUtil.newInstance().httpPost("https://api.game-sdk.example/mob/bind_3rdplatform", params, new HttpRequestCallback<UserModel>() {

            @Override
            public void onSuccess(UserModel value) {
                CyriNorSDK.getInstance().getSdkCallbackListener().onResult(QMSDKCode.CODE_BIND_SUCCESS, value.obationBaseInfo());
                CyriNorSDK.getInstance().setUserInfo(value);
                progressDialog.dismiss();
                finish();
            }

            @Override
            public void onFail(int code, String msg) {
                // A failed bind reports CODE_BIND_FAIL with the message and keeps the screen open
                // for another try.
                CyriNorSDK.getInstance().getSdkCallbackListener().onResult(QMSDKCode.CODE_BIND_FAIL, msg);
                progressDialog.dismiss();
                Toast.makeText(LoginActivity.this,msg,Toast.LENGTH_SHORT).show();
            }
        }.callbackOnUI(this));
    }

    @Override
    public void onDestroy() {
        // Dismissed before destruction so the dialog does not outlive its window.
        progressDialog.dismiss();
        super.onDestroy();
    }
}
