/*
 * Sends one image to the recognition service as a form POST and reports the outcome through
 * RecognitionCallback on the activity's main thread. The HTTP call runs asynchronously on the
 * shared OkHttpClient. The response body is read on OkHttp's thread and checked for an error
 * object; the raw JSON text is then passed on unchanged for the caller to parse.
 */
package com.syderex.animal.plant.recognition;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 通用物体和场景识别：以表单字段 image 提交 Base64 图片，应答的 JSON 交给回调
 */
public class BaiduImageRecognizer {
    /**
     * 识别服务的地址
     */
    public static String url = "https://aip.baidubce.com/rest/2.0/image-classify/v2/advanced_general";

    /**
     * A single client is shared by every call, so its connections and threads are reused.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void recognize(final Activity activity, String base64Image, final RecognitionCallback callback) {
        Request request = new Request.Builder()
                .url(url)
                .post(new FormBody.Builder().add("image", base64Image).build())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures are reported with a fixed prefix followed by the exception's
                // message.
                activity.runOnUiThread(() -> callback.onFailure("网络错误：" + e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                String error = null;
                try {
                    // The service answers a failure with error_code and error_msg in the body.
                    JsonObject json = new Gson().fromJson(body, JsonObject.class);
                    // A body containing error_code reports its error_msg as the failure text; any
                    // other parsable JSON object counts as success.
                    if (json.has("error_code")) {
                        error = json.get("error_msg").getAsString();
                    }
                } catch (RuntimeException e) {
                    // An empty or unparsable body, or an error object without error_msg, throws
                    // here and is reported with the HTTP status code instead.
                    error = "识别失败：" + response.code();
                }
                final String msg = error;
                activity.runOnUiThread(() -> {
                    if (msg == null) {
                        // Success hands over the body text exactly as it was received.
                        callback.onSuccess(body);
                    } else {
                        callback.onFailure(msg);
                    }
                });
            }
        });
    }
}
