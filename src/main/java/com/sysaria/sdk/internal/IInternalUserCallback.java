/*
 * Single-method interface, so a lambda can serve as the callback, as the plugin test does to
 * collect uids.
 */
package com.sysaria.sdk.internal;

/**
 * Told when an account logs in to the SDK.
 */
public interface IInternalUserCallback {
    void result(InternalUserInfo info);
}
