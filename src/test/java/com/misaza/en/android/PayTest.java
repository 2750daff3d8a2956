/*
 * Runs Google Play purchases against PlayStoreBilling, bound as the billing service, and against
 * the server's recorded requests and orders. A paying test must go through startSelling: it makes
 * Play services present and registers the store's binding before start(), so that init can bind
 * it. It then sets the app's public key, logs in as guest, pays for gems_60 and returns the
 * store's buy screen as a paid result. The tests then wait for the payment message, the payed
 * order report and the consume, or check what is refused.
 */
package com.misaza.en.android;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.android.vending.billing.PlayStoreBilling;
import com.cyrinor.sdk.CyriNorSDK;
import com.cyrinor.sdk.manager.GooglePayManager;
import com.cyrinor.sdk.util.XiYouSharedPUtils;
import com.google.android.gms.common.GoogleApiAvailability;
import com.sdk.common.SDKManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.time.Duration;
import java.util.Collections;

public class PayTest extends AppTest {

    private PlayStoreBilling store;
    /**
     * Counts the payed_order requests already on the server when the test object is built, so that
     * reports() sees only this test's.
     */
    private final int reportsBefore = Collections.frequency(server.requests, "payed_order");

    /** A test's own call: Play services present and the store bound, signing with storeKeys. */
    private void startSelling(KeyPair storeKeys, PublicKey appKey) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GoogleApiAvailability.setPlayServicesPresent(true);
        store = new PlayStoreBilling(app, storeKeys.getPrivate());
        // Answers the billing bind intent with the store, so the app's bindService reaches it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "Billing"), store);
        start();
        CyriNorSDK.getInstance().getSdkParams().setGooglePublicKey(Base64.encodeToString(appKey.getEncoded(), Base64.NO_WRAP));
        GooglePayManager.getInstance().initHelper();
        loginGuest();
        SDKManager.getInstance().Pay(60, 2, 1, "60 gems", "gems_60", 1, "order-1", "");
        await(() -> shadowOf(activity).getLastIntentSenderRequest() != null);
        ShadowActivity.IntentSenderRequest buy = shadowOf(activity).getLastIntentSenderRequest();
        // The pending intent holds the store's screen, whose extras are the paid result; handing
        // it back plays the user paying.
        Intent screen = shadowOf(((RoboIntentSender) buy.intentSender).getPendingIntent()).getSavedIntent();
        activity.onActivityResult(buy.requestCode, RESULT_OK, screen);
    }

    @Test
    public void paidPurchaseIsReportedAndConsumed() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        startSelling(keys, keys.getPublic());
        await(() -> received("SDK_Object.OnPaySuccess"));
        await(() -> server.orders.values().stream().anyMatch(order -> order.containsKey("payed")));
        await(() -> store.consumedTokens.size() == 1);
    }

    @Test
    public void purchaseOwnedAtStartIsReportedAndConsumed() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        startSelling(keys, keys.getPublic());
        await(() -> store.consumedTokens.size() == 1);
        long paid = server.orders.values().stream().filter(order -> order.containsKey("payed")).count();
        // the store's screen sells a second item, but the app ends before it hears of it
        SDKManager.getInstance().Pay(300, 2, 1, "300 gems", "gems_300", 1, "order-2", "");
        // The first purchase was consumed, so the one owned purchase is the second, recorded when
        // its buy intent was made.
        await(() -> store.getPurchases(3, "", "inapp", null).getStringArrayList("INAPP_PURCHASE_DATA_LIST").size() == 1);
        // Running initHelper again finds the owned purchase, reports it as paid and consumes it.
        GooglePayManager.getInstance().initHelper();
        await(() -> store.consumedTokens.size() == 2);
        await(() -> server.orders.values().stream().filter(order -> order.containsKey("payed")).count() == paid + 1);
    }

    @Test
    public void purchaseWithWrongSignatureFails() throws Exception {
        // The store signs with one key pair while the app checks against another pair's public
        // key, so verification fails and nothing is consumed.
        startSelling(KeyPairGenerator.getInstance("RSA").generateKeyPair(), KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic());
        await(() -> received("SDK_Object.OnPayFailed"));
        assertTrue(store.consumedTokens.isEmpty());
    }

    @Test
    public void payNeedsLoginPlayServicesAndAnOrder() throws Exception {
        start();
        int requests = server.requests.size();
        SDKManager.getInstance().Pay(60, 2, 1, "60 gems", "gems_60", 1, "order-1", "");
        // Before login, Pay sends no request and no message.
        assertEquals(requests, server.requests.size());
        assertTrue(UnityPlayer.messages.isEmpty());

        loginGuest();
        SDKManager.getInstance().Pay(60, 2, 1, "60 gems", "gems_60", 1, 6, "order-1", "", "p");
        await(() -> received("SDK_Object.OnPayFailed"));
        // Play services are not made present here, so a logged-in payment fails with the
        // not-supported toast.
        assertEquals(activity.getString(R.string.xyo_goole_not_support), ShadowToast.getTextOfLatestToast());

        UnityPlayer.messages.clear();
        ShadowToast.reset();
        SDKManager.getInstance().Pay(60, 2, 1, "no product", "", 1, "order-2", "");
        await(() -> received("SDK_Object.OnPayFailed"));
        // An empty product id fails without any toast.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedReportIsRetriedAfterItsDelayAndDroppedAfterNineTries() throws Exception {
        // a pending report that an earlier run saved comes back at init
        XiYouSharedPUtils.putString(RuntimeEnvironment.getApplication(), "xiyou_key_google_pay_info", "[{\"orderid\":\"unknown-order\",\"reportNum\":0}]");
        start();
        // The saved report is sent once at init and saved back with reportNum 1.
        await(() -> reports() == 1 && saved().contains("\"reportNum\":1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        // The sleep gives any report set off by the idle time a chance to reach the server; none
        // comes within 59 seconds.
        Thread.sleep(300);
        assertEquals(1, reports());
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
            // Five-minute steps run until the ninth report, after which the saved list is empty.
            return reports() == 9 && saved().equals("[]");
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        Thread.sleep(300);
        assertEquals(9, reports());
    }

    private int reports() {
        return Collections.frequency(server.requests, "payed_order") - reportsBefore;
    }

    private String saved() {
        // Pausing writes the pending reports, so this reads the current list.
        controller.pause().resume();
        return XiYouSharedPUtils.getString(activity, "xiyou_key_google_pay_info", null);
    }
}
