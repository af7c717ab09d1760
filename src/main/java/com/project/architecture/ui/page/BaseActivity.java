/*
 * Base screen that fixes the start-up order. onCreate first points CommUtils at this context, then
 * lets the subclass create its ViewModels, then sets the layout named by the subclass's
 * DataBindingConfig, and last lets the subclass wire its views. It also hands out activity-scoped
 * ViewModels and a centered loading spinner that is added on first use.
 */
package com.project.architecture.ui.page;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.project.architecture.ui.binding.config.DataBindingConfig;
import com.toolkit.util.common.CommUtils;

/**
 * 页面基类：创建 ViewModel，加载布局，再初始化页面
 */
public abstract class BaseActivity extends FragmentActivity {

    protected final String TAG = getClass().getSimpleName();

    /**
     * 加载中提示，第一次 showLoading 时加到页面上
     */
    public ProgressBar loadingView;

    public abstract DataBindingConfig getDataBindingConfig();

    public abstract void initViewModel();

    public abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before any subclass hook, so showToast already has a context when they run.
        CommUtils.init(this);
        initViewModel();
        // initView runs after this call, so lookups by view id can reach the layout's views.
        setContentView(getDataBindingConfig().getLayout());
        initView();
    }

    public <T extends ViewModel> T getActivityScopeViewModel(Class<T> modelClass) {
        // A provider scoped to this activity returns the same instance for the same class on every
        // call and across configuration changes.
        return new ViewModelProvider(this).get(modelClass);
    }

    public void showLoading() {
        // The spinner is created and laid over the content only once; later calls just make it
        // visible again.
        if (loadingView == null) {
            loadingView = new ProgressBar(this);
            addContentView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        // Before the first showLoading there is no spinner, so hiding does nothing.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
