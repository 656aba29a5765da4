/*
 * Shows a finished download: it takes the file path from the "path" extra, shows a thumbnail of
 * the video and asks the media scanner to index the file. From here, Play opens PlayVideo with the
 * same path, Share sends the file to another app, and Back returns to a fresh MainActivity.
 * videoPath is set once in onCreate and read by both button handlers.
 */
package telbemex.vimvideodownloader;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import b.a.a.m;
import b.r.O;

import d.a.a.a.h_2;

import java.io.File;

public class FinalVideoPresent extends m {
public String videoPath="";
    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        if (i()!=null)
        {
            i().d();
        }

        setContentView(R.layout.finalvideo);
        findViewById(R.id.frame).setVisibility(View.GONE);
        findViewById(R.id.ll).setVisibility(View.GONE);
        videoPath=getIntent().getStringExtra("path");
        findViewById(R.id.frame).setVisibility(View.VISIBLE);
        findViewById(R.id.ll).setVisibility(View.VISIBLE);
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath,
                MediaStore.Images.Thumbnails.MINI_KIND);
        ((ImageView) findViewById(R.id.iv)).setImageBitmap(bitmap);
        // The extension follows the last dot: "/x/VimVideo3.mp4" gives "mp4", so the type is
        // "video/mp4". A path without a dot gives the whole path.
        String extension = videoPath.substring( videoPath.lastIndexOf( "." ) + 1 );
        String type = "video/" + extension;

        // The scan registers the file with the system media store so other apps can find it;
        // passing a null callback means no completion is awaited.
        MediaScannerConnection.scanFile( getApplicationContext(), new String[]{videoPath}, new String[]{type}, null);

    }
    public void Play(View view) {
        O.d(this);
        startActivity(new Intent(this, PlayVideo.class).putExtra("path", videoPath));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Finishing here removes this screen, so leaving the player does not come back to it.
        finish();
    }
    public void Share(View view) {
        O.d(this);
        File file = new File(videoPath);
        // The URI uses the file scheme, and the wildcard type lets any receiving app offer to
        // accept it.
        Uri uri= Uri.fromFile(file);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("*/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(shareIntent);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(h_2.a(newBase));


    }

    @Override
    public void onBackPressed() {


        // The three flags clear the existing task and start MainActivity as its new root, so Back
        // from there does not return to earlier screens.
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }
}
