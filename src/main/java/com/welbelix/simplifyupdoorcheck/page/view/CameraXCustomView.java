/*
 * Frame layout that forwards every touch it receives to one optional listener, and claims the
 * event whether or not a listener is set. setmCustomTouchListener registers the listener; a later
 * call replaces the earlier one, and passing null stops the forwarding.
 */
package com.welbelix.simplifyupdoorcheck.page.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 相机预览的容器，把每个触摸事件交给 mCustomTouchListener
 */
public class CameraXCustomView extends FrameLayout {

    public interface CustomTouchListener {
        void onTouch(MotionEvent event);
    }

    private CustomTouchListener mCustomTouchListener;

    public CameraXCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmCustomTouchListener(CustomTouchListener listener) {
        mCustomTouchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCustomTouchListener != null) {
            mCustomTouchListener.onTouch(event);
        }
        // Returning true even with no listener keeps the gesture's later events, such as moves and
        // a second finger going down, coming to this view.
        return true;
    }
}
