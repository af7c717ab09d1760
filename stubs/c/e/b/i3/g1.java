// CameraX stand-in (not served; the camera is a device): the image output options.
package c.e.b.i3;

public final class g1 {
    public static final v0.a i = new v0.a();
}
