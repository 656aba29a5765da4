/*
 * Shows the Downloads screen for the VimVideo folder on external storage, creating the folder
 * first if it is absent. If the folder cannot be listed, the list is hidden and the empty-state
 * view is shown; otherwise a vertical list is filled by DownloadsAdapter.
 */
package telbemex.vimvideodownloader;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.DownloadsAdapter;

import b.a.a.m;

import java.io.File;

public class DownloadedClass extends m {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.downloads);
        File VimVideo=new File(Environment.getExternalStorageDirectory()+"/VimVideo");
        try {
            if (!VimVideo.exists())
            {
                VimVideo.mkdirs();
            }

        } catch (Exception ignored) {

        }
        RecyclerView recyclerView=findViewById(R.id.rv);
        // listFiles returns null when the path is not a readable directory, for example if mkdirs
        // failed. An empty folder gives an empty array and takes the else branch.
        File[] allfiles = VimVideo.listFiles();
        if (allfiles ==null)
        {
            recyclerView.setVisibility(View.GONE);
            findViewById(R.id.nothing).setVisibility(View.VISIBLE);
        }
        else
        {
            recyclerView.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
            recyclerView.setAdapter(new DownloadsAdapter(DownloadedClass.this));

        }
    }
}
