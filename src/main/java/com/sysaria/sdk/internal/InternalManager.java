/*
 * Holds at most one login listener: a later setUserCallback replaces the earlier one, passing null
 * removes it, and a login reported while none is set is dropped without error.
 */
package com.sysaria.sdk.internal;

/**
 * Tells the registered user callback when an SDK login succeeds.
 */
public class InternalManager {
    private IInternalUserCallback userCallback;

    public void setUserCallback(IInternalUserCallback userCallback) {
        this.userCallback = userCallback;
    }

    public void onUserLogin(InternalUserInfo info) {
        if (userCallback != null) {
            userCallback.result(info);
        }
    }
}
