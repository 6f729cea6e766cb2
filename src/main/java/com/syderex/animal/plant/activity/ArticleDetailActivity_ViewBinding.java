package com.syderex.animal.plant.activity;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.b.c;

import com.syderex.animal.plant.view.ProgressWebView;
import com.syderex.every.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class ArticleDetailActivity_ViewBinding implements Unbinder {
    public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target, View source) {
        target.topBar = (QMUITopBarLayout) c.c(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.webView = c.c(source, R.id.webView, "field 'webView'", ProgressWebView.class);
        target.bannerView = c.c(source, R.id.bannerView, "field 'bannerView'", ViewGroup.class);
    }
}
