/*
 * Stand-in for the Downjoy channel SDK: a role report's answer.
 */
package com.downjoy;

public interface ResultListener {
    void onResult(Object result);
}
