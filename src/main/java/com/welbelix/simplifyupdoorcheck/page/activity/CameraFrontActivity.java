/*
 * Runs a front-camera check screen. It reads the check item, its child items and a data bean from
 * the launching intent, fills up to four tip labels, and binds CameraX preview, capture and
 * analysis use cases to this activity's lifecycle. Camera setup starts at once when the CAMERA
 * permission is already held; otherwise it starts from the permission result once that permission
 * is granted. The normal and abnormal labels both route through handleDelayedStart. That method
 * acts once while isWaitingStart is set, reports the result and posts a follow-up task. A
 * main-looper handler hides the focus hint when it receives one specific message code.
 */
package com.welbelix.simplifyupdoorcheck.page.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Size;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;

import androidx.camera.core.AspectRatio;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.core.ZoomState;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;

import com.app.doorcheck.page.widget.ResultHelper;
import com.google.common.util.concurrent.ListenableFuture;
import com.project.app.page.activity.CameraProviderListener;
import com.project.app.page.activity.CameraReadyTask;
import com.project.app.page.activity.DelayedStartTask;
import com.project.app.page.activity.FrameAnalyzer;
import com.project.app.page.activity.ZoomTouchListener;
import com.project.app.page.state.CameraFrontActViewModel;
import com.project.app.page.widget.QuestionPopup;
import com.project.architecture.ui.binding.config.DataBindingConfig;
import com.project.architecture.ui.page.BaseActivity;
import com.toolkit.util.common.CommUtils;
import com.welbelix.simplifyupdoorcheck.R;
import com.welbelix.simplifyupdoorcheck.data.bean.MainCheckAutoItemBean;
import com.welbelix.simplifyupdoorcheck.data.bean.MainCheckAutoItemBean.Item.ItemChildren;
import com.welbelix.simplifyupdoorcheck.page.databean.SomeDataBean;
import com.welbelix.simplifyupdoorcheck.page.view.CameraXCustomView;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

/**
 * 前向摄像头页面
 */
public final class CameraFrontActivity extends BaseActivity implements View.OnClickListener {

    public static final int DEFAULT_ZERO = 0;

    public TextView tvTitle;
    public TextView tvAbnormal;
    public TextView tvNormal;
    public PreviewView cameraPreview;

    /**
     * 提醒文字
     */
    public TextView tvTips1, tvTips2, tvTips3, tvTips4;
    /**
     * Each tip starts empty, so a label whose slot has no child item is set to an empty string
     * rather than left untouched.
     */
    public String tipText1 = "", tipText2 = "", tipText3 = "", tipText4 = "";
    public CameraXCustomView cameraView;

    /**
     * 对焦提示
     */
    public View viewFocus;


    /**
     * 问题说明按钮
     */
    public View llQuestion;

    public Executor executor;
    public ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    public ImageAnalysis imageAnalysis;
    public ImageCapture imageCapture;
    public OrientationEventListener orientationListener;
    public CameraSelector cameraSelector;
    public CameraInfo cameraInfo;
    public CameraControl cameraControl;
    public CameraFrontActViewModel stateViewModel;
    public SomeDataBean someDataBean;
    public boolean isFront;
    public QuestionPopup questionPopup;

    /**
     * 存放传递过来的检测内容
     */
    public List<ItemChildren> itemChildrenList;

    public int currentPosition = -1;

    public String emptyText = "";

    /**
     * Final, so it is assigned in the constructor. It is bound to the main looper so its messages
     * can touch views.
     */
    public final Handler focusHandler;

    /**
     * Starts true in the constructor and is cleared by handleDelayedStart. Nothing shown sets it
     * back, so that method acts at most once per activity instance.
     */
    public boolean isWaitingStart;


    @Override
    public DataBindingConfig getDataBindingConfig() {
        // The state view model is passed as the field holds it, so it is only non-null here if
        // initViewModel has already run.
        DataBindingConfig dataBindingConfig = new DataBindingConfig(R.layout.act_camera_front_detection, 3, this.stateViewModel);
        // The click proxy has no members and is handed to the binding under its own variable id.
        dataBindingConfig.addBindingParam(2, new CameraFrontActivity.ClickProxy());
        return dataBindingConfig;
    }

    @Override
    public void initViewModel() {
        this.stateViewModel = getActivityScopeViewModel(CameraFrontActViewModel.class);
    }


    @Override
    public void initView() {
        /**
         * 传递过来的检测项
         */
        MainCheckAutoItemBean.Item itemBean = Objects.requireNonNull(getIntent().getParcelableExtra("extra_item"));
        // requireNonNull makes the screen fail immediately if the list or the data bean extra is
        // absent. isFront falls back to true when its extra is missing.
        itemChildrenList = Objects.requireNonNull(getIntent().getParcelableArrayListExtra("extra_children_list"));
        isFront = getIntent().getBooleanExtra("extra_is_front", true);
        someDataBean = Objects.requireNonNull(getIntent().getParcelableExtra("extra_some_data"));
        tvTitle = findViewById(R.id.tv_title);
        tvAbnormal = findViewById(R.id.tv_abnormal);
        tvNormal = findViewById(R.id.tv_normal);
        cameraPreview = findViewById(R.id.camera_preview);
        tvTips1 = findViewById(R.id.tv_tips_1);
        tvTips2 = findViewById(R.id.tv_tips_2);
        tvTips3 = findViewById(R.id.tv_tips_3);
        tvTips4 = findViewById(R.id.tv_tips_4);
        cameraView = findViewById(R.id.cameraView_after);
        viewFocus = findViewById(R.id.iv_focus);
        llQuestion = findViewById(R.id.ll_question);
        // questionPopup is read when the view is clicked, not now. It is built at the end of
        // initView, so it is set before any click can arrive.
        llQuestion.setOnClickListener((View v) -> {
            questionPopup.showPopupWindow(v);
        });
        /**
         * 准备状态
         */
        showLoading();
        if (tvTitle != null) {
            tvTitle.setText(getString(R.string.camera_detection_front));
        }
        // Tips are filled only for a negative type. Otherwise the loading state shown above stays
        // until bindCamera hides it.
        if (someDataBean.getType() < 0) {
            // 数据下标越界时不再设置提示文字
            setTips:
            {
                // The bound is size() - 1, so an empty list runs no iterations and all four labels
                // are set to empty strings.
                for (int index = 0; index <= itemChildrenList.size() - 1; index++) {
                    if (CommUtils.isValidIndex(itemChildrenList, index)) {
                        // Slots rotate: index 0 fills the fourth label and indexes 1 to 3 fill
                        // labels one to three. For three children A, B and C, the labels read B,
                        // C, empty, A. Children past index 3 are ignored.
                        switch (index) {
                            case 0:
                                tipText4 = itemChildrenList.get(index).getItemName();
                                break;
                            case 1:
                                tipText1 = itemChildrenList.get(index).getItemName();
                                break;
                            case 2:
                                tipText2 = itemChildrenList.get(index).getItemName();
                                break;
                            case 3:
                                tipText3 = itemChildrenList.get(index).getItemName();
                                break;
                            default:
                                break;
                        }
                    } else {
                        // Leaving the labelled block skips every setText below, so none of the
                        // views get tip text. hideLoading still runs afterwards.
                        CommUtils.showToast("数据有误，请退出重试！");
                        Log.e(TAG, "数据下标越界了");
                        break setTips;
                    }
                }
                if (isFront) {
                    tvTips1.setText(tipText1);
                    tvTips2.setText(tipText2);
                    tvTips3.setText(tipText3);
                    tvTips4.setText(tipText4);
                } else {
                    tvTips1.setText( tipText1);
                    tvTips2.setText( tipText2);
                    tvTips3.setText( tipText3);
                    tvTips4.setText( tipText4);
                }
            }
            hideLoading();
        }
        // If the permission is not yet held, the request's answer arrives in
        // onRequestPermissionsResult, which is the only other caller of setupCamera shown.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            setupCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 10111);
        }
        if (tvAbnormal != null) {
            tvAbnormal.setOnClickListener(this);
        }
        if (tvNormal != null) {
            tvNormal.setOnClickListener(this);
        }

        // The popup shows the first entry of the bean's question HTML list. It is built last,
        // before the user can tap the question button.
        QuestionPopup.Builder questionBuilder = new QuestionPopup.Builder();
        questionBuilder.html = someDataBean.getQuestionHtml().get(0);
        questionPopup = questionBuilder.build();
    }

    @Override
    public void onClick(View view) {
        // passed is true only for the normal label. A tap on the abnormal label passes false.
        handleDelayedStart(this, view == tvNormal);
    }


    public final void setupImageAnalysis() {
        ImageAnalysis.Builder builder = new ImageAnalysis.Builder();
        // Frames target 1280x720. Keep-only-latest drops queued frames while the analyzer is busy
        // instead of buffering them.
        builder.setTargetResolution(new Size(1280, 720));
        builder.setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST);
        ImageAnalysis analysis = builder.build();
        this.imageAnalysis = analysis;
        // The analyzer is attached only if setupCamera has already set the executor. Built before
        // that, the use case gets no analyzer.
        if (executor != null) {
            analysis.setAnalyzer(executor, FrameAnalyzer.INSTANCE);
        }
    }


    public final void setupImageCapture() {
        ImageCapture.Builder builder = new ImageCapture.Builder();
        // Capture favours image quality over latency, uses a 4:3 frame, and lets the camera decide
        // when to fire the flash.
        builder.setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY);
        builder.setTargetAspectRatio(AspectRatio.RATIO_4_3);
        builder.setFlashMode(ImageCapture.FLASH_MODE_AUTO);
        this.imageCapture = builder.build();
        // 监听方向
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                int rotation = Surface.ROTATION_0;
                // Sensor degrees map to the target rotation: 45–134 gives ROTATION_270, 135–224
                // gives ROTATION_180, 225–314 gives ROTATION_90. Anything else gives ROTATION_0,
                // including 315–359, 0–44 and the -1 the listener reports when orientation is unknown.
                if (orientation >= 45 && orientation < 135) {
                    rotation = Surface.ROTATION_270;
                } else if (orientation >= 135 && orientation < 225) {
                    rotation = Surface.ROTATION_180;
                } else if (orientation >= 225 && orientation < 315) {
                    rotation = Surface.ROTATION_90;
                }
                Objects.requireNonNull(imageCapture).setTargetRotation(rotation);
            }
        };
        orientationListener.enable();
    }


    public final void setupCamera() {
        this.showLoading();
        // The main executor runs the provider listener, and any analyzer attached later, on the UI
        // thread.
        this.executor = ContextCompat.getMainExecutor(this);
        this.cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        cameraProviderFuture.addListener(new CameraProviderListener(this), executor);
        // CameraReadyTask is posted one second later whether or not the provider future has
        // completed by then. new Handler() binds to the calling thread's looper.
        new Handler().postDelayed(new CameraReadyTask(this), 1000);
    }

    public final void bindCamera(ProcessCameraProvider cameraProvider) {
        // Each call builds a fresh Preview that draws into the layout's PreviewView.
        Preview preview = new Preview.Builder().build();
        preview.setSurfaceProvider(cameraPreview.getSurfaceProvider());
        // 前置镜头
        this.cameraSelector = new CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_FRONT).build();
        // The use cases start and stop with this activity's lifecycle. The capture and analysis
        // fields are passed exactly as they are at this moment.
        Camera camera = cameraProvider.bindToLifecycle(this, cameraSelector, imageCapture, imageAnalysis, preview);
        // 相机已绑定，隐藏 setupCamera 显示的加载
        hideLoading();
        // Info and control are kept in fields so later code can query or drive this bound camera.
        cameraInfo = camera.getCameraInfo();
        cameraControl = camera.getCameraControl();
        // If any link in this chain is null, minValue and maxValue stay null. Both are only logged
        // and passed to ZoomTouchListener. Each is read from a separate call to getValue().
        LiveData<ZoomState> liveData = cameraInfo == null ? null : cameraInfo.getZoomState();
        ZoomState minState = liveData == null ? null : liveData.getValue();
        Float minValue = minState == null ? null : minState.getMinZoomRatio();
        ZoomState maxState = liveData == null ? null : liveData.getValue();
        final Float maxValue = maxState == null ? null : maxState.getMaxZoomRatio();
        Log.d(TAG, String.valueOf(minValue));
        Log.d(TAG, String.valueOf(maxValue));

        if (cameraView != null) {
            // The zoom touch listener gets the live zoom state plus the ratio bounds read at bind
            // time. The bounds may be null if no zoom state was available yet.
            cameraView.setmCustomTouchListener(new ZoomTouchListener(liveData, minValue, this, maxValue));
        }
    }

    public CameraFrontActivity() {
        // Messages whose what code differs from the checked one are ignored.
        this.focusHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // 隐藏对焦提示
                if (msg.what == 65537) {
                    viewFocus.setVisibility(View.INVISIBLE);
                }
            }
        };
        // The screen starts waiting, so the first normal or abnormal tap is accepted.
        this.isWaitingStart = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is null if setupImageCapture never ran, for example when the camera
        // permission was refused.
        if (orientationListener != null) {
            orientationListener.disable();
        }
        // Logs the destroy timestamp in milliseconds.
        Log.d(TAG, " 111 time " + System.currentTimeMillis());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, and a denial both leave the
        // camera unset.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            this.setupCamera();
        }
    }

    /**
     * 仅在等待状态下执行一次
     */
    public static final void handleDelayedStart(CameraFrontActivity activity, boolean passed) {
        // The flag is cleared before the callback runs, so only the first call while waiting does
        // anything. Later calls, even from inside onResult, are ignored.
        if (activity.isWaitingStart) {
            activity.isWaitingStart = false;
            // The outcome is reported at once. The follow-up task carrying the same flag is posted
            // to run 800 ms later on the calling thread's looper.
            ResultHelper.onResult(activity, passed);
            (new Handler()).postDelayed(new DelayedStartTask(activity, passed), 800L);
        }

    }

    public final class ClickProxy {
    }
}
