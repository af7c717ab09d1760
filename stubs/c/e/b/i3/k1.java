// CameraX stand-in (not served; the camera is a device): the filter on a lens facing (0 front, 1 back).
package c.e.b.i3;

import c.e.b.q1;

public final class k1 implements q1 {
    public final int lensFacing;

    public k1(int lensFacing) {
        this.lensFacing = lensFacing;
    }
}
