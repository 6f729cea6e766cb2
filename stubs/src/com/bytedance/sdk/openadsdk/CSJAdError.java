// Stand-in for the CSJ ad SDK (an ad service, not rebuilt): an ad's load or render error.
package com.bytedance.sdk.openadsdk;

/**
 * This holds no code or message, unlike the SDK's getCode and getMsg.
 */
public final class CSJAdError {
}
