// CameraX stand-in (not served; the camera is a device): the image capture options.
package c.e.b.i3;

public final class b1 {
    public static final v0.a x = new v0.a();
    public static final v0.a y = new v0.a();
}
