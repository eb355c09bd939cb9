/*
 * Stand-in for the Downjoy channel SDK: its logout listener.
 */
package com.downjoy;

public interface LogoutListener {
    void onLogoutSuccess();

    void onLogoutError(String msg);
}
