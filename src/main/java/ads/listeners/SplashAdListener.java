package ads.listeners;

import androidx.core.app.ActivityCompat;

import c.d.b.a.a.AdListener;

import telbemex.vimvideodownloader.Splash;

/**
 * When the splash ad closes, asks for the storage permissions as the delayed check does.
 */
public class SplashAdListener extends AdListener {
    private final Splash splash;

    public SplashAdListener(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void onAdClosed() {
        ActivityCompat.requestPermissions(splash, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
    }
}
