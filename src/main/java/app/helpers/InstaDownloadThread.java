package app.helpers;

import android.content.Intent;

import b.o.a.b_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Response;
import okhttp3.ResponseBody;

import telbemex.vimvideodownloader.MainActivity;

import vimeo.VideoLinks;
import vimeo.VimeoClient;

/**
 * Downloads the highest resolution of the video linked in MainActivity's field into the folder it
 * is handed, reporting through the local broadcast "insta".
 */
public class InstaDownloadThread extends Thread {
    public static final String PROGRESS = "progress", PATH = "path", ERROR = "error";

    private final MainActivity activity;
    private final File folder;

    public InstaDownloadThread(MainActivity activity, File folder) {
        this.activity = activity;
        this.folder = folder;
    }

    @Override
    public void run() {
        Intent report = new Intent("insta");
        try {
            String url = highestResolution(MainActivity.getUrlInput(activity).getText().toString());
            report.putExtra(PATH, save(url));
        } catch (Exception e) {
            report.putExtra(ERROR, e.getMessage());
        }
        b_2.a(activity).a(report);
    }

    private String highestResolution(String link) throws IOException {
        String json;
        try (Response response = VimeoClient.configCall(link).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            json = response.body().string();
        }
        String best = null;
        int bestHeight = -1;
        for (Map.Entry<String, String> entry : new VideoLinks(json).getLinks().entrySet()) {
            String digits = entry.getKey().replaceAll("\\D", "");
            int height = digits.isEmpty() ? 0 : Integer.parseInt(digits);
            if (height > bestHeight) {
                bestHeight = height;
                best = entry.getValue();
            }
        }
        if (best == null) {
            throw new IOException("No files");
        }
        return best;
    }

    /** Saves the file as VimVideoN plus the URL's extension, N counting the folder's entries. */
    private String save(String url) throws IOException {
        File file = new File(folder, "VimVideo" + (folder.listFiles().length + 1) + url.substring(url.lastIndexOf(".")));
        try (Response response = VimeoClient.fileCall(url).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            ResponseBody body = response.body();
            long length = body.contentLength();
            try (InputStream input = body.byteStream(); OutputStream output = new FileOutputStream(file)) {
                byte[] data = new byte[4096];
                long total = 0;
                int shown = -1;
                int count;
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                    total += count;
                    int percent = length > 0 ? (int) (total * 100 / length) : 0;
                    if (percent != shown) {
                        shown = percent;
                        b_2.a(activity).a(new Intent("insta").putExtra(PROGRESS, percent));
                    }
                }
            }
        }
        return file.getAbsolutePath();
    }
}
