/*
 * BaiduImageRecognizer passes the raw JSON text to onSuccess and an error message to onFailure.
 */
package com.syderex.animal.plant.recognition;

/**
 * 图像识别结果回调，在主线程调用
 */
public interface RecognitionCallback {
    void onSuccess(String result);

    void onFailure(String msg);
}
