/*
 * Walks the app end to end against a StubServer and prints what each screen shows instead of
 * asserting. It covers the consent dialog, the launch screen, and each MainActivity tab with the
 * screen its first item opens. show flattens a view tree into one line through collect, which
 * visits visible views only. The steps run in order because each one reads the Intent that the
 * previous activity asked to start.
 */
package com.syderex.animal.plant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.qmuiteam.qmui.qqface.QMUIQQFaceView;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.syderex.animal.plant.activity.LauncherActivity;
import com.syderex.animal.plant.activity.StartActivity;
import com.syderex.animal.plant.ad.AppConfig;
import com.syderex.animal.plant.adapter.FragmentListPagerAdapter;
import com.syderex.every.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * The start command (README): runs the app against the stub server from StartActivity through the
 * launch to MainActivity and its tabs, printing what each screen shows. Its name keeps it out of
 * the normal test run: mvn -B test -Dtest=AppRun
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start(0);
        // The stub URL goes into AppConfig before any activity is built, so requests made during
        // the run reach the stub.
        AppConfig.serverUrl = server.url();
        System.out.println("stub server: " + server.url());
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        show("StartActivity, consent dialog", ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Clicking the consent dialog's positive button makes StartActivity ask for its next
        // screen, which the following line peeks at.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        System.out.println("agreed -> " + shadowOf(start).peekNextStartedActivity().getComponent().getShortClassName());
        LauncherActivity launcher = StartFlowTest.launch();
        ViewGroup splash = launcher.findViewById(R.id.splash_container);
        show("LauncherActivity (adMode " + AppConfig.adMode + ", splash " + AppConfig.showSplash + ")", splash.getRootView());
        // A splash child exists only when the launch chose to show one, and tapping it moves on.
        // Otherwise the loop in launch ended because the activity finished or its time ran out.
        if (splash.getChildCount() > 0) {
            splash.getChildAt(0).performClick();
        }
        System.out.println("launch -> " + shadowOf(launcher).peekNextStartedActivity().getComponent().getShortClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        QMUITabSegment tabs = main.findViewById(R.id.tabSegment);
        ViewPager pager = main.findViewById(R.id.pager);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.selectTab(i);
            // Idling the main looper lets the tab switch and the page's fragment settle before the
            // page view is read.
            ShadowLooper.idleMainLooper();
            View page = ((FragmentListPagerAdapter<?>) pager.getAdapter()).getItem(i).requireView();
            show("MainActivity tab " + (i + 1) + " of " + tabs.getTabCount(), page);
            RecyclerView list = page.findViewById(R.id.recycler);
            // Tabs with a recycler list click its first row; any other page is taken as a
            // ViewGroup and its first child is clicked.
            View first = list != null ? list.getChildAt(0) : ((ViewGroup) page).getChildAt(0);
            first.performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // The sleep and the idle give work posted by the new screen time to run before its
            // texts are printed.
            Thread.sleep(300);
            ShadowLooper.idleMainLooper();
            show("  first item -> " + next.getComponent().getShortClassName() + " " + next.getExtras(), screen.getWindow().getDecorView());
        }
        server.stop();
    }

    private static void show(String title, View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        System.out.println("== " + title + ":" + out);
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Text comes only from a TextView or a QMUIQQFaceView; other views add no text, but their
        // children are still visited.
        CharSequence shown = view instanceof TextView ? ((TextView) view).getText()
                : view instanceof QMUIQQFaceView ? ((QMUIQQFaceView) view).getText() : null;
        if (shown != null && shown.length() > 0) {
            String text = shown.toString().replace('\n', ' ');
            // Newlines become spaces, and a text over 40 characters is cut to 40 plus an ellipsis,
            // so a 55-character text prints its first 40.
            out.append(" [").append(text.length() > 40 ? text.substring(0, 40) + "…" : text).append(']');
        }
        if (view instanceof RecyclerView) {
            out.append(" (list of ").append(((RecyclerView) view).getAdapter().getItemCount()).append(')');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
