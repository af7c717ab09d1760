/*
 * Single-instance analyzer that closes each frame without reading it. CameraX sends no further
 * frame until the current one is closed.
 */
package com.project.app.page.activity;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

/**
 * 图像分析：只关闭每一帧，留出下一帧
 */
public enum FrameAnalyzer implements ImageAnalysis.Analyzer {
    INSTANCE;

    @Override
    public void analyze(ImageProxy image) {
        image.close();
    }
}
