/*
 * Immutable holder of one uid fixed at construction; nothing rejects null.
 */
package com.sysaria.sdk.internal;

/**
 * The account that logged in to the SDK.
 */
public class InternalUserInfo {
    private final String uid;

    public InternalUserInfo(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
