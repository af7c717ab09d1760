/*
 * Runnable that calls the activity's setupImageAnalysis when run, so a caller can post that step
 * for later instead of doing it at once.
 */
package com.project.app.page.activity;

import com.welbelix.simplifyupdoorcheck.page.activity.CameraFrontActivity;

/**
 * 相机启动 1 秒后创建图像分析
 */
public final class CameraReadyTask implements Runnable {

    private final CameraFrontActivity activity;

    public CameraReadyTask(CameraFrontActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setupImageAnalysis();
    }
}
