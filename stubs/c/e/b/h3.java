// CameraX stand-in (not served; the camera is a device): the zoom state.
package c.e.b;

public final class h3 {
    private final float zoomRatio;
    private final float minZoomRatio;
    private final float maxZoomRatio;

    public h3(float zoomRatio, float minZoomRatio, float maxZoomRatio) {
        this.zoomRatio = zoomRatio;
        this.minZoomRatio = minZoomRatio;
        this.maxZoomRatio = maxZoomRatio;
    }

    public float getZoomRatio() {
        return zoomRatio;
    }

    public float a() {
        return minZoomRatio;
    }

    public float c() {
        return maxZoomRatio;
    }
}
