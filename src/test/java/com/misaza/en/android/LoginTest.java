package com.misaza.en.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyrinor.sdk.activity.LoginActivity;
import com.cyrinor.sdk.util.DeviceUtil;
import com.sdk.common.SDKManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;

public class LoginTest extends AppTest {

    @Test
    public void guestFromChooserLogsIn() throws Exception {
        start();
        DeviceUtil.creatDeviceId(activity);
        SDKManager.getInstance().Login("1");
        LoginActivity login = chooser();
        click(login, R.id.xyo_fm_login_guest_rl);
        await(() -> received("SDK_Object.OnLoginSuccess"));
        assertTrue(UnityPlayer.messages.toString(), received("Game Initializer.SetLoginType(guest)"));
        assertTrue(login.isFinishing());
        assertTrue(SDKManager.getInstance().IsGuest());
    }
}
