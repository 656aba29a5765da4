// Stand-in for a font context wrapper: no font is set, so the context is given back.
package d.a.a.a;

import android.content.Context;

public class h_2 {
    public static Context a(Context base) {
        return base;
    }
}
