// Stand-in for OkHttp's Response under its minified name: the code and the body.
package g;

import okhttp3.Response;

public class J {
    public final int c_4;
    public final L g_4;

    public J(Response response) {
        c_4 = response.code();
        g_4 = response.body() == null ? null : new L(response.body());
    }
}
