/*
 * Plays the video whose file path arrives in the "path" extra, starting playback as soon as the
 * screen is created. A MediaController anchored to the VideoView supplies the on-screen playback
 * controls.
 */
package telbemex.vimvideodownloader;

import android.content.Context;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import b.a.a.m;

import d.a.a.a.h_2;

public class PlayVideo extends m {
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(h_2.a(newBase));

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (i()!=null)
        {
            i().d();
        }
        setContentView(R.layout.playvideo);
        VideoView videoView= findViewById(R.id.videoview);
        MediaController mediaController=new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(getIntent().getStringExtra("path"));
        // requestFocus gives the view input focus so its controller can respond to keys.
        videoView.requestFocus();
        videoView.start();
    }
}
