/*
 * Stand-in for the Downjoy channel SDK: a dialog's answer.
 */
package com.downjoy;

public interface CallbackListener<T> {
    void callback(int code, T data);
}
