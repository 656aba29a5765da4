// Stand-in for the Mobile Ads initialisation: there is no ad service to start.
package c.d.b.a.e.a;

import android.content.Context;

public class BZ {
    private static final BZ instance = new BZ();

    public static BZ a() {
        return instance;
    }

    public void a(Context context, String appId, Object settings, Object listener) {
    }
}
