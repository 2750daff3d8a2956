/*
 * Reads and writes strings in one private SharedPreferences file shared by every caller. putString
 * uses apply, so the disk write happens in the background while later reads already see the new
 * value.
 */
package com.cyrinor.sdk.util;

import android.content.Context;

/****
 * sdk 本地保存的数据
 */
public class XiYouSharedPUtils {

    private static final String SP_NAME = "xiyou_oversea_sp";

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
