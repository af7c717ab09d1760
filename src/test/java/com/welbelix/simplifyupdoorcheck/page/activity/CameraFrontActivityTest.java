/*
 * Robolectric tests for the front-check screen. They add to CameraScreenTest's shared cases,
 * supplying the screen class, the expected title and the camera future. They check that the front
 * camera is bound and image analysis is added only after one second. They check that a pinch
 * changes the zoom ratio by the ratio of finger distances, kept within the camera's 1 to 4 range.
 * They also check that the question area opens a popup showing the first HTML entry as plain text.
 */
package com.welbelix.simplifyupdoorcheck.page.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.lifecycle.ProcessCameraProvider;

import com.google.common.util.concurrent.ListenableFuture;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CameraFrontActivityTest extends CameraScreenTest<CameraFrontActivity> {

    @Override
    Class<CameraFrontActivity> screen() {
        return CameraFrontActivity.class;
    }

    @Override
    String title() {
        return "遮挡物检测前";
    }

    @Override
    ListenableFuture<ProcessCameraProvider> cameraProviderFuture(CameraFrontActivity activity) {
        return activity.cameraProviderFuture;
    }

    /**
     * Builds a two-pointer event with both fingers at y 0 and at x 10 and 10 plus span, so the
     * distance between the fingers is exactly span.
     */
    private static MotionEvent twoFingers(int action, float span) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 10 + i * span;
        }
        // Zero times, two pointers, precision 1 on both axes, and no meta state, buttons, device,
        // edge flags, source or flags.
        return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void bindsFrontLensThenSetsUpAnalysis() {
        CameraFrontActivity activity = open(-1, true);
        assertEquals(CameraSelector.LENS_FACING_FRONT, activity.cameraInfo.getLensFacing());
        assertNull(activity.imageAnalysis);

        idleFor(1000);
        assertEquals(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST, activity.imageAnalysis.getBackpressureStrategy());
    }

    /**
     * The range 1 to 4 set up in addCameras supplies the bounds the listener clamps to.
     */
    @Test
    public void pinchZoomsWithinBounds() {
        CameraFrontActivity activity = open(-1, true);
        float[] spans = {200, 1000, 10};
        // Each expected ratio is the previous one times the new distance over the old, then
        // clamped: 1 times 200/100 is 2, 2 times 1000/200 is 10 so 4, and 4 times 10/1000 is 0.04
        // so 1.
        float[] ratios = {2f, 4f, 1f};
        // The second finger going down, pointer index 1 shifted into the index bits, records a
        // distance of 100 without zooming, because it is not a move.
        activity.cameraView.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 100));
        for (int i = 0; i < spans.length; i++) {
            activity.cameraView.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, spans[i]));
            float ratio = ratios[i];
            // CameraX applies the zoom on its own threads, so the test polls until the zoom state
            // reports the expected ratio.
            await(() -> activity.cameraInfo.getZoomState().getValue().getZoomRatio() == ratio);
            assertEquals(ratio, activity.cameraInfo.getZoomState().getValue().getZoomRatio(), 0.001f);
        }
    }

    @Test
    public void questionShowsFirstEntryAsHtml() {
        CameraFrontActivity activity = open(-1, false);
        activity.llQuestion.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The HTML tags are parsed away, so the text shown is the plain "遮挡镜头".
        assertEquals("遮挡镜头", ((TextView) popup.getContentView()).getText().toString());
    }
}
