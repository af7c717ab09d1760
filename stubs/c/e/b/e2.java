// CameraX stand-in (not served; the camera is a device): image analysis. It keeps its analyzer and executor; no device hands it frames.
package c.e.b;

import c.e.b.i3.o1;

import java.util.concurrent.Executor;

public final class e2 extends e3 {

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    public static final class ImageProxy {
        public boolean closed;

        public void close() {
            closed = true;
        }
    }

    public static final class c_2 {
        public final o1 a = new o1();

        public e2 e() {
            return new e2();
        }
    }

    public Executor executor;
    public Analyzer analyzer;

    public void B(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }
}
