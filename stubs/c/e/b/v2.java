// CameraX stand-in (not served; the camera is a device): the preview. It keeps the surface provider it shows on.
package c.e.b;

public final class v2 extends e3 {

    public interface SurfaceProvider {
    }

    public static final class b_2 {
        public v2 e() {
            return new v2();
        }
    }

    public SurfaceProvider surfaceProvider;

    public void C(SurfaceProvider provider) {
        surfaceProvider = provider;
    }
}
