/*
 * Every result, whether from plugins or from SZSDK's own checks, arrives as this pair of a code
 * and a string.
 */
package com.sysaria.sdk.base.callback;

/**
 * A plugin's answer: 10000 success, 10001 failure, 10002 cancel (pay only).
 */
public interface IPluginCallback {
    void onFinished(int code, String data);
}
