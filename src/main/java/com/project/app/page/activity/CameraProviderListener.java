/*
 * Runnable that takes the provider from the activity's camera-provider future and hands it to the
 * activity's bindCamera. If the future failed or the thread was interrupted, it only logs an error
 * and binds nothing.
 */
package com.project.app.page.activity;

import android.util.Log;

import com.welbelix.simplifyupdoorcheck.page.activity.CameraFrontActivity;

import java.util.concurrent.ExecutionException;

/**
 * CameraProvider 可用后绑定相机
 */
public final class CameraProviderListener implements Runnable {

    private final CameraFrontActivity activity;

    public CameraProviderListener(CameraFrontActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // get blocks while the future is still pending, so running this after the future
            // completes keeps the thread from waiting.
            activity.bindCamera(activity.cameraProviderFuture.get());
        } catch (ExecutionException | InterruptedException e) {
            Log.e("CameraX", "Error starting camera");
        }
    }
}
