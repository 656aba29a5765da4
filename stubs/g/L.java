// Stand-in for OkHttp's ResponseBody under its minified name.
package g;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import h.g_2;

public class L {
    private final ResponseBody body;

    public L(ResponseBody body) {
        this.body = body;
    }

    public g_2 j() {
        return new g_2(body.source());
    }

    /** The content type, or null. */
    public A d() {
        MediaType type = body.contentType();
        return type == null ? null : new A(type);
    }
}
