// Stand-in for Okio's BufferedSource under its minified name: hands on to okio.
package h;

import java.io.Closeable;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;

import okio.BufferedSource;

public class g_2 implements Closeable {
    public final BufferedSource source;

    public g_2(BufferedSource source) {
        this.source = source;
    }

    /** Reads the rest of the source as a string. */
    public String a(Charset charset) {
        try {
            return source.readString(charset);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override public void close() throws IOException {
        source.close();
    }
}
