/*
 * Shows a consent dialog whose agreement and policy titles are tappable spans that open
 * PrivacyActivity, with 1 for the agreement and 0 for the policy. showPrivacy reads the "first"
 * flag in the LuckyPrivacy preferences and shows the dialog only while that flag is true.
 * Accepting writes false, so later calls return false without showing anything. Rejecting leaves
 * the flag set. onCreate builds a message in initView, replaces it in refreshView, and wires the
 * buttons last, after the views have been looked up.
 */
package com.syderex.animal.plant.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syderex.animal.plant.activity.PrivacyActivity;
import com.syderex.every.R;

public class PrivacyDialog extends Dialog {

    private TextView messageTv;
    private ImageView negtiveBn;
    private ImageView positiveBn;
    /**
     * Must be non-null: both button handlers call it without checking.
     */
    public OnClickBottomListener onClickBottomListener;

    public PrivacyDialog(Context context, OnClickBottomListener onClickBottomListener) {
        super(context, R.style.CustomDialog);
        this.onClickBottomListener = onClickBottomListener;
    }

    /**
     * The flag is cleared before the listener runs, so a showPrivacy call made from
     * onPositiveClick already sees false; apply() writes to disk asynchronously.
     */
    private void acceptPrivacy(View view) {
        getContext().getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE).edit().putBoolean("first", false).apply();
        onClickBottomListener.onPositiveClick();
        dismiss();
    }

    /**
     * The flag is left true, so the next showPrivacy call shows the dialog again.
     */
    private void rejectPrivacy(View view) {
        onClickBottomListener.onNegtiveClick();
        dismiss();
    }

    private void initEvent() {
        positiveBn.setOnClickListener(this::acceptPrivacy);
        negtiveBn.setOnClickListener(this::rejectPrivacy);
    }

    /**
     * The three views must exist in dialog_privacy. Offsets 9–13 and 16–20 cover the characters
     * inside the first and second pairs of 《》 brackets; refreshView overwrites this text straight
     * after.
     */
    private void initView() {
        negtiveBn = findViewById(R.id.negtive);
        positiveBn = findViewById(R.id.positive);
        messageTv = findViewById(R.id.message);

        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append("请您先阅读并了解《用户协议》和《隐私政策》我们将严格按照上述协议为您提供服务，保护您的信息安全，点击“同意”即表示您已阅读并同意全部条款，可以继续使用我们的产品和服务。");

        ClickableSpan agreement = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.launch(getContext(), 1);
            }
        };

        ClickableSpan policy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.launch(getContext(), 0);
            }
        };
        spannableString.setSpan(agreement, 9, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(policy, 16, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageTv.setText(spannableString);

        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#7A46FF"));
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#7A46FF")), 9, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(foregroundColorSpan2, 16, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, taps on the ClickableSpan ranges would not reach onClick.
        messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        messageTv.setText(spannableString);
    }

    /**
     * The offsets 71–75 and 78–82 are character positions in this exact literal, so editing the
     * text changes what they cover. The text is rebuilt on every show.
     */
    private void refreshView() {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append("(1)《隐私政策》中我们如何收集信息。\n(2)《隐私政策》中我们如何共享、转让、公开披露您的个人信息。\n用户协议和隐私政策说明：\n阅读完整的《用户协议》和《隐私政策》了解详情信息内容。");
        ClickableSpan agreement = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#FD7B7F"));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }

            @Override
            public void onClick(View widget) {
                PrivacyActivity.launch(getContext(), 1);
            }
        };

        ClickableSpan policy = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#FD7B7F"));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }

            @Override
            public void onClick(View widget) {
                PrivacyActivity.launch(getContext(), 0);
            }
        };

        spannableString.setSpan(agreement, 71, 75, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(policy, 78, 82, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        messageTv.setText(spannableString);
    }

    /**
     * Returns whether the dialog was shown, treating a missing flag as first run: a fresh install
     * returns true and shows the dialog, while after acceptance it returns false.
     */
    public static boolean showPrivacy(Context context, OnClickBottomListener onClickBottomListener) {
        boolean first = context.getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE).getBoolean("first", true);
        if (first) {
            new PrivacyDialog(context, onClickBottomListener).show();
        }
        return first;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        // Neither outside taps nor back close the dialog, so the two buttons are the only exits.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        refreshView();
        initEvent();
    }

    /**
     * On the first show, super.show() runs onCreate, so refreshView runs twice; on later shows it
     * reapplies the message.
     */
    @Override
    public void show() {
        super.show();
        refreshView();
    }

    public interface OnClickBottomListener {
        void onNegtiveClick();

        void onPositiveClick();
    }
}
