/*
 * Each call carries one event name and its values, keyed by string and of any object type.
 */
package com.sysaria.sdk.base;

import java.util.Map;

/**
 * The channel's event tracking.
 */
public interface IAnalyticPlugin {
    void trackEvent(String eventName, Map<String, Object> values);
}
