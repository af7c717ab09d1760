// CameraX stand-in (not served; the camera is a device): the camera provider. Its future completes at once; binding returns a camera that records the lens and the use cases.
package c.e.c;

import android.content.Context;

import androidx.camera.lifecycle.LifecycleCamera;
import androidx.lifecycle.LifecycleOwner;

import c.e.b.e3;
import c.e.b.i3.m2.l.e_2;
import c.e.b.l1;
import c.e.b.s1;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;

public final class f_2 {
    public final List<LifecycleCamera> boundCameras = new ArrayList<>();

    public static ListenableFuture<f_2> b(Context context) {
        e_2<f_2> future = new e_2<>();
        future.complete(new f_2());
        return future;
    }

    public l1 a(LifecycleOwner owner, s1 selector, e3... useCases) {
        LifecycleCamera camera = new LifecycleCamera(selector, useCases);
        boundCameras.add(camera);
        return camera;
    }
}
