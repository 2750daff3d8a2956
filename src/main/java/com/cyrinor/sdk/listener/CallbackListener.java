/*
 * Single callback through which the SDK reports a result code and payload.
 */
package com.cyrinor.sdk.listener;

public interface CallbackListener {

    void onResult(int resultCode, Object data);
}
