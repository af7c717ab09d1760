// CameraX stand-in (not served; the camera is a device): image capture. It keeps its capture mode and target rotation.
package c.e.b;

import c.e.b.i3.o1;

public final class i2 extends e3 {

    public static final class e_2 {
        public final o1 a_4 = new o1();
        private int captureMode;

        public void g(int captureMode) {
            this.captureMode = captureMode;
        }

        public i2 e() {
            return new i2(captureMode);
        }
    }

    public final int captureMode;
    public int targetRotation;

    i2(int captureMode) {
        this.captureMode = captureMode;
    }

    public void G(int rotation) {
        targetRotation = rotation;
    }
}
