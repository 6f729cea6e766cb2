/*
 * Shows a plain text block passed in as the "Content" string extra, with a back button and a
 * banner. Callers start it through the static Launcher. If the extra is null or empty, the
 * activity finishes at once and no banner is loaded. Views are found through findCachedView, which
 * memoises findViewById by id.
 */
package com.syderex.animal.plant.activity;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syderex.animal.plant.base.BaseActivity;
import com.syderex.every.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;

public final class BaikeActivity extends BaseActivity {
    /**
     * Static launcher. start_baike is the entry point that supplies the "Content" extra read in
     * initViews.
     */
    public static final Launcher Companion = new Launcher(null);
    /**
     * Lazily created cache from view id to View, used by findCachedView.
     */
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baike;
    }

    @Override
    protected void initViews() {

        ((QMUITopBarLayout)this.findCachedView(R.id.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BaikeActivity.this.finish();
            }
        });

        CharSequence content = this.getIntent().getStringExtra("Content");
        // Covers both a missing extra and an empty string; either ends the screen before any
        // content is shown.
        if (content == null || content.length() == 0) {
            this.finish();
        } else {
            TextView contentView = (TextView)this.findCachedView(R.id.tvContent);
            contentView.setText(content);
            // Runs only when content exists, so an empty launch never requests a banner.
            this.loadBanner((FrameLayout)this.findCachedView(R.id.bannerView), (FrameLayout)this.findCachedView(R.id.bannerView2));
        }

    }

    /**
     * A null stored for a missing id reads as a miss, so findViewById is called again on each such
     * lookup.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view;
        if (this.viewCache.get(id) == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        } else {
            view = (View)this.viewCache.get(id);
        }

        return view;
    }

    public static final class Launcher {
        private Launcher() {

        }

        /**
         * The marker argument is ignored; it only gives Companion a public way to build the
         * launcher.
         */
        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * A null context makes this a silent no-op. A null content still starts the activity,
         * which then finishes itself.
         */
        public final void start_baike(Context context, String content) {
            if (context != null) {
                org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(context, BaikeActivity.class
                        , new Pair[]{
                        TuplesKt.to("Content", content)
                });
            }

        }
    }
}
