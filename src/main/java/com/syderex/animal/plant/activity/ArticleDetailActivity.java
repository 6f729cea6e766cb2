/*
 * Shows an encyclopedia article whose HTML body arrives in a BaikeModel extra. start puts the
 * model under "model", and initViews reads it, sets the title, and hands the HTML to loadContent.
 * loadContent rewrites the HTML on a background thread with Jsoup and then posts the WebView load
 * back to the UI thread.
 */
package com.syderex.animal.plant.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.syderex.animal.plant.base.BaseActivity;
import com.syderex.animal.plant.entity.BaikeModel;
import com.syderex.animal.plant.view.ProgressWebView;
import com.syderex.every.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 百科文章详情
 */
public class ArticleDetailActivity extends BaseActivity {


    /**
     * Fields filled by ArticleDetailActivity_ViewBinding, which fails fast if a view is missing
     * from web_ui.
     */
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.webView)
    ProgressWebView webView;
    @BindView(R.id.bannerView)
    ViewGroup bannerView;

    /**
     * Shows a loading indicator, then parses off the main thread. Every img loses its inline style
     * and gets width 100% and height auto, so images fit the screen width. Every anchor loses
     * href, so links cannot be followed. The parse exception path only prints the stack trace.
     */
    private void loadContent(final String html) {
        showLoading("加载中...");
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Document document = Jsoup.parse(html);
                    Elements imgsEl = document.getElementsByTag("img");
                    for (Element el : imgsEl) {
                        el.removeAttr("style");
                        el.attr("width", "100%").attr("height", "auto");
                    }
                    Elements ai = document.getElementsByTag("a");
                    for (Element element : ai) {
                        element.removeAttr("href");
                    }
                    final String result = document.toString();
                    // Posting through a view moves the WebView call onto the UI thread, where
                    // WebView must be used.
                    topBar.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            // A null base URL means relative URLs in the HTML have no base to
                            // resolve against.
                            webView.loadDataWithBaseURL(null, result, "text/html", "utf-8", null);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.web_ui;
    }

    @Override
    protected void initViews() {
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);
        // Expects the article under the "model" extra, which start supplies. Without it, model is
        // null and getTitle throws.
        BaikeModel model = getIntent().getParcelableExtra("model");
        topBar.setTitle(model.getTitle());
        loadContent(model.getDes());
        loadBanner(bannerView, findViewById(R.id.bannerView2));
    }

    private void onBackClick(View v) {finish();}

    /**
     * The only shown launcher. It stores the Parcelable model under the key initViews expects.
     */
    public static void start(Context context, BaikeModel bean) {
        Intent dIntent = new Intent(context, ArticleDetailActivity.class);
        dIntent.putExtra("model", bean);
        context.startActivity(dIntent);
    }


}
