/*
 * Sells Google Play in-app products and makes sure each completed purchase is reported to the
 * payment server, retrying until the server accepts it. init() builds the retry handler, reloads
 * pending reports saved earlier and, if Play Services is present, sets up the billing helper,
 * which then queries owned purchases. Each purchase, whether fresh from pay() or found in the
 * inventory, is wrapped in a GoogleConsumerModel, added to payInfo, scheduled through
 * callPayReslut and consumed with Google. The payInfo list is saved on pause and read back on the
 * next init, so unreported purchases survive a restart.
 */
package com.cyrinor.sdk.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.cyrinor.sdk.CyriNorSDK;
import com.cyrinor.sdk.constant.Constant;
import com.cyrinor.sdk.dialog.ProgressDialog;
import com.cyrinor.sdk.http.HttpRequestCallback;
import com.cyrinor.sdk.http.HttpUtil;
import com.cyrinor.sdk.listener.ActivityLifeListener;
import com.cyrinor.sdk.listener.ListenerManager;
import com.cyrinor.sdk.model.GoogleConsumerModel;
import com.cyrinor.sdk.model.QMSDKCode;
import com.cyrinor.sdk.util.LogUtil;
import com.cyrinor.sdk.util.ResourceUtil;
import com.cyrinor.sdk.util.XiYouSharedPUtils;
import com.cyrinor.sdk.util.googlepaylib.googlepay.IabHelper;
import com.cyrinor.sdk.util.googlepaylib.googlepay.IabResult;
import com.cyrinor.sdk.util.googlepaylib.googlepay.Inventory;
import com.cyrinor.sdk.util.googlepaylib.googlepay.Purchase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GooglePayManager extends BasePayManager implements ActivityLifeListener {
    /**
     * Lazily created singleton; getInstance() has no locking, so it is meant to be called from one
     * thread.
     */
    private static GooglePayManager googlePayManager;
    /**
     * Purchases whose server report has not succeeded yet; entries leave on success or after the
     * ninth failed attempt.
     */
    private ArrayList<GoogleConsumerModel> payInfo = new ArrayList<>();
    private IabHelper mHelper;
    /**
     * Created in initPayReslutHandler(); every report attempt, first or retry, runs as a message
     * on it.
     */
    private Handler payRelsutHandler;

    public static GooglePayManager getInstance() {
        if (googlePayManager == null)
            googlePayManager = new GooglePayManager();
        return googlePayManager;
    }

    @Override
    public void init(Activity mActvity) {
        this.mActvity = mActvity;
        // The handler must exist before loadLocalPayInfo(), because that call schedules reports
        // through callPayReslut().
        initPayReslutHandler();
        loadLocalPayInfo();
        if (checkPlayServices()) {
            // With no Play Services mHelper stays null, and pay() then reports failure at once.
            initHelper();
        }
        progressDialog = ProgressDialog.createDialog(mActvity);
        progressDialog.setCancelable(false);
        // Registers for activity callbacks so onActivityResult, onPause and onDestroy reach this
        // manager.
        ListenerManager.getInstance().addListener(ActivityLifeListener.class, this);
    }

    public void initPayReslutHandler() {
        // The no-argument Handler binds to the Looper of the calling thread, so init() has to run
        // on a thread that has one, normally the main thread.
        payRelsutHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                final GoogleConsumerModel googleConsumerModel = (GoogleConsumerModel) msg.obj;
                // Posts the purchase fields to the server and keeps the model as the callback tag
                // so the success branch can find it.
                HttpUtil.newInstance().httpPost("https://api.pay-sdk.example/mob/payed_order", googleConsumerModel.objTOMap(), new HttpRequestCallback() {
                    @Override
                    public void onSuccess(Object reslut) {
                        // Success drops the report from payInfo, so the next savePayInfo() no
                        // longer persists it.
                        payInfo.remove(getTag());
                    }

                    @Override
                    public void onFail(int code, String message) {
                        // Each failure raises the attempt count; on the ninth failure the report
                        // is dropped, otherwise it is rescheduled with the longer delay picked in
                        // callPayReslut().
                        googleConsumerModel.incrementReportNum();
                        if (googleConsumerModel.getReportNum() >= 9)
                            payInfo.remove(googleConsumerModel);
                        else
                            callPayReslut(googleConsumerModel);

                    }

                }.callbackOnUI(mActvity).setTag(googleConsumerModel));
            }
        };
    }

    public void initHelper() {
        mHelper = new IabHelper(mActvity, CyriNorSDK.getInstance().getSdkParams().getGooglePublicKey());
        mHelper.enableDebugLogging(false);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess())
                    LogUtil.d("google pay connect fail");
                else {
                    LogUtil.d("google pay connect success");
                    // Querying right after setup catches purchases still owned from earlier
                    // sessions.
                    queryproduct();

                }
            }
        });
    }

    /***
     * 判断是否有可用的Google Play服务
     *
     * @return
     */
    public boolean checkPlayServices() {

        int resultCode = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(mActvity);
        if (resultCode != ConnectionResult.SUCCESS) {
            LogUtil.d("无支付环境");
            return false;
        }
        return true;
    }

    /***
     * 调起google 支付市场
     */
    public void requestInstallGooglePay() {
        Uri uri = Uri.parse("market://details?id=com.android.vending");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        mActvity.startActivity(it);
    }

    private void queryproduct() {
        try {
            mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
                @Override
                public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                    if (result.isSuccess()) {
                        // Every owned purchase gets a server report and is then consumed in one
                        // batch.
                        List<Purchase> list = inv.getAllPurchases();
                        for (Purchase purchase : list)
                            addGoogleConsumer(purchase);
                        consume(list);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pay(Map<String, String> payParams, final Map<String, Object> resultParam) {
        if (mHelper == null) {
            String msg = ResourceUtil.getStringValue(mActvity, "xyo_goole_not_support");
            Toast.makeText(mActvity, msg, Toast.LENGTH_SHORT).show();
            CyriNorSDK.getInstance().getSdkCallbackListener().onResult(QMSDKCode.CODE_PAY_FAIL, null);
            progressDialog.dismiss();
            return;
        }
        // Starts the purchase for the given product id; the game's order id goes in as the last
        // argument, and the result arrives in the listener below.
        mHelper.launchPurchaseFlow(mActvity, payParams.get(Constant.SDK_PAY_PARAMS_PRODUCT_ID).toString(), Constant.SDK_GOOGLE_PAY_REQUST_CODE, new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result, Purchase info) {
                ArrayList<Purchase> purchases = new ArrayList<Purchase>();
                // Only a successful result with purchase state 0 counts as a sale: it is reported,
                // consumed and the game is told the pay succeeded.
                if (result.isSuccess() && info.getPurchaseState() == 0) {
                    addGoogleConsumer(info);
                    purchases.add(info);
                    consume(purchases);
                    CyriNorSDK.getInstance().getSdkCallbackListener().onResult(QMSDKCode.CODE_PAY_SUCCESS, resultParam);
                } else {
                    // For response code 7 the purchase is consumed without a server report, and
                    // the game still gets a failure.
                    if (result.getResponse() == 7) {
                        purchases.add(info);
                        consume(purchases);
                    }
                    CyriNorSDK.getInstance().getSdkCallbackListener().onResult(QMSDKCode.CODE_PAY_FAIL, null);
                }
                // Runs on every branch, so the dialog never stays up after the flow ends.
                progressDialog.dismiss();
            }
        }, payParams.get(Constant.SDK_PAY_PARAMS_CPORDER).toString());
    }

    public void consume(List<Purchase> purchases) {
        // The batch results are not inspected; payInfo tracks server reports separately from
        // consumption.
        mHelper.consumeAsync(purchases, new IabHelper.OnConsumeMultiFinishedListener() {
            @Override
            public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
            }
        });
    }

    public void addGoogleConsumer(Purchase purchase) {
        // Adding to payInfo before scheduling means the report is persisted even if the app stops
        // before it is sent.
        GoogleConsumerModel googleConsumerModel = GoogleConsumerModel.creatGooleConsumer(purchase);
        payInfo.add(googleConsumerModel);
        callPayReslut(googleConsumerModel);

    }
    /****
     * 读取本地保存的进行中的支付信息
     */
    public void loadLocalPayInfo() {
        // The default "[]" parses to an empty list, so a first run loads nothing.
        String localPayInfoStr = XiYouSharedPUtils.getString(mActvity, Constant.SDK_KEY_GOOGLE_PAY_INFO, "[]");
        List<GoogleConsumerModel> localPayInfo = JSON.parseArray(localPayInfoStr, GoogleConsumerModel.class);
        payInfo.addAll(localPayInfo);
        for (GoogleConsumerModel googleConsumerModel : localPayInfo) {
            callPayReslut(googleConsumerModel);
        }
    }

    /**
     * 保存进行中得支付信息
     */
    public void savePayInfo() {
        // Serializes the whole pending list, overwriting what was saved before.
        String payInfoStr = JSON.toJSONString(payInfo);
        XiYouSharedPUtils.putString(mActvity, Constant.SDK_KEY_GOOGLE_PAY_INFO, payInfoStr);
    }

    public void callPayReslut(GoogleConsumerModel googleConsumerModel) {
        Message msg = new Message();
        msg.obj = googleConsumerModel;
        // The delay grows with earlier failures: report count 0 sends at once, 1 or 2 waits 60000
        // ms, 3 to 5 waits 180000 ms, 6 and above 300000 ms; after the first failure the count is
        // 1, so the retry comes one minute later.
        int delayTime = 0;
        if (googleConsumerModel.getReportNum() == 0)
            delayTime = 0;
        else if (googleConsumerModel.getReportNum() < 3)
            delayTime = 1000 * 60;
        else if (googleConsumerModel.getReportNum() < 6)
            delayTime = 1000 * 60 * 3;
        else
            delayTime = 1000 * 60 * 5;
        payRelsutHandler.sendMessageDelayed(msg, delayTime);

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mHelper != null) {
            // The purchase flow started in pay() gets its answer through this forwarded result.
            mHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResum() {

    }

    @Override
    public void onPause() {
        // Pausing is the only point where pending reports are written to storage.
        savePayInfo();
    }

    @Override
    public void onDestroy() {
        try {
            mHelper.dispose();
            // Clearing the helper makes later pay() calls take the not-supported path.
            mHelper = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
