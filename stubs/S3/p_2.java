// Stand-in: closes a stream, keeping the first error.
package S3;

import java.io.Closeable;

public final class p_2 {
    public static void a(Closeable closeable, Throwable cause) {
        try {
            closeable.close();
        } catch (Throwable e) {
            if (cause != null) cause.addSuppressed(e);
        }
    }
}
