/*
 * Turns each "insta" report from InstaDownloadThread into MainActivity's status text. The final
 * report, which carries the path, instead marks the media as video and hands the path to
 * openPlayer.
 */
package app.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import telbemex.vimvideodownloader.MainActivity;
import telbemex.vimvideodownloader.R;

/**
 * Shows InstaDownloadThread's progress and failure in the status text, and opens the saved video.
 */
public class InstaReceiver extends BroadcastReceiver {
    private final MainActivity activity;

    public InstaReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TextView status = MainActivity.getStatusText(activity);
        status.setVisibility(View.VISIBLE);
        // A report carries only one of the three extras. Path and error are checked first, so a
        // report with none of them shows 0 per cent.
        if (intent.hasExtra(InstaDownloadThread.PATH)) {
            MainActivity.setMediaType(activity, "video");
            MainActivity.openPlayer(activity, intent.getStringExtra(InstaDownloadThread.PATH));
        } else if (intent.hasExtra(InstaDownloadThread.ERROR)) {
            status.setText(activity.getString(R.string.failed, intent.getStringExtra(InstaDownloadThread.ERROR)));
        } else {
            status.setText(activity.getString(R.string.progress, intent.getIntExtra(InstaDownloadThread.PROGRESS, 0)));
        }
    }
}
