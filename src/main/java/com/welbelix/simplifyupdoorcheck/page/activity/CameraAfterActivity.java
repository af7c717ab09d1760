/*
 * Shows a rear-camera CameraX preview with four tip labels, and lets the user submit a normal or
 * abnormal result, with repeat taps ignored for a short time. initView reads the intent extras,
 * fills the tips, and either starts the camera or requests the camera permission, whose grant also
 * starts it. startCamera obtains the ProcessCameraProvider asynchronously on the main executor and
 * hands it to bindCamera, which binds the preview. It also schedules an ImageAnalysis one second
 * later that reuses that executor. Touches on the custom camera view move a focus marker, which
 * focusHandler hides after a delay.
 */
package com.welbelix.simplifyupdoorcheck.page.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Size;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.camera.core.AspectRatio;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraState;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.core.ZoomState;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;

import com.app.doorcheck.page.state.CameraAfterActViewModel;
import com.app.doorcheck.page.widget.QuestionDialog;
import com.app.doorcheck.page.widget.ResultHelper;
import com.google.common.util.concurrent.ListenableFuture;
import com.project.architecture.ui.binding.config.DataBindingConfig;
import com.project.architecture.ui.page.BaseActivity;
import com.toolkit.util.common.CommUtils;
import com.welbelix.simplifyupdoorcheck.R;
import com.welbelix.simplifyupdoorcheck.data.bean.MainCheckAutoItemBean;
import com.welbelix.simplifyupdoorcheck.page.databean.SomeDataBean;
import com.welbelix.simplifyupdoorcheck.page.view.CameraXCustomView;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

// 相机页面 -> 遮挡物检测后相机
public final class CameraAfterActivity extends BaseActivity
implements View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;

    public TextView tvTitle, tvAbnormal, tvNormal;
    public TextView tvTips1, tvTips2, tvTips3, tvTips4;
    public String tip1Text = "", tip2Text = "", tip3Text = "", tip4Text = "";
    public LinearLayout jumpCameraView;
    public PreviewView cameraPreview;
    public CameraXCustomView cameraView;
    public ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    public Executor executor;
    // 1.Preview是取景器，显示图像等待拍照按钮按下——没有此View则显示黑屏
    public Preview preview;
    // 2.ImageCapture是拍照用例，
    public ImageCapture imageCapture;
    public OrientationEventListener orientationEventListener;
    // 默认后置摄像头
    public CameraSelector cameraSelector;
    public int rotation = -1;

    // 防止重复提交结果
    public boolean clickEnabled = true;

    // 是否为前摄图像
    public boolean isFront;

    // 3.ImageAnalysis 分析用例
    public ImageAnalysis imageAnalysis;
    public CameraInfo cameraInfo;
    public CameraControl cameraControl;
    public View viewFocus;
    public String defaultText = "";
    public CameraAfterActViewModel actViewModel;

    // 问号图标
    public View questionView;
    public QuestionDialog questionDialog;

    @Override
    public DataBindingConfig getDataBindingConfig() {
        // The layout is bound with actViewModel and a ClickProxy under binding ids 3 and 2, so
        // actViewModel must already be set by initViewModel when this runs.
        DataBindingConfig dataBindingConfig = new DataBindingConfig(R.layout.act_camera_after_detection,
                3, actViewModel);
        dataBindingConfig.addBindingParam(2, new ClickProxy());
        return dataBindingConfig;
    }

    @Override
    public void initViewModel() {
        actViewModel = getActivityScopeViewModel(CameraAfterActViewModel.class);
    }

    // condition view and data
    @Override
    public void initView() {
        // 获取数据
        MainCheckAutoItemBean.Item item = Objects.requireNonNull(getIntent().getParcelableExtra("extra_item"));
        // The list and the data bean are required extras; if either is missing, requireNonNull
        // throws and the screen never opens.
        checkItems = Objects.requireNonNull(getIntent().getParcelableArrayListExtra("extra_children_list"));
        isFront = getIntent().getBooleanExtra("extra_is_front", true);
        someDataBean = Objects.requireNonNull(getIntent().getParcelableExtra("extra_some_data"));

        tvTitle = findViewById(R.id.tv_title);
        tvAbnormal = findViewById(R.id.tv_abnormal);
        tvNormal = findViewById(R.id.tv_normal);
        cameraView = findViewById(R.id.cameraView_after);
        cameraPreview = findViewById(R.id.camera_preview);
        tvTips1 = findViewById(R.id.tv_tips_1);
        tvTips2 = findViewById(R.id.tv_tips_2);
        tvTips3 = findViewById(R.id.tv_tips_3);
        tvTips4 = findViewById(R.id.tv_tips_4);
        viewFocus = findViewById(R.id.iv_focus);
        jumpCameraView = findViewById(R.id.ll_jump_camera);
        questionView = findViewById(R.id.iv_question);

        // When the type check below does not fill the tips, this loading indicator stays up until
        // bindCamera hides it.
        showLoading();
        if (tvTitle != null) {
            tvTitle.setText(getString(R.string.camera_detection_rear));
        }
        // The tips are filled only when the bean's type is negative.
        if (someDataBean.getType() < 0) {
            tips:
            {
                // Items map to labels by position: 0 to tip 4, and 1, 2, 3 to tips 1 to 3. Any
                // later items are ignored, so with names A, B, C, D, E the labels read B, C, D, A
                // and E is unused.
                for (int i = 0; i < checkItems.size(); i++) {
                    if (!CommUtils.isValidIndex(checkItems, i)) {
                        CommUtils.showToast("数据有误，请退出重试！");
                        Log.e(TAG, "数据下标越界了");
                        // The labelled break leaves the whole tips block, so no label text is set,
                        // but hideLoading after the block still runs.
                        break tips;
                    }
                    switch (i) {
                        case 0:
                            tip4Text = checkItems.get(i).getItemName();
                            break;
                        case 1:
                            tip1Text = checkItems.get(i).getItemName();
                            break;
                        case 2:
                            tip2Text = checkItems.get(i).getItemName();
                            break;
                        case 3:
                            tip3Text = checkItems.get(i).getItemName();
                            break;
                        default:
                            break;
                    }
                }
                // Both branches set the labels the same way, so isFront does not change the result
                // here.
                if (isFront){
                    tvTips1.setText(tip1Text);
                    tvTips2.setText(tip2Text);
                    tvTips3.setText(tip3Text);
                    tvTips4.setText(tip4Text);
                } else {
                    tvTips1.setText(tip1Text);
                    tvTips2.setText(tip2Text);
                    tvTips3.setText(tip3Text);
                    tvTips4.setText(tip4Text);
                }
            }

            hideLoading();
        }

        // 检查相机权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            // The result arrives in onRequestPermissionsResult, which starts the camera only if
            // the permission is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 10111);
        }

        if (tvAbnormal != null) {
            tvAbnormal.setOnClickListener(this);
        }
        if (tvNormal != null) {
            tvNormal.setOnClickListener(this);
        }
        // The lambda reads questionDialog only when clicked, so building the dialog at the end of
        // this method is in time.
        questionView.setOnClickListener(v -> questionDialog.show(getSupportFragmentManager(), "QuestionDialog"));

        jumpCameraView.setOnClickListener(v -> {
            // 跳转 遮挡物检测前
            Intent intent = new Intent(this, CameraFrontActivity.class);
            // All extras are copied over, so the other screen receives the same item, list and
            // data bean; finishing keeps only one of the two camera screens on the back stack.
            intent.putExtras(getIntent());
            startActivity(intent);
            finish();
        });

        // 初始化问题说明 dialog
        QuestionDialog.Builder problem = new QuestionDialog.Builder();
        // The first entry of the question HTML list becomes the dialog title, so an empty list
        // throws here.
        problem.title = someDataBean.getQuestionHtml().get(0);
        questionDialog = problem.build();
    }

    // 防抖：提交结果后 800ms 内不再响应
    public static void handleResult(CameraAfterActivity activity, boolean passed) {
        // The first tap clears the flag and reports the result; taps within the next 800 ms are
        // dropped. The no-argument Handler posts to the calling thread's looper, which is the main
        // thread for click callbacks.
        if (activity.clickEnabled) {
            activity.clickEnabled = false;
            ResultHelper.onResult(activity, passed);
            new Handler().postDelayed(() -> activity.clickEnabled = true, 800L);
        }
    }

    //权限监听
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked; only the first grant result decides, and a denial
        // leaves the preview unbound.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        }
    }

    public final void startCamera() {
        showLoading();
        // The main executor makes the provider listener, and so bindCamera, run on the UI thread.
        // createImageAnalysis later attaches its analyzer to this same executor.
        executor = ContextCompat.getMainExecutor(this);

        // 获取当前可用的 CameraProvider 实例
        cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        cameraProviderFuture.addListener(() -> {
            try {
                // Camera provider is now guaranteed to be available
                bindCamera(cameraProviderFuture.get());
            } catch (ExecutionException | InterruptedException e) {
                // Handle any errors (including cancellation) here.
                Log.e("CameraX", "Error starting camera");
            }
        }, executor);
        // 1 秒后创建图像分析
        new Handler().postDelayed(this::createImageAnalysis, 1000);
    }

    // 绑定生命周期：CameraProvider 将 Lifecycle 绑定到 LifecycleOwner 上，并返回一个相机控制类，
    // 用以后续操作（如焦点，缩放等控制）
    public final void bindCamera(ProcessCameraProvider cameraProvider) {
        // 设置 预览
        preview = new Preview.Builder().build();
        preview.setSurfaceProvider(cameraPreview.getSurfaceProvider());

        // 只使用后置摄像头
        cameraSelector = new CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build();
        // Binding to this activity's lifecycle starts and stops the camera with it; the preview is
        // the only use case bound here.
        Camera camera = cameraProvider.bindToLifecycle(this, cameraSelector, preview);
        // 相机已绑定，隐藏 startCamera 显示的加载
        hideLoading();
        // 相机的控制类
        cameraInfo = camera.getCameraInfo();
        cameraControl = camera.getCameraControl();
        if (cameraInfo != null) {
            LiveData<CameraState> cameraState = cameraInfo.getCameraState();
            if (cameraState != null) {
                // The observer does nothing with the state; it only registers against this
                // activity's lifecycle.
                cameraState.observe(this, state -> {
                });
            }
        }
        // 获取焦距的最大值最小值
        LiveData<ZoomState> zoomState = cameraInfo == null ? null : cameraInfo.getZoomState();
        Float minimumLensFocus = null;
        Float maximumLensFocus = null;
        if (zoomState != null) {
            // getValue returns null until the LiveData has a value, so either bound can stay null;
            // both are only logged.
            ZoomState zoomValue = zoomState.getValue();
            if (zoomValue != null) {
                minimumLensFocus = zoomValue.getMinZoomRatio();
            }
            zoomValue = zoomState.getValue();
            if (zoomValue != null) {
                maximumLensFocus = zoomValue.getMaxZoomRatio();
            }
        }

        Log.d(TAG, String.valueOf(minimumLensFocus));
        Log.d(TAG, String.valueOf(maximumLensFocus));

        // 添加触摸事件
        if (cameraView != null) {
            cameraView.setmCustomTouchListener(e -> {
                // 聚焦 view 随手指移动，1 秒后隐藏
                int motionEventX = (int) e.getX();
                int motionEventY = (int) e.getY();
                viewFocus.setVisibility(View.VISIBLE);
                // The marker is placed as an 84-pixel square centred on the touch, so a touch at
                // (300, 500) lays it out from (258, 458) to (342, 542).
                viewFocus.layout(motionEventX - 42, motionEventY - 42, motionEventX + 42, motionEventY + 42);
                // Each touch queues another FOCUS message one second ahead, and handling it hides
                // the marker.
                focusHandler.sendEmptyMessageDelayed(FOCUS, 1000);
            });
        }
    }

    /**
     * This handler is tied to the main looper, so it can change the marker's visibility directly.
     */
    public final Handler focusHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == FOCUS) {
                viewFocus.setVisibility(View.INVISIBLE);
            }
        }
    };

    public final void createImageCapture() {
        ImageCapture.Builder builder = new ImageCapture.Builder();
        // The capture favours image quality over speed, uses a 4:3 aspect ratio and lets the flash
        // fire automatically.
        builder.setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY);
        builder.setTargetAspectRatio(AspectRatio.RATIO_4_3);
        builder.setFlashMode(ImageCapture.FLASH_MODE_AUTO);
        imageCapture = builder.build();
        // 根据设备方向调整拍照旋转角度
        orientationEventListener = new OrientationEventListener(this) {

            @Override
            public void onOrientationChanged(int orientation) {
                int rotation;

                // Monitors orientation values to determine the target rotation value
                if (orientation >= 45 && orientation <= 134) {
                    rotation = Surface.ROTATION_270;
                } else if (orientation >= 135 && orientation <= 224) {
                    rotation = Surface.ROTATION_180;
                } else if (orientation >= 225 && orientation <= 314) {
                    rotation = Surface.ROTATION_90;
                } else {
                    rotation = Surface.ROTATION_0;
                }

                imageCapture.setTargetRotation(rotation);
            }
        };

        // Enable the orientation event listener
        orientationEventListener.enable();
    }

    public final void createImageAnalysis() {
        ImageAnalysis.Builder builder = new ImageAnalysis.Builder();
        builder.setTargetResolution(new Size(1280, 720));
        // 只保留最新一帧
        builder.setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST);
        ImageAnalysis analysis = builder.build();
        imageAnalysis = analysis;
        if (executor != null) {
            // Each frame is closed at once; without the close, CameraX would deliver no further
            // frames.
            analysis.setAnalyzer(executor, image -> image.close());
        }
    }

    @Override
    public void onClick(View v) {
        // Only a tap on the normal label counts as passed; the abnormal label, the only other view
        // registered here, reports a failure.
        handleResult(this, v == tvNormal);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener exists only after createImageCapture has run, so the null check covers the
        // case where it never did.
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final class ClickProxy {

    }

    /**
     * This is the message code focusHandler uses to hide the focus marker.
     */
    private static final int FOCUS = 65537 ;
    private MainCheckAutoItemBean.Item item = new MainCheckAutoItemBean.Item();
    /**
     * This is read from the intent in initView; its type decides whether the tips are filled, and
     * its question HTML titles the dialog.
     */
    public SomeDataBean someDataBean;
    /**
     * These are the child items from the intent; the names of the first four become the tip
     * labels.
     */
    public List<MainCheckAutoItemBean.Item.ItemChildren> checkItems;
}
