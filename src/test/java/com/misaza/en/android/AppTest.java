/*
 * Base class for Robolectric tests. One server runs per test class. Before each test, every listed
 * singleton is nulled and the recorded Unity messages and analytics events are emptied, so tests
 * never share state. A test calls start first, then plays the user with chooser, click and signIn,
 * and uses await with received to wait for results that arrive from OkHttp threads.
 */
package com.misaza.en.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cyrinor.sdk.CyriNorSDK;
import com.cyrinor.sdk.activity.LoginActivity;
import com.cyrinor.sdk.listener.ListenerManager;
import com.cyrinor.sdk.manager.GooglePayManager;
import com.cyrinor.sdk.util.DeviceUtil;
import com.cyrinor.sdk.util.permission.PermissionsManager;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sdk.common.SDKManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/** Starts the app as its host would, with the SDK's server stand-in, and resets the singletons. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static SdkServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SdkServer.start("YOUR_LOGIN_SECRET");
    }

    @Before
    public void resetSingletons() throws Exception {
        // Any static field whose type is its own class is set to null, e.g. ListenerManager's
        // listenerManager, so the next getInstance builds a fresh instance.
        for (Class<?> type : new Class<?>[]{CyriNorSDK.class, SDKManager.class, GooglePayManager.class, ListenerManager.class, PermissionsManager.class}) {
            for (java.lang.reflect.Field field : type.getDeclaredFields()) {
                if (field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        UnityPlayer.messages.clear();
        FirebaseAnalytics.events.clear();
        // Every test begins with Play services reported absent.
        GoogleApiAvailability.setPlayServicesPresent(false);
    }

    /** MainActivity created and resumed, its permission request answered (denied). */
    protected MainActivity start() {
        // setup drives the activity through create, start and resume.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Answers the activity's last permission request with READ_PHONE_STATE denied; -1 is
        // PackageManager.PERMISSION_DENIED.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{-1});
        // Drops one started activity, if there is one, so the next chooser call reads the screen
        // that Login starts.
        shadowOf(activity).getNextStartedActivity();
        return activity;
    }

    /** The chooser that the SDK started last. */
    protected LoginActivity chooser() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Fails the test if the screen is not the LoginActivity chooser; a null intent throws
        // NullPointerException instead.
        assertTrue(intent.getComponent().getClassName().endsWith("LoginActivity"));
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** The game's Login and guest on the chooser, with a device id already made. */
    protected void loginGuest() throws InterruptedException {
        // Unlike GameExample, a device id already exists before the guest tap.
        DeviceUtil.creatDeviceId(activity);
        SDKManager.getInstance().Login("1");
        click(chooser(), R.id.xyo_fm_login_guest_rl);
        await(() -> received("SDK_Object.OnLoginSuccess"));
    }

    /** Answers the provider screen that the activity started last with this result. */
    protected static void signIn(android.app.Activity screen, int resultCode, String extra, String token) {
        // Takes the oldest activity started for result and sends back resultCode, with the token
        // under the given extra key, to the screen's onActivityResult.
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(started, resultCode, new Intent().putExtra(extra, token));
    }

    protected static void click(android.app.Activity screen, int id) {
        // An id that is not in the layout gives null, and performClick then throws.
        View view = screen.findViewById(id);
        view.performClick();
    }

    /** Runs the main looper until the condition holds (requests finish on OkHttp threads). */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of running queued main-looper work, such as runOnUiThread callbacks,
        // and sleeping 10 ms, about 10 seconds, before the final check fails with "timed out".
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Prefix match: any recorded message that starts with the given text counts, whatever follows
     * it.
     */
    protected static boolean received(String message) {
        for (String m : UnityPlayer.messages) {
            if (m.startsWith(message)) return true;
        }
        return false;
    }
}
