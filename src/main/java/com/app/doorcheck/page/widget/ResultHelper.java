/*
 * Hands a pass or fail verdict back to the screen that started this one, as RESULT_OK with the
 * boolean under EXTRA_PASSED, then finishes the calling activity.
 */
package com.app.doorcheck.page.widget;

import android.app.Activity;
import android.content.Intent;

/**
 * 提交检测结果：把是否通过交给上一页，并关闭当前页
 */
public final class ResultHelper {

    public static final String EXTRA_PASSED = "extra_passed";

    private ResultHelper() {
    }

    public static void onResult(Activity activity, boolean passed) {
        // The result is set before finish so that it goes out with the finishing activity.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_PASSED, passed));
        activity.finish();
    }
}
