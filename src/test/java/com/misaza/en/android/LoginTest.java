/*
 * Exercises the login chooser and what stands behind it: guest, Google and Facebook logins picked
 * on LoginActivity, the device id a guest login needs, refusals by server sign, network or user,
 * remembered logins, logout and account switching, and the signed base parameters of each request.
 * Results are read from UnityPlayer's messages, toasts, dialogs and whether the chooser is
 * finishing. Server refusals are made by changing the login secret on CyriNorSDK's params so that
 * the sign no longer matches.
 */
package com.misaza.en.android;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.cyrinor.sdk.CyriNorSDK;
import com.cyrinor.sdk.activity.LoginActivity;
import com.cyrinor.sdk.http.HttpUtil;
import com.cyrinor.sdk.util.DeviceUtil;
import com.cyrinor.sdk.util.MD5;
import com.sdk.common.SDKManager;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    @Test
    public void guestFromChooserLogsIn() throws Exception {
        start();
        loginGuest();
        assertEquals("Game Initializer.SetLoginType(guest)", UnityPlayer.messages.get(0));
        String message = UnityPlayer.messages.get(1);
        // The JSON is the text between the first '(' and the closing ')' of the message.
        JSONObject user = new JSONObject(message.substring(message.indexOf('(') + 1, message.length() - 1));
        // productcode is the MD5 of uid, then token, then the login secret, which is
        // "YOUR_LOGIN_SECRET" when no test has changed it.
        assertEquals(MD5.md5(user.getString("uid") + user.getString("token") + "YOUR_LOGIN_SECRET"), user.getString("productcode"));
        assertTrue(SDKManager.getInstance().IsGuest());
    }

    @Test
    public void guestWithoutDeviceIdAsksThenMakesOne() throws Exception {
        start();
        SDKManager.getInstance().Login("1");
        click(chooser(), R.id.xyo_fm_login_guest_rl);
        // With no device id yet, the guest row only opens a dialog and sends nothing; its positive
        // button makes the id, and the login goes on.
        assertTrue(UnityPlayer.messages.isEmpty());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> received("SDK_Object.OnLoginSuccess"));
        String id = DeviceUtil.getDeviceId(activity);
        assertFalse(id.isEmpty());
        DeviceUtil.creatDeviceId(activity);
        // Once made, the id is kept: a second creatDeviceId leaves it unchanged.
        assertEquals(id, DeviceUtil.getDeviceId(activity));
    }

    @Test
    public void refusedHardwareIdFallsBackToAndroidId() {
        start();
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        // as Android 10 and newer answer an ordinary app
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        // With the hardware id refused despite the granted permission, the device id is the MD5 of
        // android_id, here the MD5 of "a1b2".
        Settings.Secure.putString(activity.getContentResolver(), "android_id", "a1b2");
        assertEquals(MD5.md5("a1b2"), DeviceUtil.getDeviceId(activity));
    }

    @Test
    public void serverRefusalKeepsChooser() throws Exception {
        start();
        // Made beforehand so that the guest row goes straight to the server instead of first
        // asking for an id.
        DeviceUtil.creatDeviceId(activity);
        CyriNorSDK.getInstance().getSdkParams().setLoginSecret("not the server's");
        SDKManager.getInstance().Login("1");
        LoginActivity login = chooser();
        click(login, R.id.xyo_fm_login_guest_rl);
        // A refused guest login shows the server's "wrong sign" toast, keeps the chooser open and
        // sends no message.
        await(() -> "wrong sign".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertTrue(UnityPlayer.messages.isEmpty());
        // the third-party login reports the refusal with 1001 and closes
        click(login, R.id.xyo_fm_login_google_rl);
        signIn(login, RESULT_OK, "id_token", "google-refused");
        await(() -> received("SDK_Object.OnLoginFailed"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void noNetworkToastsAndFails() throws Exception {
        start();
        DeviceUtil.creatDeviceId(activity);
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SDKManager.getInstance().Login("1");
        LoginActivity login = chooser();
        click(login, R.id.xyo_fm_login_guest_rl);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With no active network the guest login stops at a toast, leaves no progress dialog
        // showing and keeps the chooser.
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.xyo_connect_networke)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
    }

    @Test
    public void googleAndFacebookFromChooser() throws Exception {
        start();
        SDKManager.getInstance().Login("1");
        LoginActivity login = chooser();
        click(login, R.id.xyo_fm_login_google_rl);
        // A Google result without id_token and a cancelled Facebook result both end quietly, with
        // no message and no dialog left showing.
        signIn(login, RESULT_OK, "other", "no token");
        click(login, R.id.xyo_fm_login_facebook_rl);
        signIn(login, RESULT_CANCELED, "access_token", "fb-1");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(UnityPlayer.messages.isEmpty());
        click(login, R.id.xyo_fm_login_google_rl);
        signIn(login, RESULT_OK, "id_token", "google-1");
        await(() -> received("SDK_Object.OnLoginSuccess"));
        assertEquals("Game Initializer.SetLoginType(google)", UnityPlayer.messages.get(0));
        assertTrue(login.isFinishing());

        SDKManager.getInstance().Logout();
        // After Logout the chooser is shown again, and a Facebook login reports its own login
        // type.
        SDKManager.getInstance().Login("1");
        login = chooser();
        click(login, R.id.xyo_fm_login_facebook_rl);
        signIn(login, RESULT_OK, "access_token", "fb-1");
        await(() -> received("Game Initializer.SetLoginType(facebook)"));
    }

    @Test
    public void rememberedLoginSkipsChooserAndFallsBackToIt() throws Exception {
        start();
        loginGuest();
        String first = UnityPlayer.messages.get(1);
        UnityPlayer.messages.clear();
        SDKManager.getInstance().Login("1");
        // The remembered login answers without starting any activity, and its message matches the
        // first one up to productcode.
        await(() -> received("SDK_Object.OnLoginSuccess"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(first.substring(0, first.indexOf("productcode")), UnityPlayer.messages.get(1).substring(0, first.indexOf("productcode")));

        SDKManager.getInstance().Logout();
        SDKManager.getInstance().Login("1");
        click(chooser(), R.id.xyo_fm_login_google_rl);
        UnityPlayer.messages.clear();
        // Login is called again while the Google sign-in is still open; the cancelled result then
        // yields a single failure.
        SDKManager.getInstance().Login("1");
        signIn(activity, RESULT_CANCELED, "other", "");
        assertEquals("[SDK_Object.OnLoginFailed()]", UnityPlayer.messages.toString());
        chooser();
    }

    @Test
    public void backOnChooserFailsLogin() {
        start();
        SDKManager.getInstance().Login("1");
        chooser().onBackPressed();
        // Leaving the chooser by back reports a failure with no argument and nothing else.
        assertEquals("[SDK_Object.OnLoginFailed()]", UnityPlayer.messages.toString());
    }

    @Test
    public void logoutAndSwitchAccountForgetTheLogin() throws Exception {
        start();
        loginGuest();
        SDKManager.getInstance().Logout();
        assertTrue(received("SDK_Object.OnLogout"));
        SDKManager.getInstance().Login("1");
        chooser();
        loginGuest();
        UnityPlayer.messages.clear();
        CyriNorSDK.getInstance().switchAccount();
        // switchAccount logs out the same way, with OnLogout as its only message, and the chooser
        // comes up again.
        assertEquals("[SDK_Object.OnLogout()]", UnityPlayer.messages.toString());
        chooser();
    }

    @Test
    public void requestsCarryBaseParamsAndSortedSign() {
        start();
        DeviceUtil.creatDeviceId(activity);
        Map<String, Object> params = new HashMap<>();
        params.put("userid", "7");
        Map sent = HttpUtil.newInstance().appendBaseParams(params);
        assertEquals("en", sent.get("lang"));
        // The sign here is the MD5 of the app id, "Google", the device id and userid 7 in that
        // order, then the secret; lang, though sent, is left out.
        assertEquals(MD5.md5("YOUR_APP_ID" + "Google" + DeviceUtil.getDeviceId(activity) + "7" + "YOUR_LOGIN_SECRET"),
                HttpUtil.newInstance().getSortMD5Sign(sent));
    }
}
