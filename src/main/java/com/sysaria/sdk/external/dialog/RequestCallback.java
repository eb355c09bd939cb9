/*
 * Three outcomes of one request to the SDK server: success with the parsed object of type T,
 * failure with an error code and message, or cancellation.
 */
package com.sysaria.sdk.external.dialog;

/**
 * The answer to a request to the SDK's server, on the main thread.
 */
public interface RequestCallback<T> {
    void onSuccess(T bean);

    void onFailure(String errorCode, String message);

    void onCancel();
}
