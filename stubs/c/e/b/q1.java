// CameraX stand-in (not served; the camera is a device): a camera filter.
package c.e.b;

public interface q1 {
}
