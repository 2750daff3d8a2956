/*
 * Shared constants for the SDK: screen orientation values, string keys for SDK parameters and pay
 * data, task result codes, and request codes for permission, pay and login activity results.
 */
package com.cyrinor.sdk.constant;

public class Constant {

    public static final int ORIENTATION_LANDSCAPE = 1;
    public static final int ORIENTATION_PORTRAIT = 2;
    /**
     * Each key is matched by its string text, so renaming a field is harmless, but editing a value
     * stops it matching anything stored or looked up under the old text.
     */
    public static final String SDK_KEY_APPID = "xiyou_sdk_appid";
    public static final String SDK_KEY_SECRET = "xiyou_sdk_secret";
    public static final String SDK_KEY_LOGIN_MODE = "xiyou_oversea_sp_login_mode";//登录模式
    public static final String SDK_KEY_GOOGLE_APPID = "xiyou_key_google_appid";
    public static final String SDK_KEY_GOOGLEOAUTH = "xiyou_sdk_google_oauth";
    public static final String SDK_KEY_ORIENTATION = "xiyou_key_orientation";
    public static final String SDK_KEY_IS_PERMISSION = "xiyou_key_is_permission_requst";//请求权限标记
    public static final String SDK_KEY_CHANNEL = "xiyou_key_channel";//当前包渠道
    public static final String SDK_KEY_LOGIN_SECRET= "xiyou_key_login_secret";//登录接口秘钥
    public static final String SDK_KEY_IS_RECORD_LOGIN = "xiyou_key_is_record_login";// 是否记录登录状态
    /**
     * These two keys name the entries of the map that BasePayManager.creatOrder passes to pay: the
     * order id returned by the server and the product id.
     */
    public static final String SDK_PAY_PARAMS_CPORDER = "xiyou_pay_params_orderId";
    public static final String SDK_PAY_PARAMS_PRODUCT_ID = "xiyou_pay_params_product_id";
    public static final String SDK_KEY_GOOGLE_PAY_INFO = "xiyou_key_google_pay_info";
    public static final String SDK_KEY_GOOGLE_PUBLIC_KEY = "xiyou_key_google_public_key";
    public static final String AC_BIND_ACTION = "ac_bind_action";
    public static final String AC_LOGIN_ACTION = "ac_login_action";
    public static final String SDK_KEY_ISDEBUG = "xiyou_key_isdebug";
    public static final String SDK_KEY_HELP_SHIFT_COMPANY = "sdk_key_help_shift_company";//helpShift集成
    public static final String SDK_KEY_HELP_SHIFT_API_KEY = "sdk_key_help_shift_api_key";
    public static final String SDK_KEY_HELP_SHIFT_APP_ID = "sdk_key_help_shift_app_id";
    public static final int SDK_TASK_FAIL_CODE = -200;
    public static final int SDK_TASK_SUCCESS_CODE = 200;
    public static final int SDK_PERMISSION_CODE = 1000;

    public static final int SDK_GOOGLE_PAY_REQUST_CODE = 1001;
    public static final int SDK_GOOGLE_LOGIN_REQUST_CODE = 1002;
    /**
     * Request codes let onActivityResult tell results apart. This one is an alias of the Google
     * login code, so FirebaseLoginManager's check against SDK_GOOGLE_LOGIN_REQUST_CODE matches its
     * own launches.
     */
    public static final int SDK_FIREBASE_LOGIN_REQUST_CODE = SDK_GOOGLE_LOGIN_REQUST_CODE;
}
