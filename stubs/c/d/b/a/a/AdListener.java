// Stand-in for the Mobile Ads listener: only the callback that the app needs.
package c.d.b.a.a;

public abstract class AdListener {
    public abstract void onAdClosed();
}
