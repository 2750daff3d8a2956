/*
 * Receives a login outcome: a parameter map, a failure message, or cancellation.
 */
package com.cyrinor.sdk.listener;

import java.util.Map;

public interface LoginListener extends BaseListener{

    void  onSuccess(Map<String,Object> jsonParams);
    void  onFail(String errStr);
    void  onCancel();
}
