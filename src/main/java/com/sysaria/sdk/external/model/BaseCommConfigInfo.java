/*
 * Bean holding one base URL string, null until setH5Url runs; in the pay tests a channel icon path
 * icons/ali.png leads to a request for /h5/icons/ali.png under it.
 */
package com.sysaria.sdk.external.model;

/**
 * The h5 URL that the pay channels' icon paths are under.
 */
public class BaseCommConfigInfo {
    private String h5Url;

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }
}
