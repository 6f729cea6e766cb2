/*
 * Home screen that shows five fragments in a pager, driven by a bottom tab segment, with an
 * optional banner ad. initViews runs initTabs, then initPager, then initAd. The five tabs built in
 * initTabs line up by position with the five fragments in initPager. Each view lookup goes through
 * findCachedView, which memoises findViewById results in a lazily created map.
 */
package com.syderex.animal.plant;

import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;

import com.syderex.animal.plant.adapter.FragmentListPagerAdapter;
import com.syderex.animal.plant.base.AdManager;
import com.syderex.animal.plant.ad.AppConfig;
import com.syderex.animal.plant.base.BaseActivity;
import com.syderex.animal.plant.fragment.HomeFragment;
import com.syderex.animal.plant.fragment.SettingFragment;
import com.syderex.animal.plant.fragment.Tab2Fragment;
import com.syderex.animal.plant.fragment.Tab3Fragment;
import com.syderex.animal.plant.fragment.Tab4Fragment;
import com.syderex.every.R;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页Activity
 */

public final class MainActivity extends BaseActivity {

    /**
     * Maps a view id (boxed Integer) to its View. It is created on first use by findCachedView.
     */
    private HashMap viewCache;
    /**
     * List order sets page order: HomeFragment is page 0, under tab1, and SettingFragment is page
     * 4, under tab5.
     */
    private void initPager() {
        // Holds five fragments, so the offscreen limit set below is 5.
        ArrayList fragments = CollectionsKt.arrayListOf(new HomeFragment(), new Tab2Fragment(), new Tab3Fragment(), new Tab4Fragment(), new SettingFragment());
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter<>(getSupportFragmentManager(), fragments);
        QMUIViewPager pager = (QMUIViewPager) this.findCachedView(R.id.pager);
        pager.setAdapter(adapter);
        ((QMUIViewPager) this.findCachedView(R.id.pager)).setSwipeable(false);
        // A limit of 5 with 5 pages keeps every fragment alive instead of destroying pages far
        // from the current one.
        pager.setOffscreenPageLimit(fragments.size());
        ((QMUITabSegment) this.findCachedView(R.id.tabSegment)).setupWithViewPager((QMUIViewPager) this.findCachedView(R.id.pager), false);
    }

    /**
     * One builder is reused. Each build call snapshots the current drawables, so changing the
     * drawables between builds gives each tab its own icon pair. The shared settings (bold
     * typeface, 13sp text, no icon tinting, no icon scaling on selection) apply to all five tabs.
     * Tabs must be added before the pager is linked, which is why initViews calls this first.
     */
    private void initTabs() {
        com.qmuiteam.qmui.widget.tab.QMUITabBuilder builder = ((QMUITabSegment) this.findCachedView(R.id.tabSegment)).tabBuilder();
        builder.setTypeface(null, Typeface.DEFAULT_BOLD);
        builder.setSelectedIconScale(1.0f);
        // Both the normal and selected text sizes are 13sp, converted to pixels for this display.
        builder.setTextSize(com.qmuiteam.qmui.util.QMUIDisplayHelper.sp2px(this, 13), com.qmuiteam.qmui.util.QMUIDisplayHelper.sp2px(this, 13));
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(false);
        builder.setNormalDrawable(androidx.core.content.ContextCompat.getDrawable(this, R.mipmap.tab1_nor));
        builder.setSelectedDrawable(androidx.core.content.ContextCompat.getDrawable(this, R.mipmap.tab1_sel));
        com.qmuiteam.qmui.widget.tab.QMUITab tab1 = builder.build(this);
        builder.setNormalDrawable(androidx.core.content.ContextCompat.getDrawable(this, R.mipmap.tab2_nor));
        builder.setSelectedDrawable(androidx.core.content.ContextCompat.getDrawable(this, R.mipmap.tab2_sel));
        com.qmuiteam.qmui.widget.tab.QMUITab tab2 = builder.build(this);
        builder.setNormalDrawable(androidx.core.content.ContextCompat.getDrawable(this, R.mipmap.tab3_nor));
        builder.setSelectedDrawable(androidx.core.content.ContextCompat.getDrawable(this, R.mipmap.tab3_sel));
        com.qmuiteam.qmui.widget.tab.QMUITab tab3 = builder.build(this);
        builder.setNormalDrawable(androidx.core.content.ContextCompat.getDrawable(this, R.mipmap.tab4_nor));
        builder.setSelectedDrawable(androidx.core.content.ContextCompat.getDrawable(this, R.mipmap.tab4_sel));
        com.qmuiteam.qmui.widget.tab.QMUITab tab4 = builder.build(this);
        builder.setNormalDrawable(androidx.core.content.ContextCompat.getDrawable(this, R.mipmap.tab5_nor));
        builder.setSelectedDrawable(androidx.core.content.ContextCompat.getDrawable(this, R.mipmap.tab5_sel));
        com.qmuiteam.qmui.widget.tab.QMUITab tab5 = builder.build(this);
        ((QMUITabSegment) this.findCachedView(R.id.tabSegment)).addTab(tab1);
        ((QMUITabSegment) this.findCachedView(R.id.tabSegment)).addTab(tab2);
        ((QMUITabSegment) this.findCachedView(R.id.tabSegment)).addTab(tab3);
        ((QMUITabSegment) this.findCachedView(R.id.tabSegment)).addTab(tab4);
        ((QMUITabSegment) this.findCachedView(R.id.tabSegment)).addTab(tab5);
        ((QMUITabSegment) this.findCachedView(R.id.tabSegment)).notifyDataChanged();
    }

    /**
     * When AppConfig.adClosed is set, nothing ad-related runs. In adMode 2 the AdManager singleton
     * is initialised and its banner is turned off, but loadBanner is still called with both banner
     * containers.
     */
    private void initAd() {
        if (AppConfig.adClosed) {
            return;
        }
        if (AppConfig.adMode == 2) {
            AdManager adManager = AdManager.getInstance();
            adManager.init(this);
            adManager.setBannerEnabled(false);
        }
        this.loadBanner((FrameLayout) this.findCachedView(R.id.bannerView), (FrameLayout) this.findCachedView(R.id.bannerView2));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * The fade transition replaces the default entry animation. Order matters: tabs, then the
     * pager that links to them, then ads.
     */
    @Override
    protected void initViews() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        initTabs();
        initPager();
        initAd();
    }


    /**
     * On a miss it calls findViewById and stores the result. A missing id stores null, which reads
     * as a miss, so that lookup repeats on every call.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
