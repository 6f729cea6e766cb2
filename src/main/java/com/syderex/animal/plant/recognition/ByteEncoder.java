package com.syderex.animal.plant.recognition;

import android.util.Base64;

public class ByteEncoder {
    /**
     * 将字节编码为不换行的 Base64 字符串
     */
    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
