/*
 * Wraps one named, private SharedPreferences file for reading and writing ints, plus a fixed
 * network-busy toast.
 */
package com.syderex.animal.plant.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

public class PrefsHelper {

    private final Context context;
    private final String prefsName;

    public PrefsHelper(Context context, String prefsName) {
        this.context = context;
        this.prefsName = prefsName;
    }

    private SharedPreferences.Editor getEditor() {
        // Each call looks the preferences up again by name rather than holding them.
        return getPrefs().edit();
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        // apply() updates memory at once and writes to disk in the background, without reporting
        // success.
        getEditor().putInt(key, value).apply();
    }

    public void showBusyToast() {
        Toast.makeText(context, "网络繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
    }
}
