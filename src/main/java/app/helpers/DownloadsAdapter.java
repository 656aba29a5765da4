/*
 * Lists the VimVideo folder of external storage as one text row per file, and starts
 * FinalVideoPresent with a row's absolute path when that row is tapped. The folder is read once,
 * in the constructor, so a file saved later shows only in a new adapter.
 */
package app.helpers;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.Arrays;

import telbemex.vimvideodownloader.FinalVideoPresent;
import telbemex.vimvideodownloader.R;

/**
 * A row for each file of the VimVideo folder; tapping one opens that video's screen.
 */
public class DownloadsAdapter extends RecyclerView.Adapter<DownloadsAdapter.Holder> {
    private final Activity activity;
    private final File[] files;

    public DownloadsAdapter(Activity activity) {
        this.activity = activity;
        File[] found = new File(Environment.getExternalStorageDirectory(), "VimVideo").listFiles();
        // listFiles gives null when the folder is missing or is not a directory; the empty array
        // then yields zero rows instead of a failure in sort.
        files = found == null ? new File[0] : found;
        // Files sort by comparing their path strings, so VimVideo10.mp4 comes before
        // VimVideo2.mp4.
        Arrays.sort(files);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.download_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        File file = files[position];
        // The inflated row must itself be a TextView, or this cast throws.
        TextView name = (TextView) holder.itemView;
        name.setText(file.getName());
        name.setOnClickListener(view -> activity.startActivity(
                new Intent(activity, FinalVideoPresent.class).putExtra("path", file.getAbsolutePath())));
    }

    @Override
    public int getItemCount() {
        return files.length;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
