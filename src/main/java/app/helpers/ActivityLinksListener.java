package app.helpers;

import android.view.View;
import android.widget.Toast;

import telbemex.vimvideodownloader.MainActivity;
import telbemex.vimvideodownloader.R;

import vimeo.LinksListener;
import vimeo.VideoLinks;

/**
 * Shows the fetched links in MainActivity, or tells the user that they could not be had.
 */
public class ActivityLinksListener implements LinksListener {
    public final MainActivity activity;

    public ActivityLinksListener(MainActivity activity) {
        this.activity = activity;
    }

    /** Called on OkHttp's thread: the list is filled on the UI thread. */
    @Override
    public void onLinks(VideoLinks links) {
        activity.runOnUiThread(() -> MainActivity.showResolutions(activity, links));
    }

    @Override
    public void onFailure() {
        activity.findViewById(R.id.progressll).setVisibility(View.GONE);
        Toast.makeText(activity, R.string.links_failed, Toast.LENGTH_LONG).show();
    }
}
