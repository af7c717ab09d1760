// CameraX stand-in (not served; the camera is a device): the camera selector, a set of filters.
package c.e.b;

import java.util.LinkedHashSet;

public final class s1 {
    public final LinkedHashSet<q1> filters;

    public s1(LinkedHashSet<q1> filters) {
        this.filters = filters;
    }
}
