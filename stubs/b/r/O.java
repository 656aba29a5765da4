// Stand-in for a library call whose library the code does not name: does nothing.
package b.r;

import android.content.Context;

public class O {
    public static void d(Context context) {
    }
}
