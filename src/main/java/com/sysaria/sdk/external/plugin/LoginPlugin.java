/*
 * Holds one LoginInfo2 reference, null until set; the plugin test finds it still null after the
 * server refuses a login and filled with the server's name and card number after an accepted one.
 */
package com.sysaria.sdk.external.plugin;

import com.sysaria.sdk.external.model.LoginInfo2;

/**
 * Holds the account details of the last login that the server confirmed.
 */
public class LoginPlugin {
    private LoginInfo2 loginInfo;

    public LoginInfo2 getLoginInfo() {
        return loginInfo;
    }

    public void setLoginInfo(LoginInfo2 loginInfo) {
        this.loginInfo = loginInfo;
    }
}
