// CameraX stand-in (not served; the camera is a device): a mutable options bundle.
package c.e.b.i3;

import java.util.HashMap;
import java.util.Map;

public final class o1 {
    public final Map<v0.a, Object> options = new HashMap<>();

    public void D(v0.a option, v0.c_2 priority, Object value) {
        options.put(option, value);
    }
}
