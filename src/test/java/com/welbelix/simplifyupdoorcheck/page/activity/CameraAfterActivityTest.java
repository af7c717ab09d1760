/*
 * Robolectric tests for the after-check screen. They add to CameraScreenTest's shared cases,
 * supplying the screen class, the expected title and the camera future. They check that the back
 * camera is bound to the preview and its state is observed, and that image analysis is added only
 * after one second. They also check that the question view opens a QuestionDialog with the first
 * HTML entry, and that the jump view starts the front screen with the same four extras and then
 * finishes.
 */
package com.welbelix.simplifyupdoorcheck.page.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.lifecycle.ProcessCameraProvider;

import com.app.doorcheck.page.widget.QuestionDialog;
import com.google.common.util.concurrent.ListenableFuture;

import org.junit.Test;

public class CameraAfterActivityTest extends CameraScreenTest<CameraAfterActivity> {

    @Override
    Class<CameraAfterActivity> screen() {
        return CameraAfterActivity.class;
    }

    @Override
    String title() {
        return "遮挡物检测后";
    }

    @Override
    ListenableFuture<ProcessCameraProvider> cameraProviderFuture(CameraAfterActivity activity) {
        return activity.cameraProviderFuture;
    }

    /**
     * With the camera granted, open waits until the camera is bound, so the binding can be checked
     * at once.
     */
    @Test
    public void bindsRearLensObservesStateThenSetsUpAnalysis() throws Exception {
        CameraAfterActivity activity = open(-1, true);
        assertTrue(activity.cameraProviderFuture.get().isBound(activity.preview));
        assertSame(activity.cameraPreview.getSurfaceProvider(), activity.preview.getSurfaceProvider());
        assertEquals(CameraSelector.LENS_FACING_BACK, activity.cameraInfo.getLensFacing());
        // An active observer on the camera-state LiveData shows that the screen is watching the
        // camera while resumed.
        assertTrue(activity.cameraInfo.getCameraState().hasActiveObservers());
        // Analysis comes from a delayed task, so right after binding there is none yet.
        assertNull(activity.imageAnalysis);

        // Moving the main looper's clock forward one second runs that delayed task.
        idleFor(1000);
        assertEquals(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST, activity.imageAnalysis.getBackpressureStrategy());
    }

    @Test
    public void questionShowsFirstEntryInDialog() {
        CameraAfterActivity activity = open(-1, false);
        activity.questionView.performClick();
        // Fragment commits are asynchronous; running them now makes the dialog findable by its
        // tag.
        activity.getSupportFragmentManager().executePendingTransactions();
        QuestionDialog dialog = (QuestionDialog) activity.getSupportFragmentManager().findFragmentByTag("QuestionDialog");
        assertTrue(dialog.getDialog().isShowing());
        // The bold tags are parsed away, so "<b>遮挡</b>镜头" reads as the plain text "遮挡镜头".
        assertEquals("遮挡镜头", shadowOf((AlertDialog) dialog.getDialog()).getMessage().toString());
    }

    @Test
    public void jumpOpensFrontScreenWithSameExtras() {
        CameraAfterActivity activity = open(-1, false);
        activity.jumpCameraView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraFrontActivity.class.getName(), next.getComponent().getClassName());
        // Each extra that open put in must be passed on; the extra's name is the failure message.
        for (String extra : new String[]{"extra_item", "extra_children_list", "extra_is_front", "extra_some_data"}) {
            assertTrue(extra, next.hasExtra(extra));
        }
        assertTrue(activity.isFinishing());
    }
}
