/*
 * Static helpers that share one application context set by init: a bounds check on a list index
 * and a short toast. init must run before showToast.
 */
package com.toolkit.util.common;

import android.content.Context;
import android.widget.Toast;

import java.util.List;

public final class CommUtils {

    private static Context appContext;

    private CommUtils() {
    }

    public static void init(Context context) {
        // Storing the application context rather than the given one keeps no activity alive.
        appContext = context.getApplicationContext();
    }

    public static boolean isValidIndex(List<?> list, int index) {
        // Returns false for a null list or an index outside 0 to size minus 1, for example index 5
        // on a five-item list.
        return list != null && index >= 0 && index < list.size();
    }

    public static void showToast(String text) {
        Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
    }
}
