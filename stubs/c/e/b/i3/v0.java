// CameraX stand-in (not served; the camera is a device): a config: its options and their priorities.
package c.e.b.i3;

public interface v0 {

    final class a {
    }

    enum c_2 {
        OPTIONAL
    }
}
