package com.sysaria.sdk.base.model;

import com.sysaria.sdk.external.model.PayChannelInfo;

/**
 * The plugin's name for the pay channel info; the same thing as PayChannelInfo.
 */
public class SZPayChannelInfo extends PayChannelInfo {
}
