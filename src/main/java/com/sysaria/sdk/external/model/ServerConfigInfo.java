/*
 * Bean filled from the server's config answer during SDK init: the term dialog loads privacyUrl or
 * userAgreementUrl into its WebView depending on the selected tab, and the pay picker shows its
 * fixed pay slots only once this config exists, as the before-init test finds both slots gone.
 */
package com.sysaria.sdk.external.model;

import java.util.List;

/**
 * The server's config: the term pages and the pay types to offer (13 weixin, 12 alipay).
 */
public class ServerConfigInfo {
    private String privacyUrl;
    private String userAgreementUrl;
    /**
     * Holds whatever list the setter received, and the getter returns that same list, so changes
     * made through either reference show up here; it is null until set.
     */
    private List<Integer> payTypes;

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public String getUserAgreementUrl() {
        return userAgreementUrl;
    }

    public void setUserAgreementUrl(String userAgreementUrl) {
        this.userAgreementUrl = userAgreementUrl;
    }

    public List<Integer> getPayTypes() {
        return payTypes;
    }

    public void setPayTypes(List<Integer> payTypes) {
        this.payTypes = payTypes;
    }
}
