/*
 * Helpers for tests that read the screen as text. find walks a view tree depth first for a
 * TextView whose text equals the string. clickShowsTip applies find to the newest dialog after a
 * click, and waitFor polls a condition while idling the main looper.
 */
package com.syderex.animal.plant;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/** What a person sees: texts in a view tree, tips, and waiting for work done off the main thread. */
public final class TestUi {

    /** Idles the main looper until done holds, for up to 5 s. */
    public static void waitFor(BooleanSupplier done) {
        // 100 rounds of a 50 ms park make the 5 s limit, and the looper is idled after each park
        // so posted results can land.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            LockSupport.parkNanos(50_000_000);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The text view under view that shows text, or null. */
    public static View find(View view, String text) {
        // contentEquals compares characters against the CharSequence, so styled text matches on
        // its characters alone.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the view and checks that a new tip dialog shows the text. */
    public static void clickShowsTip(View view, String tip) {
        Dialog before = ShadowDialog.getLatestDialog();
        view.performClick();
        ShadowLooper.idleMainLooper();
        // Comparing with the dialog recorded before the click proves that a new dialog appeared,
        // rather than an older one still recorded.
        assertNotSame(before, ShadowDialog.getLatestDialog());
        assertTrue(tip, find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), tip) != null);
    }
}
