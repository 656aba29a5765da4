package app.helpers;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import telbemex.vimvideodownloader.MainActivity;

import vimeo.VideoLinks;
import vimeo.VimeoClient;

/**
 * Downloads the highest resolution of the video linked in MainActivity's field into the folder it
 * is handed, reporting its progress, the saved file's path or the failure through the local
 * broadcast "insta".
 */
public class InstaDownloadThread extends Thread {
    public static final String PROGRESS = "progress", PATH = "path", ERROR = "error";

    private final MainActivity activity;
    private final File folder;
    /** Read here, on the UI thread that starts the download, not from the worker thread. */
    private final String link;

    public InstaDownloadThread(MainActivity activity, File folder) {
        this.activity = activity;
        this.folder = folder;
        this.link = MainActivity.getUrlInput(activity).getText().toString();
    }

    @Override
    public void run() {
        Intent report = new Intent("insta");
        try {
            Map<String, String> links = new VideoLinks(fetch(VimeoClient.configCall(link)).body().string()).getLinks();
            String url = links.get(Collections.max(links.keySet(),
                    Comparator.comparingInt(quality -> Integer.parseInt("0" + quality.replaceAll("\\D", "")))));
            report.putExtra(PATH, save(url));
        } catch (Exception e) {
            report.putExtra(ERROR, String.valueOf(e.getMessage()));
        }
        LocalBroadcastManager.getInstance(activity).sendBroadcast(report);
    }

    private static Response fetch(Call call) throws IOException {
        Response response = call.execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("HTTP " + response.code());
        }
        return response;
    }

    /** Saves the file as VimVideoN plus the URL's extension, N the first free one past the folder's entry count. */
    private String save(String url) throws IOException {
        String extension = url.substring(url.lastIndexOf("."));
        int n = folder.listFiles().length + 1;
        while (new File(folder, "VimVideo" + n + extension).exists()) n++;
        File file = new File(folder, "VimVideo" + n + extension);
        try (Response response = fetch(VimeoClient.fileCall(url));
             InputStream input = response.body().byteStream(); OutputStream output = new FileOutputStream(file)) {
            long length = response.body().contentLength(), total = 0;
            int shown = -1, count;
            byte[] data = new byte[4096];
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
                total += count;
                int percent = length > 0 ? (int) (total * 100 / length) : 0;
                if (percent != shown) {
                    shown = percent;
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("insta").putExtra(PROGRESS, percent));
                }
            }
        }
        return file.getAbsolutePath();
    }
}
