/*
 * Tests which page PrivacyActivity loads into its WebView and which title it shows: type 0 is the
 * privacy page and type 1 the agreement. When the policy request to AppConfig.serverUrl succeeds,
 * the page it names is loaded from that server. When the answer names no page, or the request
 * fails, a bundled asset page is loaded instead.
 */
package com.syderex.animal.plant.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.syderex.animal.plant.ad.AppConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    /**
     * Started inside each test because the second test must set stubserver.data before the server
     * starts.
     */
    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
        // Cleared so that servers started later read their default data again.
        System.clearProperty("stubserver.data");
    }

    private PrivacyActivity open(int type, String expectedUrl, String title) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyActivity.class).putExtra("type", type);
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        // The URL is set only after an asynchronous request, so this polls for up to about five
        // seconds, running posted main-thread work between tries.
        for (int i = 0; i < 100 && shadowOf(activity.webView).getLastLoadedUrl() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(expectedUrl, shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(title, activity.topBar.getTitleView().getText().toString());
        return activity;
    }

    @Test
    public void showsThePageTheApiNames() throws Exception {
        server = StubServer.start(0);
        AppConfig.serverUrl = server.url();
        open(0, server.url() + "m/privacy.html", "隐私政策");
        open(1, server.url() + "m/agreement.html", "用户协议");
    }

    @Test
    public void showsTheAssetPageForAnotherCodeAndOnFailure() throws Exception {
        Path data = Files.createTempDirectory("policy");
        // A policy.json of "{}" names no page, which must lead to the asset pages.
        Files.writeString(data.resolve("policy.json"), "{}");
        System.setProperty("stubserver.data", data.toString());
        server = StubServer.start(0);
        AppConfig.serverUrl = server.url();
        open(0, "file:///android_asset/privacy_policy.html", "隐私政策");
        open(1, "file:///android_asset/user_agreement.html", "用户协议");
        // A base URL under gone/ makes the request fail, and the same asset pages must follow.
        AppConfig.serverUrl = server.url() + "gone/";
        open(0, "file:///android_asset/privacy_policy.html", "隐私政策");
        open(1, "file:///android_asset/user_agreement.html", "用户协议");
    }
}
