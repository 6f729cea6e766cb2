/*
 * Drives PrivacyDialog under Robolectric on a started plain Activity and reads each shown dialog
 * back through ShadowDialog.getLatestDialog. One test taps each clickable span in the message and
 * checks which screen it opens and with what type. The other presses the two buttons in turn and
 * checks the listener calls, the stored consent and whether showPrivacy asks again. Both tests
 * share one listener that records every callback in calls, so the order of presses shows in its
 * text.
 */
package com.syderex.animal.plant.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.syderex.animal.plant.activity.PrivacyActivity;
import com.syderex.every.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Each callback appends a word, so "noyes" proves exactly one negative call followed by one
     * positive call in that order.
     */
    private final StringBuilder calls = new StringBuilder();
    private final PrivacyDialog.OnClickBottomListener listener = new PrivacyDialog.OnClickBottomListener() {
        @Override
        public void onNegtiveClick() {
            calls.append("no");
        }

        @Override
        public void onPositiveClick() {
            calls.append("yes");
        }
    };

    @Test
    public void showsTextWhoseLinksOpenTheTwoDocuments() {
        // Robolectric gives each test fresh preferences, so in both tests showPrivacy starts with
        // no consent stored.
        assertTrue(PrivacyDialog.showPrivacy(activity, listener));
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        Spanned text = (Spanned) message.getText();
        assertTrue(text.toString().contains("阅读完整的《用户协议》和《隐私政策》"));
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (ClickableSpan span : links) {
            span.onClick(message);
            // The started intent is read right after each click, so each span is matched with its
            // own intent and not the previous one.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(PrivacyActivity.class.getName(), started.getComponent().getClassName());
            String title = text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
            // The 用户协议 link must pass type 1 and the other link type 0. A missing extra reads as
            // -1 and fails both cases.
            assertEquals(title.equals("用户协议") ? 1 : 0, started.getIntExtra("type", -1));
        }
    }

    @Test
    public void agreeStoresConsentAndDisagreeStoresNothing() {
        PrivacyDialog.showPrivacy(activity, listener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.negtive).performClick();
        assertEquals("no", calls.toString());
        assertFalse(dialog.isShowing());
        // A refusal must leave showPrivacy willing to show the dialog again.
        assertTrue(PrivacyDialog.showPrivacy(activity, listener));
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertEquals("noyes", calls.toString());
        // Agreeing must store first=false. Reading with a default of true makes an absent key fail
        // this check.
        assertFalse(activity.getSharedPreferences("LuckyPrivacy", 0).getBoolean("first", true));
        assertFalse(PrivacyDialog.showPrivacy(activity, listener));
    }
}
