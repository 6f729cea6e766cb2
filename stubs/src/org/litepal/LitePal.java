// Stand-in for LitePal (not served): the app only initialises it, so it keeps the context for
// LitePal's database calls, of which the app makes none.
package org.litepal;

import android.content.Context;

public final class LitePal {
    private static Context context;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
