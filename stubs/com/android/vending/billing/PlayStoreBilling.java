package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Play Store's billing service. Nothing binds it but a test's own call, so the
 * app is unpaid by default. It sells in-app items: a buy makes the purchase, owned until it is
 * consumed, signed SHA1withRSA with the key it was given; the buy intent is the store's screen,
 * and its extras are the result that screen returns when the user pays.
 */
public class PlayStoreBilling extends IInAppBillingService.Stub {

    private final Context context;
    private final PrivateKey signingKey;
    /** Owned purchases by token: {sku, purchase data, signature}. */
    private final Map<String, String[]> owned = new LinkedHashMap<>();
    public final List<String> consumedTokens = new ArrayList<>();

    public PlayStoreBilling(Context context, PrivateKey signingKey) {
        this.context = context;
        this.signingKey = signingKey;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // Subscriptions get 3 here, unlike the Play Store, which supports the subs type at API 3.
        return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle bundle = new Bundle();
        for (String[] purchase : owned.values()) {
            if (purchase[0].equals(sku)) {
                bundle.putInt(RESPONSE_CODE, 7);
                return bundle;
            }
        }
        String token = UUID.randomUUID().toString();
        String data;
        String signature;
        try {
            data = new JSONObject().put("orderId", "GPA." + UUID.randomUUID()).put("packageName", packageName)
                    .put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("developerPayload", developerPayload).put("purchaseToken", token).toString();
            Signature signer = Signature.getInstance("SHA1withRSA");
            signer.initSign(signingKey);
            signer.update(data.getBytes(StandardCharsets.UTF_8));
            signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
        } catch (JSONException | GeneralSecurityException e) {
            bundle.putInt(RESPONSE_CODE, 6);
            return bundle;
        }
        // The purchase is owned from the moment the buy intent is made, unlike the Play Store,
        // which records it only after the user pays.
        owned.put(token, new String[]{sku, data, signature});
        Intent screen = new Intent("com.android.vending.billing.PURCHASE");
        screen.putExtra(RESPONSE_CODE, 0);
        screen.putExtra(INAPP_PURCHASE_DATA, data);
        screen.putExtra(INAPP_DATA_SIGNATURE, signature);
        bundle.putInt(RESPONSE_CODE, 0);
        bundle.putParcelable(BUY_INTENT, PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return bundle;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        // All owned items come in one page whatever the type, with no item list or continuation
        // token, unlike the Play Store.
        ArrayList<String> dataList = new ArrayList<>();
        ArrayList<String> signatureList = new ArrayList<>();
        for (String[] purchase : owned.values()) {
            dataList.add(purchase[1]);
            signatureList.add(purchase[2]);
        }
        Bundle bundle = new Bundle();
        bundle.putInt(RESPONSE_CODE, 0);
        bundle.putStringArrayList(INAPP_PURCHASE_DATA_LIST, dataList);
        bundle.putStringArrayList(INAPP_DATA_SIGNATURE_LIST, signatureList);
        return bundle;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        if (owned.remove(purchaseToken) == null) return 8;
        consumedTokens.add(purchaseToken);
        return 0;
    }
}
