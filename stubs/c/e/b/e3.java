// CameraX stand-in (not served; the camera is a device): the use case base.
package c.e.b;

public abstract class e3 {
}
