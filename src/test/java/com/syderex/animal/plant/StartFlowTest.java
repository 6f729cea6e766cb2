/*
 * Tests the start path: consent in StartActivity, then LauncherActivity, which queries a
 * StubServer and either shows a splash or goes on to MainActivity, then MainActivity's five tabs.
 * setUp gives each test its own stub server and resets the AppConfig fields. tearDown resets them
 * again because they are static and outlive the test class. AppRun uses launch as well.
 */
package com.syderex.animal.plant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.syderex.animal.plant.activity.ArticleDetailActivity;
import com.syderex.animal.plant.activity.BaikeDetailsActivity;
import com.syderex.animal.plant.activity.FeedbackActivity;
import com.syderex.animal.plant.activity.ImageDetailsActivity;
import com.syderex.animal.plant.activity.LauncherActivity;
import com.syderex.animal.plant.activity.PhotographActivity;
import com.syderex.animal.plant.activity.StartActivity;
import com.syderex.animal.plant.ad.AdActivity;
import com.syderex.animal.plant.ad.AppConfig;
import com.syderex.animal.plant.adapter.FragmentListPagerAdapter;
import com.syderex.every.R;
import com.umeng.commonsdk.UMConfigure;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start(0);
        AppConfig.serverUrl = server.url();
        // Clearing this flag lets each test see whether its own launch started the SDK.
        UMConfigure.initialized = false;
        resetLaunchSettings();
    }

    @After
    public void tearDown() {
        server.stop();
        resetLaunchSettings();
    }

    /** The launch settings as the app starts with them, also for the test classes that follow. */
    static void resetLaunchSettings() {
        AppConfig.appKey = "1";
        AppConfig.adClosed = false;
        AppConfig.showSplash = false;
        AppConfig.adMode = 0;
    }

    /** Runs LauncherActivity until it has finished or shows a splash (up to 5 s). */
    static LauncherActivity launch() throws InterruptedException {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ViewGroup splash = launcher.findViewById(R.id.splash_container);
        // Runs up to 50 rounds of a 100 ms sleep plus 100 ms of looper time, about 5 s in all. It
        // stops as soon as the activity finishes or a splash view is added, and the sleep gives
        // work off the main thread time to post back.
        for (int i = 0; i < 50 && !launcher.isFinishing() && splash.getChildCount() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return launcher;
    }

    static void assertStarted(Activity from, Class<?> screen) {
        // getNextStartedActivity removes the Intent it returns, so a second check on the same
        // activity sees the start that came after it.
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstStartAsksConsentThenLaunches() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.positive).performClick();
        assertStarted(start, LauncherActivity.class);
        assertTrue(start.isFinishing());
        // consent is stored: the next start goes straight on
        assertStarted(Robolectric.buildActivity(StartActivity.class).setup().get(), LauncherActivity.class);
    }

    @Test
    public void splashShownThenTappedOpensMain() throws Exception {
        LauncherActivity launcher = launch();
        // With the default key, the stub's answer gives mode 1, a 60000 ms ad delay and a splash,
        // and the SDK gets started.
        assertEquals(1, AppConfig.adMode);
        assertEquals(60000L, AdActivity.adDelayMillis);
        assertTrue(AppConfig.showSplash && UMConfigure.initialized);
        ViewGroup splash = launcher.findViewById(R.id.splash_container);
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertEquals("AD", ((TextView) splash.getChildAt(0)).getText().toString());
        splash.getChildAt(0).performClick();
        assertStarted(launcher, MainActivity.class);
    }

    @Test
    public void keyedConfigSetsModeDelayAndNoSplash() throws Exception {
        // The key picks the stub's answer: mode2 gives mode 2, a 300000 ms delay and no splash, so
        // the launcher goes straight to MainActivity.
        AppConfig.appKey = "mode2";
        LauncherActivity launcher = launch();
        assertEquals(2, AppConfig.adMode);
        assertEquals(300000L, AdActivity.adDelayMillis);
        assertFalse(AppConfig.showSplash);
        assertStarted(launcher, MainActivity.class);
    }

    @Test
    public void closedAdsGoToMainWithoutSdk() throws Exception {
        // The closed answer sets adClosed and leaves the SDK unstarted, yet the launcher still
        // continues to MainActivity.
        AppConfig.appKey = "closed";
        LauncherActivity launcher = launch();
        assertTrue(AppConfig.adClosed);
        assertFalse(UMConfigure.initialized);
        assertStarted(launcher, MainActivity.class);
    }

    @Test
    public void threeFailedRequestsStillOpenMain() throws Exception {
        // The down/ prefix makes the config request fail. The stub counts three attempts at that
        // path, and the launcher then continues anyway.
        AppConfig.serverUrl = server.url() + "down/";
        LauncherActivity launcher = launch();
        assertEquals(3, server.hits("down/api/queryConfigByKey"));
        assertStarted(launcher, MainActivity.class);
    }

    @Test
    public void mainShowsFiveTabsEachOpeningItsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        QMUITabSegment tabs = main.findViewById(R.id.tabSegment);
        ViewPager pager = main.findViewById(R.id.pager);
        assertEquals(5, tabs.getTabCount());
        // For each tab, the view to click first and the screen it must open; a RecyclerView entry
        // means its first row is clicked.
        int[] firstItems = {R.id.entry_type0, R.id.recycler, R.id.recycler, R.id.recycler, R.id.item_feedback};
        Class<?>[] screens = {PhotographActivity.class, BaikeDetailsActivity.class, ArticleDetailActivity.class,
                ImageDetailsActivity.class, FeedbackActivity.class};
        for (int i = 0; i < 5; i++) {
            tabs.selectTab(i);
            ShadowLooper.idleMainLooper();
            // Selecting tab i must also move the pager to page i.
            assertEquals(i, pager.getCurrentItem());
            View first = ((FragmentListPagerAdapter<?>) pager.getAdapter()).getItem(i).requireView().findViewById(firstItems[i]);
            (first instanceof RecyclerView ? ((RecyclerView) first).getChildAt(0) : first).performClick();
            // The Intent is peeked first because assertStarted removes it, so its TYPE extra can
            // still be read.
            Intent next = shadowOf(main).peekNextStartedActivity();
            assertStarted(main, screens[i]);
            if (i == 0) {
                // The first tab's first entry must carry TYPE 0; -1 is only the default for a
                // missing extra.
                assertEquals(0, next.getIntExtra("TYPE", -1));
            }
        }
        // the articles load ten at a time: reaching the end brings the last two of twelve
        RecyclerView articles = ((FragmentListPagerAdapter<?>) pager.getAdapter()).getItem(2).requireView().findViewById(R.id.recycler);
        assertEquals(10, articles.getAdapter().getItemCount());
        // Index 9 is the last of the first 10 rows; after idling, the adapter must hold 10 + 2 =
        // 12.
        articles.scrollToPosition(9);
        ShadowLooper.idleMainLooper();
        assertEquals(12, articles.getAdapter().getItemCount());
    }
}
