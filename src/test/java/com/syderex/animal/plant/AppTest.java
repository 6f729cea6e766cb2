/*
 * Checks that the Application built by Robolectric is the one App.getInstance returns, that
 * startup configured UMConfigure with AppConfig's key and the channel string, and that a download
 * path is set.
 */
package com.syderex.animal.plant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.robolectric.RuntimeEnvironment;

import com.syderex.animal.plant.ad.AppConfig;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void onCreateSetsUpTheApp() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.getInstance());
        assertEquals(AppConfig.umengAppKey, UMConfigure.appKey);
        assertEquals(app.getString(com.syderex.every.R.string.channel), UMConfigure.channel);
        assertNotNull(app.getDownloadPath());
    }
}
