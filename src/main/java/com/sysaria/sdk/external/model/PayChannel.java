/*
 * Bean for one channel from the server's list. Only the icon has a getter, so the other four
 * fields can be read back only through toString; the pay picker passes the tapped channel to
 * PayCallback.onChannelPay, and the pay test recognises the second channel by the text
 * icon=icons/ali.png in that string.
 */
package com.sysaria.sdk.external.model;

/**
 * One pay channel that the server lists. The icon is a path under the h5 URL.
 */
public class PayChannel {
    private String payWay;
    private String icon;
    private String url;
    private String platform;
    private String subject;

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    @Override
    public String toString() {
        // Fields are concatenated as they are, so an unset field prints as null rather than being
        // left out.
        return "PayChannel{payWay=" + payWay + ", icon=" + icon + ", url=" + url + ", platform="
                + platform + ", subject=" + subject + "}";
    }
}
