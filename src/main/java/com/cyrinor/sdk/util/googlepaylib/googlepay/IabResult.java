/*
 * Pairs a response code with a message shown by toString. Only code 0 is success, so a helper code
 * such as -1005 or a service code such as 7 both fail.
 */
package com.cyrinor.sdk.util.googlepaylib.googlepay;

/****
 * 结算操作的结果: 0 成功, 正数为结算服务的返回码, 负数为 IabHelper 自身的错误
 */
public class IabResult {

    private int response;
    private String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public int getResponse() {
        return response;
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response: " + response + ")";
    }
}
