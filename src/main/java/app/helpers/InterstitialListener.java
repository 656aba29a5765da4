package app.helpers;

import android.content.Intent;

import c.d.b.a.a.AdListener;

import telbemex.vimvideodownloader.FinalVideoPresent;
import telbemex.vimvideodownloader.MainActivity;

/**
 * When MainActivity's ad closes, loads a new one and opens the saved video, as openPlayer does
 * when there is no ad.
 */
public class InterstitialListener extends AdListener {
    private final MainActivity activity;

    public InterstitialListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        MainActivity.reloadAd(activity);
        if (MainActivity.getMediaType(activity).equals("video")) {
            activity.startActivity(new Intent(activity, FinalVideoPresent.class).putExtra("path", MainActivity.getVideoPath(activity)));
        }
    }
}
