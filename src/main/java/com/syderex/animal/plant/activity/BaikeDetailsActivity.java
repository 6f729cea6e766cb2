/*
 * Detail screen for one encyclopedia entry, passed as a BaikeModel under "MODEL". Without the
 * model it finishes immediately. Otherwise it sets the title, loads the image with Glide, and
 * builds one text block from the model's fields, then requests the banner. Companion.start_baike
 * is the matching launcher, and findCachedView memoises view lookups by id.
 */
package com.syderex.animal.plant.activity;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syderex.animal.plant.base.BaseActivity;
import com.syderex.animal.plant.entity.BaikeModel;
import com.syderex.every.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;

public final class BaikeDetailsActivity extends BaseActivity {
    /**
     * Static launcher instance that callers use to open this screen.
     */
    public static final Launcher Companion = new Launcher(null);
    /**
     * View-id-to-View cache created on first use.
     */
    private HashMap viewCache;

    /**
     * A null stored for an unknown id reads as a miss, so that id is looked up again each time.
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

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baike_details;
    }

    @Override
    protected void initViews() {
        // The key must match the one Launcher.start_baike uses, or the model is null.
        BaikeModel model = this.getIntent().getParcelableExtra("MODEL");
        if (model == null) {
            this.finish();
        } else {
            ((QMUITopBarLayout)this.findCachedView(R.id.topBar)).setTitle(model.getTitle());
            ((QMUITopBarLayout)this.findCachedView(R.id.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    BaikeDetailsActivity.this.finish();
                }
            });
            // Glide resolves the image model. For a String model, the loader that App prepends for
            // String sources is tried first.
            Glide.with(this).load(model.getImage()).into((ImageView)this.findCachedView(R.id.ivImage));
            TextView contentView = (TextView)this.findCachedView(R.id.tvContent);
            // Cleared first because every later step appends. For example, pinyin "x", title "T",
            // type "Y", des "D" and base info "B" give "x\nTY\n\nD\n\nB".
            contentView.setText("");
            // Pinyin is written only when it is non-empty and is followed by a line break. The
            // title is always written next.
            CharSequence text = model.getPinyin();
            if (text != null && text.length() != 0) {
                ((TextView)this.findCachedView(R.id.tvContent)).append(model.getPinyin() + '\n');
            }

            ((TextView)this.findCachedView(R.id.tvContent)).append(model.getTitle());
            // The type is appended right after the title with no separator, and is skipped when
            // null or empty.
            text = model.getType();
            if (text != null && text.length() != 0) {
                ((TextView)this.findCachedView(R.id.tvContent)).append(model.getType());
            }

            ((TextView)this.findCachedView(R.id.tvContent)).append("\n\n" + model.getDes() + "\n\n");
            ((TextView)this.findCachedView(R.id.tvContent)).append(model.getBaseInfo());
            // Runs only on the path where a model was supplied.
            this.loadBanner((FrameLayout)this.findCachedView(R.id.bannerView), (FrameLayout)this.findCachedView(R.id.bannerView2));
        }

    }

    /**
     * Static launcher. start_baike puts the model under "MODEL", the key initViews reads.
     */
    public static final class Launcher {
        /**
         * Companion is the only instance the shown code creates.
         */
        private Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * A null context is ignored. A null model still launches the screen, which then finishes.
         */
        public final void start_baike(Context context, BaikeModel model) {
            if (context != null) {
                org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(context, BaikeDetailsActivity.class
                        , new Pair[]{
                        TuplesKt.to("MODEL", model)
                });
            }

        }
    }
}
