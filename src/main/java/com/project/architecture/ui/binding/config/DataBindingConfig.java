/*
 * Holds a page's layout resource id and a map from binding-variable id to the object bound to that
 * variable, starting with the state ViewModel. Only the layout is read back here.
 */
package com.project.architecture.ui.binding.config;

import android.util.SparseArray;

import androidx.lifecycle.ViewModel;

/**
 * 页面的布局和绑定参数（变量 id -> 对象）
 */
public class DataBindingConfig {

    private final int layout;
    private final SparseArray<Object> bindingParams = new SparseArray<>();

    public DataBindingConfig(int layout, int vmVariableId, ViewModel stateViewModel) {
        this.layout = layout;
        bindingParams.put(vmVariableId, stateViewModel);
    }

    public int getLayout() {
        return layout;
    }

    public void addBindingParam(int variableId, Object object) {
        // SparseArray.put replaces any earlier value under the same id, so adding a param under
        // vmVariableId replaces the ViewModel.
        bindingParams.put(variableId, object);
    }
}
