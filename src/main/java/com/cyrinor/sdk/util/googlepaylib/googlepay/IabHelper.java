/*
 * Talks to the Play Store billing service through a bound AIDL interface. startSetup must report
 * success first, because it is what sets mService. Queries and consumes are posted to the main
 * looper and call the service there. A purchase opens the store's screen and ends only when the
 * host passes its activity result to handleActivityResult. A purchase is reported as successful
 * only after verifyPurchase has checked it against the public key. dispose unbinds and clears the
 * service and any pending purchase listener.
 */
package com.cyrinor.sdk.util.googlepaylib.googlepay;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;
import com.cyrinor.sdk.util.LogUtil;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/****
 * google 应用内支付: 绑定 Play 商店的结算服务(v3), 查询已购, 购买, 消耗.
 * 每笔购买都要用应用的公钥验签, 验签失败的购买不算成功
 */
public class IabHelper {

    /**
     * The service's own success code; the negative codes below are produced only by this class.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int IABHELPER_ERROR = -1001;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final String ITEM_TYPE_INAPP = "inapp";
    /**
     * Passed to every service call, including the isBillingSupported check during setup.
     */
    private static final int API_VERSION = 3;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
    }

    private Context mContext;
    private String mPublicKey;
    private boolean mDebugLog;
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    /**
     * Work posted here runs on the main thread after the current message, so query and consume
     * make their service calls and callbacks there.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private int mRequestCode;
    /**
     * Set by launchPurchaseFlow and cleared once handled, so only one purchase waits for a result;
     * a second launch replaces the first's listener and request code.
     */
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx, String base64PublicKey) {
        // Only the application context is kept, so the helper holds no activity between calls.
        mContext = ctx.getApplicationContext();
        mPublicKey = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    private void logDebug(String msg) {
        if (mDebugLog) LogUtil.d("IabHelper: " + msg);
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        // The setup listener is called from onServiceConnected, which runs later on the main
        // thread, not inside startSetup.
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                IabResult result;
                try {
                    // A null interface counts as unavailable; otherwise the code is whatever
                    // isBillingSupported returns for in-app items, and only 0 counts as supported.
                    result = mService == null ? new IabResult(IABHELPER_ERROR, "Billing service unavailable")
                            : new IabResult(mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP), "Setup");
                } catch (Exception e) {
                    result = new IabResult(IABHELPER_ERROR, e.toString());
                }
                logDebug(result.toString());
                listener.onIabSetupFinished(result);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // After a disconnect, purchases fail at once and query and consume fail in their
                // catch blocks.
                mService = null;
            }
        };
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // If nothing can be bound, the listener is told synchronously, before startSetup returns,
        // and no connection is kept to unbind later.
        if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            mServiceConn = null;
            listener.onIabSetupFinished(new IabResult(IABHELPER_ERROR, "Billing service unavailable"));
        }
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Inventory inv = new Inventory();
                IabResult result;
                try {
                    // The continuation token is null, so only the first page of owned items is
                    // read.
                    Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
                    result = new IabResult(owned.getInt(IInAppBillingService.RESPONSE_CODE), "Inventory");
                    List<String> dataList = owned.getStringArrayList(IInAppBillingService.INAPP_PURCHASE_DATA_LIST);
                    List<String> signatureList = owned.getStringArrayList(IInAppBillingService.INAPP_DATA_SIGNATURE_LIST);
                    // Items are read only when the code is 0. Data and signature lists are paired
                    // by index, and an item that fails verification is left out without failing
                    // the query.
                    for (int i = 0; result.isSuccess() && i < dataList.size(); i++) {
                        if (verifyPurchase(dataList.get(i), signatureList.get(i))) {
                            inv.addPurchase(new Purchase(dataList.get(i)));
                        }
                    }
                } catch (Exception e) {
                    // Any exception, such as a null service or a missing list, gives
                    // IABHELPER_ERROR along with an inventory holding whatever was added before
                    // it.
                    result = new IabResult(IABHELPER_ERROR, e.toString());
                }
                logDebug(result.toString());
                listener.onQueryInventoryFinished(result, inv);
            }
        });
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        if (mService == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_ERROR, "Billing service unavailable"), null);
            return;
        }
        try {
            // extraData becomes the developer payload that comes back in the purchase data.
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = buyIntentBundle.getInt(IInAppBillingService.RESPONSE_CODE);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy " + sku), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable(IInAppBillingService.BUY_INTENT);
            // Stored only after a buy intent is obtained, so a refused buy leaves earlier pending
            // state as it was.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            // The store screen's result comes back to act's onActivityResult with requestCode, and
            // it must be forwarded to handleActivityResult.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (Exception e) {
            // Cleared so a later activity result with the same code is not taken for this failed
            // launch.
            mPurchaseListener = null;
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_ERROR, e.toString()), null);
        }
    }

    /**
     * 购买界面的结果; 不是本次购买的 requestCode 时返回 false
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // false lets the caller pass the result on elsewhere; a matching code with no pending
        // purchase also gives false.
        if (requestCode != mRequestCode || mPurchaseListener == null) return false;
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before calling back, so each purchase is reported once and the listener may
        // launch another.
        mPurchaseListener = null;
        // A missing response extra counts as 0, but a missing Intent counts as IABHELPER_ERROR.
        int response = data == null ? IABHELPER_ERROR : data.getIntExtra(IInAppBillingService.RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        String purchaseData = data == null ? null : data.getStringExtra(IInAppBillingService.INAPP_PURCHASE_DATA);
        String signature = data == null ? null : data.getStringExtra(IInAppBillingService.INAPP_DATA_SIGNATURE);
        // Success needs RESULT_OK, code 0 and purchase data. RESULT_OK with code 7 reaches the
        // last branch and reports 7. RESULT_OK with code 0 but no data reports IABHELPER_ERROR.
        if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK && purchaseData != null) {
            try {
                Purchase purchase = new Purchase(purchaseData);
                if (verifyPurchase(purchaseData, signature)) {
                    listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
                } else {
                    // A purchase that fails the signature check is still passed, parsed, but with
                    // a non-success result.
                    listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for " + purchase.getSku()), purchase);
                }
            } catch (JSONException e) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_ERROR, "Bad purchase data"), null);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled"), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(response == BILLING_RESPONSE_RESULT_OK ? IABHELPER_ERROR : response, "Purchase failed"), null);
        }
        return true;
    }

    public void consumeAsync(final List<Purchase> purchases, final OnConsumeMultiFinishedListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                List<IabResult> results = new ArrayList<>();
                for (Purchase purchase : purchases) {
                    try {
                        // Each purchase is consumed on its own and its result goes at the same
                        // index, so one failure does not stop the rest.
                        results.add(new IabResult(mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken()), "Consume " + purchase.getSku()));
                    } catch (Exception e) {
                        results.add(new IabResult(IABHELPER_ERROR, e.toString()));
                    }
                }
                listener.onConsumeMultiFinished(purchases, results);
            }
        });
    }

    /**
     * A second call finds mServiceConn null and only clears the fields again; startSetup is needed
     * before further use.
     */
    public void dispose() {
        if (mServiceConn != null) {
            mContext.unbindService(mServiceConn);
        }
        mServiceConn = null;
        mService = null;
        mPurchaseListener = null;
    }

    /**
     * 购买数据须由应用公钥(base64 X.509)对应的私钥以 SHA1withRSA 签名
     */
    private boolean verifyPurchase(String signedData, String signature) {
        try {
            // The key is decoded on every check. A bad key, a null or bad signature, or null data
            // is caught here and gives false instead of throwing.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(mPublicKey, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(signedData.getBytes(StandardCharsets.UTF_8));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            LogUtil.e("purchase signature verification failed: " + e);
            return false;
        }
    }
}
