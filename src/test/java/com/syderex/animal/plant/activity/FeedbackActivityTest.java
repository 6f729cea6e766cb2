/*
 * Tests FeedbackActivity: a submit needs at least one non-blank field, and a second loading dialog
 * replaces the first, so a single dismiss leaves none showing.
 */
package com.syderex.animal.plant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.syderex.every.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void submitNeedsOneFilledField() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Three spaces count as empty, so the submit is refused with a toast and the screen stays
        // open.
        activity.etContent.setText("   ");
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals("未输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        ShadowLooper.idleMainLooper();
        // Filling only the second field is enough: the submit succeeds and the activity finishes.
        activity.etContent1.setText("a@b.cn");
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSecondLoadingDialogTakesThePlaceOfTheFirst() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        activity.showLoading("a");
        activity.showLoading("b");
        activity.dismissLoading();
        // No dialog ever shown is still showing, so the first was closed when the second appeared
        // rather than left behind.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }
}
