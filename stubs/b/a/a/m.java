// Stand-in for AppCompat's activity under its minified name: a plain Activity.
package b.a.a;

import android.app.ActionBar;
import android.app.Activity;

public class m extends Activity {
    /** The action bar, or null when the theme has none. */
    public Bar i() {
        ActionBar bar = getActionBar();
        return bar == null ? null : new Bar(bar);
    }

    public static class Bar {
        private final ActionBar bar;

        Bar(ActionBar bar) {
            this.bar = bar;
        }

        public void d() {
            bar.hide();
        }
    }
}
