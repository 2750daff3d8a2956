/*
 * Holds the HTTP timeout in seconds and the code used for network failures.
 */
package com.cyrinor.sdk.constant;

public class HttpConstant {

    public static final int REQUEST_TIME_OUT = 30;// 秒
    public static final int RESPONSE_CODE_NETWORK_ERROR = -1;
}
