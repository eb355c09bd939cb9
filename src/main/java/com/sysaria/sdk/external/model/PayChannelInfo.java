/*
 * Bean that the pay plugin exposes through getPayChannelInfo, shared and mutable: after init the
 * tests see packageId 1001 and flag 1, and changing the package id on it to 9999 makes the pay
 * picker request /pay/channels?package_id=9999&is_pay_h5=1.
 */
package com.sysaria.sdk.external.model;

/**
 * The game's package on the SDK's server and whether it pays through h5 pages (1) or not (0).
 */
public class PayChannelInfo {
    private String packageId;
    /**
     * An int field, so it reads 0 until the setter runs.
     */
    private int payH5Flag;

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public int getPayH5Flag() {
        return payH5Flag;
    }

    public void setPayH5Flag(int payH5Flag) {
        this.payH5Flag = payH5Flag;
    }
}
