package com.project.app.page.activity;

import c.e.b.e2;

/**
 * 图像分析：只关闭每一帧，留出下一帧
 */
public enum FrameAnalyzer implements e2.Analyzer {
    INSTANCE;

    @Override
    public void analyze(e2.ImageProxy image) {
        image.close();
    }
}
