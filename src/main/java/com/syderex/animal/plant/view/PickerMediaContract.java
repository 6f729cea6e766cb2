/*
 * Connects the activity result API to PickerMediaActivity: createIntent packs the picker
 * parameters into the launch intent, and parseResult wraps the returned media list in a
 * PickerMediaResult. The request code is stored by createIntent, so parseResult reports the most
 * recent launch's code, or 1001 when no options were passed.
 */
package com.syderex.animal.plant.view;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.syderex.animal.plant.activity.PickerMediaActivity;
import com.syderex.animal.plant.entity.PickerMediaParameter;
import com.syderex.animal.plant.entity.PickerMediaResult;

import java.util.ArrayList;

public class PickerMediaContract extends ActivityResultContract<PickerMediaParameter, PickerMediaResult> {
    private int requestCode = 1001;

    @Override
    public Intent createIntent(Context context, PickerMediaParameter options) {
        Intent intent = new Intent(context, PickerMediaActivity.class);
        if (options != null) {
            requestCode = options.getRequestCode();
            intent.putExtra("PickerMediaOptions", options);
            intent.putExtra("PickerMedia", options.getPickerData());
        }
        return intent;
    }

    @Override
    public PickerMediaResult parseResult(int resultCode, Intent intent) {
        PickerMediaResult pickerMediaResult = new PickerMediaResult(requestCode);

        // Only result code 1000 with an intent counts as a selection; any other code, or an empty
        // list, yields a result with no data added.
        if (resultCode == 1000 && intent != null) {
            ArrayList pickerMediaData = intent.getParcelableArrayListExtra("PickerMediaOptions");
            if (pickerMediaData != null && pickerMediaData.size() > 0) {
                pickerMediaResult.addData(pickerMediaData);
            }
        }
        return pickerMediaResult;
    }
}
