// Stand-in for the Mobile Ads interstitial: no ad service; it has an ad only when a test gives one.
package c.d.b.a.a;

import android.content.Context;

public class i_2 {
    public final Interstitial a = new Interstitial();

    public i_2(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(AdListener listener) {
        a.listener = listener;
    }

    public boolean a() {
        return a.b();
    }

    public static class Interstitial {
        private AdListener listener;
        private boolean loaded;

        public void a(Object request) {
        }

        public boolean b() {
            return loaded;
        }

        /** Shows the ad, which the stand-in closes at once. */
        public void c() {
            if (loaded) {
                loaded = false;
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        }

        /** Only a test's own call gives the stand-in an ad. */
        public void giveAd() {
            loaded = true;
        }
    }
}
