// CameraX stand-in (not served; the camera is a device): a bound camera.
package c.e.b;

public interface l1 {
}
