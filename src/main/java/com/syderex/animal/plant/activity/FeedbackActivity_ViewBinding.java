/*
 * Butter Knife binding for FeedbackActivity. It assigns the topbar and the three EditText fields,
 * and routes btnSubmit clicks to onViewClick through a debouncing listener. It keeps no reference
 * to the target, and unbind does nothing.
 */
package com.syderex.animal.plant.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syderex.every.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class FeedbackActivity_ViewBinding implements Unbinder {
    /**
     * Any missing view or wrong view type throws during construction, before the activity can use
     * its fields.
     */
    public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {

        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
        target.etContent1 = Utils.findRequiredViewAsType(source, R.id.etContent1, "field 'etContent1'", EditText.class);
        target.etContent2 = Utils.findRequiredViewAsType(source, R.id.etContent2, "field 'etContent2'", EditText.class);
        View submitView = Utils.findRequiredView(source, R.id.btnSubmit, "method 'onViewClick'");
        // The debouncing listener drops rapid repeat clicks, so a double tap does not run the
        // submit handler twice.
        submitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClick(view);
            }
        });

    }

    /**
     * Leaves the activity's fields and the click listener in place.
     */
    @Override
    public void unbind() {
    }
}
