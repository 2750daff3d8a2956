package com.cyrinor.sdk.model;

/****
 * sdk 外部接口返回的错误码
 */
public class QMSDKCode {
     /***
      * 登录成功
      */
     public static final int CODE_LOGIN_SUCCESS = 1000;
     /***
      * 登录失败
      *
      */
     public static final int CODE_LOGIN_FAIL = 1001;
     /***
      * 退出登录
      */
     public static final int CODE_LOGOUT = 1002;
     /***
      * 支付成功
      */
     public static final int CODE_PAY_SUCCESS = 1003;
     /***
      * 支付失败
      */
     public static final int CODE_PAY_FAIL = 1004;

     /****
      * 初始化成功
      */
     public static final int CODE_INIT_SUCCESS=1005;

     /****
      * 初始化失败
      */
     public static final int CODE_INIT_FAIL=1006;

     /****
      * 绑定成功
      */
     public static final int CODE_BIND_SUCCESS=1007;

     /**
      * 绑定失败
      */
     public static final int CODE_BIND_FAIL=1008;

     /****
      * 取消绑定
      */
     public static final  int CODE_BIND_CANCEL=1009;



}
