/*
 * Narrow view of the pay plugin for the dialogs; the PayChannelInfo it returns is the one the pay
 * picker reads, so a test that sets a package id on it changes the picker's channel request.
 */
package com.sysaria.sdk.external.plugin;

import com.sysaria.sdk.external.model.PayChannelInfo;

/**
 * What the dialogs need of the pay plugin. Every IPayPlugin is one.
 */
public interface PayPlugin {
    PayChannelInfo getPayChannelInfo();
}
