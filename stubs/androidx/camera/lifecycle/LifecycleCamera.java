// CameraX stand-in (not served; the camera is a device): a camera bound to a lifecycle. g records the lens and the non-null use cases, and gives the control.
package androidx.camera.lifecycle;

import c.e.b.e3;
import c.e.b.i3.k1;
import c.e.b.l1;
import c.e.b.n1;
import c.e.b.q1;
import c.e.b.r1;
import c.e.b.s1;

import java.util.ArrayList;
import java.util.List;

public final class LifecycleCamera implements l1 {

    public static final class UseCaseAdapter {
        public int lensFacing = -1;
        public final List<e3> useCases = new ArrayList<>();
        private final n1 control;

        UseCaseAdapter(n1 control) {
            this.control = control;
        }

        public n1 p() {
            return control;
        }
    }

    private final r1 info = new r1();
    public final UseCaseAdapter g = new UseCaseAdapter(new n1(info));

    public LifecycleCamera(s1 selector, e3... useCases) {
        for (q1 filter : selector.filters) {
            if (filter instanceof k1) {
                g.lensFacing = ((k1) filter).lensFacing;
            }
        }
        for (e3 useCase : useCases) {
            if (useCase != null) {
                g.useCases.add(useCase);
            }
        }
    }

    public r1 e() {
        return info;
    }
}
