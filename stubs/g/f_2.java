// Stand-in for OkHttp's Callback under its minified name.
package g;

import java.io.IOException;

public interface f_2 {
    void a(e_2 call, IOException e);

    void a(e_2 call, J response) throws IOException;
}
