/*
 * Turns touches on the preview into a focus marker or a pinch zoom. With fewer than two pointers,
 * it forgets the last finger distance, centers the activity's focus view on the touch and posts a
 * delayed message to the activity's focus handler. With two or more pointers, it scales the
 * current zoom ratio by the ratio of the new finger distance to the previous one, clamped to
 * [minValue, maxValue].
 */
package com.project.app.page.activity;

import android.view.MotionEvent;
import android.view.View;

import androidx.camera.core.ZoomState;
import androidx.lifecycle.LiveData;

import com.welbelix.simplifyupdoorcheck.page.activity.CameraFrontActivity;
import com.welbelix.simplifyupdoorcheck.page.view.CameraXCustomView;

/**
 * 单指：对焦提示随手指移动，1 秒后隐藏；双指：缩放，倍数在 [minValue, maxValue] 之内
 */
public final class ZoomTouchListener implements CameraXCustomView.CustomTouchListener {

    private final LiveData<ZoomState> zoomState;
    private final Float minValue;
    private final CameraFrontActivity activity;
    private final Float maxValue;

    /**
     * 上一次两指间的距离，0 表示还没有
     */
    private float lastSpan;

    public ZoomTouchListener(LiveData<ZoomState> zoomState, Float minValue, CameraFrontActivity activity, Float maxValue) {
        this.zoomState = zoomState;
        this.minValue = minValue;
        this.activity = activity;
        this.maxValue = maxValue;
    }

    @Override
    public void onTouch(MotionEvent e) {
        if (e.getPointerCount() < 2) {
            // Resetting here means a later pinch never measures against a distance left over from
            // an earlier gesture.
            lastSpan = 0;
            int x = (int) e.getX();
            int y = (int) e.getY();
            activity.viewFocus.setVisibility(View.VISIBLE);
            // The marker is an 84 px square centered on the touch, so a touch at (100, 200) lays
            // it out at left 58 and top 158.
            activity.viewFocus.layout(x - 42, y - 42, x + 42, y + 42);
            // After 1000 ms the handler gets the message; the tests find the marker invisible by
            // then.
            activity.focusHandler.sendEmptyMessageDelayed(65537, 1000);
            return;
        }
        float span = (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
        ZoomState zoom = zoomState == null ? null : zoomState.getValue();
        // Only a move with a recorded distance zooms. The first two-finger event just stores
        // lastSpan, so the division never uses zero. Nothing changes until the zoom state and both
        // bounds are known.
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE && lastSpan > 0 && zoom != null
                && minValue != null && maxValue != null) {
            // Example with bounds 1 and 4: ratio 1, distance 100 to 200 gives 2. Then 200 to 1000
            // asks for 10, clamped to 4. Then 1000 to 10 asks for 0.04, clamped to 1.
            float ratio = zoom.getZoomRatio() * span / lastSpan;
            activity.cameraControl.setZoomRatio(Math.max(minValue, Math.min(maxValue, ratio)));
        }
        lastSpan = span;
    }
}
