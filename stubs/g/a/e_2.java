// Stand-in for OkHttp's internal Util under its minified name: hands on to okhttp3.internal.Util.
package g.a;

import java.io.Closeable;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.internal.Util;

import h.g_2;

public class e_2 {
    public static final Charset i = StandardCharsets.UTF_8;

    /** The charset that the source's byte order mark names, else the given one. */
    public static Charset a(g_2 source, Charset charset) {
        try {
            return Util.bomAwareCharset(source.source, charset);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void a(Closeable closeable) {
        Util.closeQuietly(closeable);
    }
}
