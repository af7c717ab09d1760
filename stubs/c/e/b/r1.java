// CameraX stand-in (not served; the camera is a device): the camera info: camera state and zoom state. With no device the camera state gets no value.
package c.e.b;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public final class r1 {
    private final MutableLiveData<Object> cameraState = new MutableLiveData<>();
    final MutableLiveData<h3> zoomState = new MutableLiveData<>(new h3(1f, 1f, 4f));

    public LiveData<Object> a() {
        return cameraState;
    }

    public LiveData<h3> h() {
        return zoomState;
    }
}
