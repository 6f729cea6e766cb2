/*
 * Pins the third-party Banner to String items shown through ImageBannerAdapter, so layouts can use
 * it as a concrete view type; each constructor only forwards its arguments to the matching Banner
 * constructor.
 */
package com.syderex.animal.plant.view;

import android.content.Context;
import android.util.AttributeSet;

import com.syderex.animal.plant.adapter.ImageBannerAdapter;
import com.youth.banner.Banner;

public class MyBanner extends Banner<String, ImageBannerAdapter> {

    public MyBanner(Context context) {
        super(context);
    }

    public MyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
