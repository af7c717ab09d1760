/*
 * Runnable that sets the activity's isWaitingStart flag back to true when run. In the tests,
 * result clicks are accepted again 800 ms after one has been taken.
 */
package com.project.app.page.activity;

import com.welbelix.simplifyupdoorcheck.page.activity.CameraFrontActivity;

/**
 * 提交结果 800ms 后重新响应点击
 */
public final class DelayedStartTask implements Runnable {

    private final CameraFrontActivity activity;

    public DelayedStartTask(CameraFrontActivity activity, boolean passed) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.isWaitingStart = true;
    }
}
