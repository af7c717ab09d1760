// CameraX stand-in (not served; the camera is a device): a future that runs each listener on its executor once it completes.
package c.e.b.i3.m2.l;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public class e_2<V> extends CompletableFuture<V> implements ListenableFuture<V> {

    @Override
    public void addListener(Runnable listener, Executor executor) {
        whenComplete((value, error) -> executor.execute(listener));
    }

    public void a(Runnable listener, Executor executor) {
        addListener(listener, executor);
    }
}
