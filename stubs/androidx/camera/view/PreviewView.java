// CameraX stand-in (not served; the camera is a device): the preview view. It is its own surface provider; no frames reach it.
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import c.e.b.v2;

public final class PreviewView extends FrameLayout implements v2.SurfaceProvider {

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public v2.SurfaceProvider getSurfaceProvider() {
        return this;
    }
}
