// CameraX stand-in (not served; the camera is a device): the image analysis options.
package c.e.b.i3;

public final class a1 {
    public static final v0.a x = new v0.a();
}
