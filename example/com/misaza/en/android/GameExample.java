/*
 * Plays one full session through SDKManager as a game script would: init, guest login, two
 * player-info reports, one payment and logout. Each step that ends on a network thread is waited
 * for with await on the Unity message that step produces.
 */
package com.misaza.en.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cyrinor.sdk.activity.LoginActivity;
import com.sdk.common.SDKManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: MainActivity under Robolectric with the Unity and server stand-ins; this plays the
 * game scripts' part and the player's taps. Each UnitySendMessage prints as it arrives.
 */
public class GameExample extends AppTest {

    @Test
    public void play() throws Exception {
        start();
        SDKManager sdk = SDKManager.getInstance();
        sdk.Init();
        sdk.Login("1");
        LoginActivity login = chooser();
        click(login, R.id.xyo_fm_login_guest_rl);
        // The guest tap leaves an alert dialog open; its text is printed and its positive button
        // pressed before waiting for OnLoginSuccess.
        AlertDialog noDeviceId = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("Dialog: " + shadowOf(noDeviceId).getMessage());
        noDeviceId.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> received("SDK_Object.OnLoginSuccess"));
        sdk.SendPlayerInfo(2, 1, "S1", 42L, 1, "Hero", 0L, 0, 0, "");
        sdk.SendPlayerInfo(4, 1, "S1", 42L, 60, "Hero", 0L, 0, 0, "");
        sdk.Pay(60, 2, 1, "60 gems", "gems_60", 1, "order-1", "");
        // This payment is expected to end in OnPayFailed; the toast left on screen afterwards is
        // printed.
        await(() -> received("SDK_Object.OnPayFailed"));
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        sdk.Logout();
    }
}
