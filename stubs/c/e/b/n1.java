// CameraX stand-in (not served; the camera is a device): the camera control. A zoom ratio within the zoom state's bounds becomes the state's ratio; one outside them is refused.
package c.e.b;

public final class n1 {
    private final r1 info;

    public n1(r1 info) {
        this.info = info;
    }

    public void setZoomRatio(float ratio) {
        h3 zoom = info.zoomState.getValue();
        if (ratio >= zoom.a() && ratio <= zoom.c()) {
            info.zoomState.setValue(new h3(ratio, zoom.a(), zoom.c()));
        }
    }
}
