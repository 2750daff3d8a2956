/*
 * Runs the guest upgrade end to end: after a guest login, UpgradeGuestAccount opens the chooser as
 * a bind screen, a third-party sign-in result is fed back to it, and the outcome is read from
 * UnityPlayer's recorded messages and SDKManager's guest flag. A good Google bind ends the guest
 * state and closes the screen, and a second upgrade then fails. A Facebook bind that the server
 * refuses, because the login secret no longer matches, leaves the screen open with a toast until
 * back is pressed.
 */
package com.misaza.en.android;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.cyrinor.sdk.CyriNorSDK;
import com.cyrinor.sdk.activity.LoginActivity;
import com.sdk.common.SDKManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BindTest extends AppTest {

    @Test
    public void upgradeGuestBindsGoogleOnce() throws Exception {
        start();
        loginGuest();
        SDKManager.getInstance().UpgradeGuestAccount();
        LoginActivity bind = chooser();
        assertEquals(View.GONE, bind.findViewById(R.id.xyo_fm_login_guest_rl).getVisibility());
        assertEquals(activity.getString(R.string.qrg_fm_bind_acount_prompt), ((TextView) bind.findViewById(R.id.qrg_ac_login_prompt)).getText().toString());
        click(bind, R.id.xyo_fm_login_google_rl);
        signIn(bind, RESULT_OK, "id_token", "google-bind-" + System.nanoTime());
        await(() -> received("SDK_Object.OnGuestAccountUpgradeSuccess"));
        assertFalse(SDKManager.getInstance().IsGuest());
        assertTrue(bind.isFinishing());
        UnityPlayer.messages.clear();
        SDKManager.getInstance().UpgradeGuestAccount();
        // With no guest left, the failure comes back during the call itself, with no argument and
        // nothing else in the list.
        assertEquals("[SDK_Object.OnGuestAccountUpgradeFailed()]", UnityPlayer.messages.toString());
    }

    @Test
    public void refusedBindKeepsScreenAndBackCancels() throws Exception {
        start();
        loginGuest();
        UnityPlayer.messages.clear();
        SDKManager.getInstance().UpgradeGuestAccount();
        LoginActivity bind = chooser();
        CyriNorSDK.getInstance().getSdkParams().setLoginSecret("not the server's");
        click(bind, R.id.xyo_fm_login_facebook_rl);
        signIn(bind, RESULT_OK, "access_token", "fb-bind");
        await(() -> received("SDK_Object.OnGuestAccountUpgradeFailed"));
        assertEquals("wrong sign", ShadowToast.getTextOfLatestToast());
        assertFalse(bind.isFinishing());
        bind.onBackPressed();
        // Back sends nothing more: the one message is the refusal, since the list was cleared
        // before the upgrade.
        assertEquals(1, UnityPlayer.messages.size());
        assertTrue(SDKManager.getInstance().IsGuest());
    }
}
