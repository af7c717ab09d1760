/*
 * Shared Robolectric cases for both camera screens. Before each test, a front and a back camera
 * are registered with the shadowed camera service. open starts the subclass's screen with fixed
 * extras, can grant the camera permission, and then waits until the camera is bound. After each
 * test, CameraX is shut down so the next test starts it again. await, idleFor and awaitCameraBound
 * drive the main looper, where CameraX delivers its results. The shared cases cover the title and
 * tips, the permission flow, the focus marker and the result buttons.
 */
package com.welbelix.simplifyupdoorcheck.page.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.util.Range;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.camera.lifecycle.ProcessCameraProvider;

import com.app.doorcheck.page.widget.ResultHelper;
import com.google.common.util.concurrent.ListenableFuture;
import com.project.architecture.ui.page.BaseActivity;
import com.welbelix.simplifyupdoorcheck.R;
import com.welbelix.simplifyupdoorcheck.data.bean.MainCheckAutoItemBean;
import com.welbelix.simplifyupdoorcheck.data.bean.MainCheckAutoItemBean.Item.ItemChildren;
import com.welbelix.simplifyupdoorcheck.page.databean.SomeDataBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * The jobs both screens share, run on each screen as Android starts it; the subclasses add each screen's own.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CameraScreenTest<T extends BaseActivity> {

    abstract Class<T> screen();

    abstract String title();

    abstract ListenableFuture<ProcessCameraProvider> cameraProviderFuture(T activity);

    /**
     * The device: a front and a back camera on Robolectric's camera service, as CameraX reads them.
     */
    @Before
    public void addCameras() {
        // The same setup is repeated for each lens value, so each camera differs only in which way
        // it faces.
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        for (int lens : new int[]{CameraCharacteristics.LENS_FACING_FRONT, CameraCharacteristics.LENS_FACING_BACK}) {
            StreamConfigurationMapBuilder sizes = StreamConfigurationMapBuilder.newBuilder();
            // 0x21: the stream format of JPEG
            for (int format : new int[]{ImageFormat.PRIVATE, ImageFormat.YUV_420_888, 0x21}) {
                // A single 320 by 240 size in each listed format gives CameraX an output size to
                // choose for preview, analysis and still capture.
                sizes.addOutputSize(format, new Size(320, 240));
            }
            CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
            ShadowCameraCharacteristics shadow = Shadow.extract(camera);
            shadow.set(CameraCharacteristics.LENS_FACING, lens);
            shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
            shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
            // This range becomes the camera's zoom range, giving the pinch test its clamp bounds
            // of 1 and 4.
            shadow.set(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE, new Range<>(1f, 4f));
            shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, sizes.build());
            // Each camera's id is its lens value as a string, so the two ids never clash.
            shadowOf(manager).addCamera(String.valueOf(lens), camera);
        }
    }

    /**
     * CameraX lives as long as the process: start it afresh for each test's application.
     */
    @After
    public void shutDownCameraX() {
        ListenableFuture<Void> shutdown = ProcessCameraProvider.shutdown();
        // Waiting for the shutdown to finish keeps one test's CameraX from overlapping the next
        // test's.
        await(shutdown::isDone);
    }

    /**
     * Starts the screen with the given type in its SomeDataBean extra, granting the camera
     * permission first when asked. It returns once start-up work on the main looper has run, and
     * once the camera is bound if the permission was granted.
     */
    T open(int type, boolean cameraGranted) {
        Application application = RuntimeEnvironment.getApplication();
        if (cameraGranted) {
            // Without the grant, the screen has to ask for the permission, which the permission
            // test relies on.
            shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
        }
        ArrayList<ItemChildren> children = new ArrayList<>();
        // Five child names; the tips test checks which four of them the screen shows and in what
        // order.
        for (String name : Arrays.asList("门", "把手", "锁", "铰链", "窗")) {
            children.add(new ItemChildren(name));
        }
        // Every test passes the same four extras; only the type and the permission differ between
        // calls.
        Intent intent = new Intent(application, screen())
                .putExtra("extra_item", new MainCheckAutoItemBean.Item())
                .putParcelableArrayListExtra("extra_children_list", children)
                .putExtra("extra_is_front", true)
                .putExtra("extra_some_data", new SomeDataBean(type, Collections.singletonList("<b>遮挡</b>镜头")));
        // setup takes the activity through create, start and resume.
        T activity = Robolectric.buildActivity(screen(), intent).setup().get();
        // Runs whatever the screen posted to the main looper while starting.
        shadowOf(Looper.getMainLooper()).idle();
        if (cameraGranted) {
            awaitCameraBound(activity);
        }
        return activity;
    }

    /**
     * CameraX works on its own threads and hands its results to the main thread: run that until done.
     */
    static void await(BooleanSupplier done) {
        // Polls up to 250 times with a 20 ms sleep each, about five seconds, and idles the main
        // looper after each sleep. Running out of tries is not itself a failure, so tests that
        // need the condition assert it afterwards.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Starting the camera shows the loading, binding it hides it.
     */
    static void awaitCameraBound(BaseActivity activity) {
        await(() -> activity.loadingView.getVisibility() == View.GONE);
    }

    static void idleFor(long millis) {
        // Moves the main looper's clock forward, running any task posted with a delay of up to
        // millis.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String tips(Activity activity) {
        StringBuilder tips = new StringBuilder();
        // Joins the four tip texts with a '|' after each one, so four empty tips read as "||||".
        for (int id : new int[]{R.id.tv_tips_1, R.id.tv_tips_2, R.id.tv_tips_3, R.id.tv_tips_4}) {
            tips.append(((TextView) activity.findViewById(id)).getText()).append('|');
        }
        return tips.toString();
    }

    /**
     * With type -1, the four tips show the second, third, fourth and first child names, the fifth
     * is left out, and loading is hidden. With type 0, the tips stay empty and loading stays
     * visible.
     */
    @Test
    public void opensWithTitleAndTipsOnlyForNegativeType() {
        T activity = open(-1, false);
        assertEquals(title(), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("把手|锁|铰链|门|", tips(activity));
        assertEquals(View.GONE, activity.loadingView.getVisibility());

        activity = open(0, false);
        assertEquals("||||", tips(activity));
        assertEquals(View.VISIBLE, activity.loadingView.getVisibility());
    }

    @Test
    public void asksForCameraAndStartsItOnlyWhenGranted() {
        T activity = open(-1, false);
        assertEquals(10111, shadowOf(activity).getLastRequestedPermission().requestCode);
        String[] camera = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, camera[0]);
        activity.onRequestPermissionsResult(10111, camera, new int[]{PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(10111, camera, new int[0]);
        assertNull(cameraProviderFuture(activity));
        activity.onRequestPermissionsResult(10111, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotNull(cameraProviderFuture(activity));
        awaitCameraBound(activity);
        assertEquals(View.GONE, activity.loadingView.getVisibility());
    }

    @Test
    public void touchShowsFocusForOneSecond() {
        T activity = open(-1, true);
        View focus = activity.findViewById(R.id.iv_focus);
        activity.findViewById(R.id.cameraView_after)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
        assertEquals(View.VISIBLE, focus.getVisibility());
        // The marker's corner is 42 px up and left of the touch: 100 minus 42 is 58, and 200 minus
        // 42 is 158.
        assertEquals(58, focus.getLeft());
        assertEquals(158, focus.getTop());
        idleFor(1000);
        // One second after the touch, the delayed message has hidden the marker.
        assertEquals(View.INVISIBLE, focus.getVisibility());
    }

    @Test
    public void resultButtonsFinishWithPassedFlagOncePer800ms() {
        T activity = open(-1, false);
        activity.findViewById(R.id.tv_abnormal).performClick();
        // This click comes inside the 800 ms window after the first one, so it is ignored and the
        // result stays false from the abnormal view.
        activity.findViewById(R.id.tv_normal).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra(ResultHelper.EXTRA_PASSED, true));

        // Once 800 ms have passed, a click is taken again and replaces the result with true.
        idleFor(800);
        activity.findViewById(R.id.tv_normal).performClick();
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra(ResultHelper.EXTRA_PASSED, false));
    }
}
