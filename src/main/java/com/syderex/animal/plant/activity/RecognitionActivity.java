/*
 * Shows a chosen picture, sends it to BaiduImageRecognizer, and lists the returned matches.
 * Companion.start passes the file path as the "PicturePath" extra. initViews builds the UI, checks
 * a usage counter kept in preferences, and then reads the file on a background thread. The Base64
 * result is handed back to the main thread, which starts recognition. Success JSON goes to
 * parseResult, which fills the adapter. Tapping a row opens BaikeActivity when that row has a
 * description.
 */
package com.syderex.animal.plant.activity;

import android.content.Context;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.syderex.animal.plant.adapter.RecognitionResultAdapter;
import com.syderex.animal.plant.base.BaseActivity;
import com.syderex.animal.plant.entity.BaikeInfo;
import com.syderex.animal.plant.entity.RecognitionResult;
import com.syderex.animal.plant.util.FileUtils;
import com.syderex.animal.plant.util.PrefsHelper;
import com.syderex.animal.plant.recognition.BaiduImageRecognizer;
import com.syderex.animal.plant.recognition.RecognitionCallback;
import com.syderex.every.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import com.google.gson.Gson;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import java.util.Collection;
import java.util.HashMap;

public final class RecognitionActivity extends BaseActivity {
    /**
     * A single shared instance that gives static-style access to start.
     */
    public static final Companion Companion = new Companion(null);
    private RecognitionResultAdapter adapter;
    /**
     * Maps view ids to views so that repeated findCachedView calls skip findViewById. It is
     * created lazily on first use.
     */
    private HashMap viewCache;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * A null context is ignored silently. A null or empty path is accepted here, but initViews
         * then finishes at once.
         */
        public final void start(Context context, String picturePath) {
            if (context != null) {
                org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(context, RecognitionActivity.class, new Pair[]{TuplesKt.to("PicturePath", picturePath)});
            }
        }
    }

    /**
     * A static bridge so the recognizer callback can reach the private parseResult.
     */
    public static final void onResultReceived(RecognitionActivity recognitionActivity, String json) {
        recognitionActivity.parseResult(json);
    }

    public static final RecognitionResultAdapter getAdapter(RecognitionActivity recognitionActivity) {
        return recognitionActivity.adapter;
    }

    /**
     * Gson parse errors, and a null parse result, are caught and only printed, so the screen is
     * left unchanged. An empty or missing result list shows the "no result" tip instead of
     * clearing the list.
     */
    private final void parseResult(String json) {
        try {
            RecognitionResult recognitionResult = new Gson().fromJson(json, RecognitionResult.class);
            Collection result = recognitionResult.getResult();
            if (result == null || result.isEmpty()) {
                showErrorTip(findCachedView(R.id.topBar), "未识别到相关结果");
                return;
            }
            this.adapter.setList(recognitionResult.getResult());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recognition;
    }

    @Override
    protected void initViews() {
        // Without a path there is nothing to show or recognize, so the activity closes before
        // building any UI.
        final String picturePath = getIntent().getStringExtra("PicturePath");
        if (picturePath == null || picturePath.length() == 0) {
            finish();
            return;
        }
        ((QMUITopBarLayout) findCachedView(R.id.topBar)).setTitle("识别结果");
        ((QMUITopBarLayout) findCachedView(R.id.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RecognitionActivity.this.finish();
            }
        });
        Glide.with(this).load(picturePath).into((ImageView) findCachedView(R.id.pictureImage));
        this.adapter = new RecognitionResultAdapter();
        this.adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> baseAdapter, View view, int position) {
                // getItem(position) reads from the adapter filled by parseResult; only items whose
                // description is non-null and non-empty open the encyclopedia page.
                BaikeInfo baikeInfo = RecognitionActivity.getAdapter(RecognitionActivity.this).getItem(position).getBaike_info();
                if (baikeInfo != null) {
                    CharSequence description = baikeInfo.getDescription();
                    if (description != null && description.length() != 0) {
                        BaikeActivity.Companion.start_baike(RecognitionActivity.this, baikeInfo.getDescription());
                    }
                }
            }
        });
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.recyclerRecognition);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(this.adapter);
        loadBanner((FrameLayout) findCachedView(R.id.primaryFrame), (FrameLayout) findCachedView(R.id.secondaryFrame));
        // Counts recognitions in preferences and stops once the stored count reaches 5.
        PrefsHelper prefsHelper = new PrefsHelper(context, "sp");
        // With the default of 1, the stored values run 1, 2, 3 and 4, so four recognitions go
        // through. On the fifth entry getInt returns 5, a busy toast is shown, and no loading
        // dialog starts.
        if (prefsHelper.getInt("times", 1) >= 5) {
            prefsHelper.showBusyToast();
            return;
        }
        // The count goes up before recognition runs, so failed or abandoned attempts count too.
        prefsHelper.putInt("times", prefsHelper.getInt("times", 1) + 1);
        showLoading("正在识别...");

        // Reads the picture off the main thread and hands it to the recognizer.
        final class RecognitionTask extends Lambda<Unit> implements kotlin.jvm.functions.Function0<Unit> {
            RecognitionTask() {
                super(0);
            }

            @Override
            public Unit invoke() {
                execute();
                return Unit.INSTANCE;
            }

            public final void execute() {
                // File reading runs on the worker thread started below; both results go back to
                // the UI thread through runOnUiThread.
                byte[] bytes = FileUtils.readFileBytes(picturePath);
                if (bytes == null) {
                    RecognitionActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            RecognitionActivity.this.dismissLoading();
                            RecognitionActivity.this.showErrorTip(findCachedView(R.id.topBar), "文件错误");
                        }
                    });
                } else {
                    // NO_WRAP keeps the Base64 text on one line with no line breaks.
                    String encoded = Base64.encodeToString(bytes, Base64.NO_WRAP);
                    RecognitionActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            // Called on the UI thread. Both callbacks dismiss the loading dialog
                            // shown before the thread started.
                            BaiduImageRecognizer.recognize(RecognitionActivity.this, encoded, new RecognitionCallback() {
                                @Override
                                public void onFailure(String msg) {
                                    RecognitionActivity.this.dismissLoading();
                                    RecognitionActivity.this.showErrorTip(findCachedView(R.id.topBar), msg);
                                }

                                @Override
                                public void onSuccess(String result) {
                                    RecognitionActivity.this.dismissLoading();
                                    RecognitionActivity.onResultReceived(RecognitionActivity.this, result);
                                }
                            });
                        }
                    });
                }
            }
        }
        // Starts a non-daemon thread right away with no name, no class loader and no set priority
        // (-1), and runs RecognitionTask.invoke.
        kotlin.concurrent.ThreadsKt.thread(true, false, null, null, -1, new RecognitionTask());
    }

    /**
     * Because ids are stored even when findViewById returns null, a later call for a missing id
     * looks it up again.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }
}
