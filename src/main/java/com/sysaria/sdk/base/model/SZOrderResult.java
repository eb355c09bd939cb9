/*
 * The game fills orderExt and SZSDK.pay hands it to the plugin unchanged; it is null until set.
 */
package com.sysaria.sdk.base.model;

import java.util.Map;

/**
 * What the game's order server made of an order: the channel's pay fields by name.
 */
public class SZOrderResult {
    private Map<String, String> orderExt;

    public Map<String, String> getOrderExt() {
        return orderExt;
    }

    public void setOrderExt(Map<String, String> orderExt) {
        this.orderExt = orderExt;
    }
}
