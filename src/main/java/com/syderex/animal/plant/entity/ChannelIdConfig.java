/*
 * Returns one fixed channel value, the same string on every call.
 */
package com.syderex.animal.plant.entity;

/**
 * 渠道号：随政策接口请求发送，对应本包的渠道（R.string.channel 为 official）
 */
public class ChannelIdConfig {

    private static final String VALUE = "1";

    public static String getValue() {
        return VALUE;
    }
}
