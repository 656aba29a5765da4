// Stand-in for OkHttp's Call under its minified name: hands on to the okhttp jar.
package g;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class e_2 {
    private final Call call;

    public e_2(Call call) {
        this.call = call;
    }

    /** Enqueues the call. */
    public void a(f_2 callback) {
        call.enqueue(new Callback() {
            @Override public void onFailure(Call c, IOException e) {
                callback.a(e_2.this, e);
            }

            @Override public void onResponse(Call c, Response response) throws IOException {
                callback.a(e_2.this, new J(response));
            }
        });
    }
}
