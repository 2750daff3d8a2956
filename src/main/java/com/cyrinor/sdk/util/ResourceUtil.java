/*
 * Looks up resource ids by name at run time, so SDK code can refer to layouts, strings and other
 * resources without compiled R constants. Each typed getter passes its resource type to one
 * private lookup in the host app's package, and getStringValue() turns a string name straight into
 * its text.
 */
package com.cyrinor.sdk.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.cyrinor.sdk.CyriNorSDK;

public class ResourceUtil {

    private static final String TAG = ResourceUtil.class.getSimpleName();

    public static int getDrawable(Context context, String resName) {
        return get(context, "drawable", resName);
    }

    public static int getId(Context context, String resName) {
        return get(context, "id", resName);
    }

    public static int getString(Context context, String resName) {
        return get(context, "string", resName);
    }

    public static int getColor(Context context, String resName) {
        return get(context, "color", resName);
    }

    public static int getLayout(Context context, String resName) {
        return get(context, "layout", resName);
    }

    public static int getDimen(Context context, String resName) {
        return get(context, "dimen", resName);
    }

    public static int getStyle(Context context, String resName) {
        return get(context, "style", resName);
    }

    public static int getRaw(Context context, String resName) {
        return get(context, "raw", resName);
    }

    public static int getAnim(Context context, String resName) {
        return get(context, "anim", resName);
    }

    public static int getArray(Context context, String resName) {
        return get(context, "array", resName);
    }

    /**
     * 获取资源Id
     */
    private static int get(Context context, String type, String resName) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        // getIdentifier returns 0 for an unknown name; the warning is logged and the 0 is returned
        // to the caller.
        int res = resources.getIdentifier(resName, type, packageName);
        if (res <= 0) {
            Log.w(TAG, "resource " + type + "." + resName + " is not defined!");
        }

        return res;
    }

    /****
     * 通过文字名字获取文字
     *
     * @param context
     * @param resName
     * @return
     */
    public static String getStringValue(Context context, String resName) {
        // The id is resolved against the SDK's current activity but the text is read through the
        // given context; if the name is unknown the id is 0 and getString throws
        // Resources.NotFoundException.
        int msgId = getString(CyriNorSDK.getInstance().getActivity(), resName);
        return context.getResources().getString(msgId);
    }
}
