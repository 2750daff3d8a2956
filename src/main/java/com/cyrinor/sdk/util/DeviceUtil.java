/*
 * Builds and caches a device identifier and offers small device helpers: network check, system
 * language, empty-string tests and app meta-data lookup. getDeviceId() hashes the IMEI or Android
 * ID with MD5 and stores the result in shared preferences, while creatDeviceId() stores a hashed
 * random UUID instead; both write the same key, so whichever runs first fixes the id for later
 * calls.
 */
package com.cyrinor.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cyrinor.sdk.CyriNorSDK;
import com.cyrinor.sdk.util.permission.MPerMissionTool;

import java.util.Locale;
import java.util.UUID;

public class DeviceUtil {
    /**
     * Shared-preferences key under which the hashed device id is kept.
     */
    private final static String DEVICE_ID = "xiyou_oversea_device_id";

    /**
     * 获取IMEI
     *
     * @param context
     * @return
     */
    public static String getImei(Context context) {
        TelephonyManager mTelephonyMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return mTelephonyMgr.getDeviceId();
        } catch (SecurityException e) {
            // Android 10 and newer refuse the hardware id to ordinary apps
            return null;
        }
    }

    /**
     * 获取ANDROID_ID
     *
     * @param context
     * @return
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure
                .getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取设备ID
     *
     * @param context
     * @return
     */
    public static String getDeviceId(Context context) {
        // A stored id is returned unchanged, so the hardware lookup runs only until something has
        // been saved.
        String deviceID = XiYouSharedPUtils.getString(context, DEVICE_ID, "");
        if (TextUtils.isEmpty(deviceID)) {
            // Without phone permission no hardware id is tried at all and the method falls through
            // to the empty result.
            if (MPerMissionTool.hasPhonePermision(context)) {
                deviceID = getImei(context);
                if (TextUtils.isEmpty(deviceID)) {
                    deviceID = getAndroidId(context);
                }
            }
            if (isEmpty(deviceID)) {
                // Nothing is saved here, so a later call, for example after permission is granted,
                // tries again.
                return "";
            }
            // Only the MD5 hash is stored and returned, never the raw IMEI or Android ID.
            deviceID = MD5.md5(deviceID);
            XiYouSharedPUtils.putString(context, DEVICE_ID, deviceID);
            return deviceID;
        } else {
            return deviceID;
        }
    }

    /**
     * 生成设备ID
     *
     * @param context
     */
    public static void creatDeviceId(Context context) {
        String deviceID = XiYouSharedPUtils.getString(context, DEVICE_ID, "");
        if (TextUtils.isEmpty(deviceID)) {
            // Used when no id exists yet; the random UUID gives an id even without phone
            // permission.
            deviceID = UUID.randomUUID().toString();
            deviceID = MD5.md5(deviceID);
            XiYouSharedPUtils.putString(context, DEVICE_ID, deviceID);
        }
    }

    public String getMate(Context mContext, String dataName) {
        String metaData = "";
        try {
            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            // Returns "" when the package lookup fails, and null when the key is not in the
            // meta-data.
            metaData = appInfo.metaData.getString(dataName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return metaData;
    }

    public static boolean isNetworkConnected() {
        // Reads through the SDK's current activity, so it needs that activity to be set.
        ConnectivityManager mConnectivityManager = (ConnectivityManager) CyriNorSDK.getInstance().getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            // With no active network the result is false.
            return mNetworkInfo.isAvailable();
        }
        return false;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.equals("");
    }

    public static boolean isEmpty(String... str) {
        // True as soon as any argument is null or empty; an empty argument list gives false.
        boolean result = false;
        for (String s : str) {
            if (isEmpty(s)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static String getSysLanguage() {
        Locale locale = CyriNorSDK.getInstance().getActivity().getResources().getConfiguration().locale;
        // Any language code ending in "zh" maps to "zh_TW"; every other language falls back to
        // "en".
        if (locale.getLanguage().endsWith("zh"))
            return "zh_TW";
        else return "en";
    }


}
