/*
 * Tests the encyclopedia screens and list adapters using rows read through BaikeDao. Each screen
 * is opened the way the app opens it: a static start method on a plain host activity records an
 * Intent, and that Intent builds the real screen. The @After hook restores the ad switches changed
 * by the banner test, since AppConfig and the AdManager instance outlive one test.
 */
package com.syderex.animal.plant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.syderex.animal.plant.ad.AppConfig;
import com.syderex.animal.plant.adapter.BaikeCardAdapter;
import com.syderex.animal.plant.adapter.BaikeListAdapter;
import com.syderex.animal.plant.base.AdManager;
import com.syderex.animal.plant.entity.BaikeModel;
import com.syderex.animal.plant.util.BaikeDao;
import com.syderex.every.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EncyclopediaTest {
    /**
     * A bare activity that serves as the caller of the start methods and as the context for the
     * adapter lists.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void resetAds() {
        AppConfig.adClosed = false;
        AdManager.getInstance().setBannerEnabled(true);
    }

    /** A row of the shipped data.db, as the app's BaikeDao reads it. */
    private static BaikeModel row(String table, String title) {
        // Titles for the dongwu table are searched in the first 20 rows of the range query, and
        // all others in the category query; a title not found fails the test with the title as its
        // message.
        List<BaikeModel> rows = table.equals("dongwu") ? BaikeDao.queryDongwuByRange("0", "20")
                : BaikeDao.queryBaikeByCategory("动物");
        for (BaikeModel m : rows) {
            if (m.getTitle().equals(title)) {
                return m;
            }
        }
        throw new AssertionError(title);
    }

    private BaikeDetailsActivity openDetails(String title) throws Exception {
        BaikeDetailsActivity.Companion.start_baike(host, row("baikemodel", title));
        // The start call leaves its Intent recorded on host, and building the activity with it
        // runs setup with the model in its extras.
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(BaikeDetailsActivity.class, intent).setup().get();
    }

    private static String text(Activity a) {
        return ((TextView) a.findViewById(R.id.tvContent)).getText().toString();
    }

    @Test
    public void detailsComposeTheEntryText() throws Exception {
        BaikeDetailsActivity cat = openDetails("猫");
        assertEquals("猫", ((QMUITopBarLayout) cat.findViewById(R.id.topBar)).getTitleView().getText().toString());
        // The expected text runs: a pinyin line, the title with its type in brackets, a blank
        // line, the description, a blank line, then the remaining fields one per line.
        assertEquals("mao\n猫（猫科）\n\n猫是常见的家养小型哺乳动物，善于捕鼠。\n\n体长：约40厘米\n寿命：12至15年", text(cat));
        // No pinyin: the title starts the text; no type: nothing follows the title.
        assertEquals("麻雀（雀科）\n\n麻雀是常见的小型鸟类，多在人类居住地附近活动。\n\n体长：约14厘米", text(openDetails("麻雀")));
        assertEquals("jin yu\n金鱼\n\n金鱼由鲫鱼演化而来，是常见的观赏鱼。\n\n体长：约10厘米", text(openDetails("金鱼")));
    }

    @Test
    public void detailsFinishWithoutModel() {
        // Built without an Intent carrying a model, the screen finishes itself during setup.
        assertTrue(Robolectric.buildActivity(BaikeDetailsActivity.class).setup().get().isFinishing());
    }

    @Test
    public void bannersShowUnlessAdsClosedOrBannerOff() throws Exception {
        BaikeDetailsActivity open = openDetails("狗");
        for (int id : new int[]{R.id.bannerView, R.id.bannerView2}) {
            FrameLayout banner = open.findViewById(id);
            // With ads open and banners enabled, both banner slots hold one placeholder view with
            // the text AD.
            assertEquals(1, banner.getChildCount());
            assertEquals("AD", ((TextView) banner.getChildAt(0)).getText().toString());
        }
        AppConfig.adClosed = true;
        BaikeDetailsActivity closed = openDetails("狗");
        // adClosed is restored before the banner-off case, so each of the two activities tests one
        // switch alone.
        AppConfig.adClosed = false;
        AdManager.getInstance().setBannerEnabled(false);
        BaikeDetailsActivity off = openDetails("狗");
        for (Activity a : new Activity[]{closed, off}) {
            assertEquals(0, ((ViewGroup) a.findViewById(R.id.bannerView)).getChildCount());
            assertEquals(0, ((ViewGroup) a.findViewById(R.id.bannerView2)).getChildCount());
        }
    }

    @Test
    public void articleLoadsCleanedHtml() throws Exception {
        ArticleDetailActivity.start(host, row("dongwu", "猫的饲养与习性"));
        Intent intent = shadowOf(host).getNextStartedActivity();
        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        assertEquals("猫的饲养与习性", article.topBar.getTitleView().getText().toString());
        ShadowWebView web = shadowOf((android.webkit.WebView) article.findViewById(R.id.webView));
        // Polls up to 100 times at 50 ms for the page HTML, which may arrive only after setup.
        for (int i = 0; i < 100 && web.getLastLoadDataWithBaseURL() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        String html = web.getLastLoadDataWithBaseURL().data;
        // The loaded HTML must have its style attributes removed, its image set to full width with
        // automatic height, and its link left as a bare a tag.
        assertFalse(html.contains("style="));
        assertTrue(html.contains("src=\"img/cat.jpg\" width=\"100%\" height=\"auto\""));
        assertTrue(html.contains("<a>link</a>"));
        // The latest dialog must no longer be showing once the HTML has loaded.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void recognitionTextShowsOrScreenFinishes() {
        // An empty recognition text makes BaikeActivity finish, while a non-empty one is shown
        // unchanged in tvContent.
        BaikeActivity.Companion.start_baike(host, "");
        assertTrue(Robolectric.buildActivity(BaikeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get().isFinishing());
        BaikeActivity.Companion.start_baike(host, "猫是常见的家养动物");
        BaikeActivity shown = Robolectric.buildActivity(BaikeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertFalse(shown.isFinishing());
        assertEquals("猫是常见的家养动物", text(shown));
    }

    /** Shows one row in a list on screen and gives its view. */
    private View bind(BaseQuickAdapter<BaikeModel, BaseViewHolder> adapter, BaikeModel model) {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        adapter.setList(Collections.singletonList(model));
        host.setContentView(list);
        // Measuring and laying out at 1080 by 1920 pixels makes the RecyclerView create and bind
        // its first row, which getChildAt(0) then returns.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    @Test
    public void adaptersBindTitleAndType() throws Exception {
        BaikeModel cat = row("baikemodel", "猫");
        assertEquals("猫", ((TextView) bind(new BaikeListAdapter(), cat).findViewById(R.id.tv_item)).getText().toString());
        View card = bind(new BaikeCardAdapter(), cat);
        assertEquals("猫", ((TextView) card.findViewById(R.id.tv_item1)).getText().toString());
        // The card adapter puts the title and the bracketed type in two separate views, while the
        // list adapter shows the title alone.
        assertEquals("（猫科）", ((TextView) card.findViewById(R.id.tv_item2)).getText().toString());
    }
}
