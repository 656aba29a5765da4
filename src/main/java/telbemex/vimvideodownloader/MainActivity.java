/*
 * Main screen that turns a shared Vimeo link or a typed URL into a downloaded file. A shared link
 * is sent to VimeoClient, and showResolutions, given the resulting VideoLinks, fills two parallel
 * lists of resolution names and URLs. Tapping a row runs DownloadTask, which writes the file under
 * VimVideo and then calls openPlayer to show FinalVideoPresent. A typed URL is instead handed to
 * InstaDownloadThread, and a receiver for "insta" broadcasts is registered between onStart and
 * onStop. The static accessors read and write the fields of whichever activity they are given.
 */
package telbemex.vimvideodownloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import b.a.a.m;

import c.d.b.a.a.d_2;
import c.d.b.a.a.i_2;

import com.budiyev.android.circularprogressbar.CircularProgressBar;

import app.helpers.ActivityLinksListener;
import app.helpers.InstaDownloadThread;
import app.helpers.InstaReceiver;
import app.helpers.InterstitialListener;

import vimeo.VideoLinks;
import vimeo.VimeoClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MainActivity extends m {
    public ListView resolutionList;
    public TextView statusText;
    public AppCompatEditText urlInput;
    public TextView downloadStatusText;
    public CircularProgressBar progressBar;
    /**
     * mediaType starts as "video" and changes only through setMediaType; openPlayer opens
     * FinalVideoPresent only while it is "video".
     */
    public String videoPath="",mediaType="video";
    public String intentPath="";

    // share intent action and type
    public String action,shareType;
    /**
     * resolutionNames and resolutionUrls are parallel: index i of one names the link at index i of
     * the other. showResolutions fills them together, and ResolutionAdapter reads them.
     */
    public List<String> resolutionNames = new ArrayList<String>();
    public List<String> resolutionUrls = new ArrayList<String>();
    /**
     * Stays null until loadAd runs at the end of onCreate; openPlayer branches on whether it is
     * null.
     */
    public i_2 interstitialAd = null;

    /**
     * This is registered for action "insta" in onStart and unregistered in onStop.
     */
    public BroadcastReceiver broadcastReceiver = new InstaReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_new);

        Intent intent = getIntent();
        // Any of these extras may be absent and come back as null; only intentPath is checked
        // before use.
        action = intent.getStringExtra("action");
        shareType = intent.getStringExtra("type");
        intentPath = intent.getStringExtra("path");
        urlInput = findViewById(R.id.instagramet);
        statusText = findViewById(R.id.statusinnsta);
        statusText.setVisibility(View.GONE);

        ImageButton downloadButton = findViewById(R.id.instadown);

        // With non-empty input, the VimVideo folder is ensured and InstaDownloadThread is started
        // with this activity and that folder; empty input does nothing.
        downloadButton.setOnClickListener(view -> {
            if (urlInput.getText().toString().length()>0) {
                Log.e("copiedinsta", urlInput.getText().toString());

                File video = new File(Environment.getExternalStorageDirectory(), "VimVideo");

                if (!video.exists()) {
                    video.mkdirs();
                }

                new InstaDownloadThread(this, video).start();
            }
        });
        if (intentPath!=null)
        {
            if (!intentPath.isEmpty())
            {

                Log.e("path", intentPath);

                // A path containing "vimeo" starts a fetch only when it came as a plain-text
                // ACTION_SEND; any other vimeo path shows the info panel instead. Paths without
                // "vimeo" leave both panels as the layout has them.
                if (intentPath.contains("vimeo")) {

                    findViewById(R.id.progressll).setVisibility(View.VISIBLE);
                    if (Intent.ACTION_SEND.equals(action)) {
                        if (shareType != null && "text/plain".equals(shareType)) {
                            // VimeoClient.instance is a shared static created on first use, so
                            // later fetches reuse the same client.
                            if (VimeoClient.instance==null) {
                                VimeoClient.instance = new VimeoClient();
                            }
                            VimeoClient.instance.fetchLinks(intentPath,null, new ActivityLinksListener(this));
                        } else {
                            findViewById(R.id.infoll).setVisibility(View.VISIBLE);
                        }
                    } else {
                        findViewById(R.id.infoll).setVisibility(View.VISIBLE);
                    }


                }
            }
        }

        // loadAd runs on every onCreate, after any link fetch has been started.
        loadAd();


    }
    /**
     * Lists one row per resolution. Rows come from the activity's parallel lists rather than the
     * ArrayAdapter's own items, which is why getCount is overridden.
     */
    private class ResolutionAdapter extends ArrayAdapter<String> {

        public final m context;

        public ResolutionAdapter(m context) {
            super(context, R.layout.listview);
            this.context = context;
        }

        @Override
        public int getCount() {
            return getResolutionNames(MainActivity.this).size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = context.getLayoutInflater();
            // A fresh row is inflated on every call; convertView is not reused.
            View view = inflater.inflate(R.layout.listview, null, true);

            // Initialise the views.
            TextView resolutionView = view.findViewById(R.id.resolution);
            ImageView downloadImageView = view.findViewById(R.id.download);
            // Set the values for this view.
            resolutionView.setText((CharSequence) getResolutionNames(MainActivity.this).get(position));

            // Tapping the icon hides the options panel, shows the progress panel and downloads the
            // URL at the same position, so the two lists must stay aligned.
            downloadImageView.setOnClickListener((view1)-> {

                findViewById(R.id.optionsll).setVisibility(View.GONE);
                findViewById(R.id.downloadingll).setVisibility(View.VISIBLE);
                new DownloadTask(MainActivity.this).execute((String) getResolutionUrls(MainActivity.this).get(position));
            });
            return view;
        }

    }


    /**
     * This returns null on success or cancellation, and an error message otherwise.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        public Context context;
        public PowerManager.WakeLock wakeLock;
        /**
         * Set in doInBackground once the file is created, and read in onPostExecute to open the
         * player.
         */
        public String downloadedPath;

        public DownloadTask(Context context) {
            this.context = context;
        }

        @Override
        public String doInBackground(String... urls) {
            InputStream input = null;
            FileOutputStream output = null;
            HttpURLConnection connection = null;
            try {
                // Only the first URL passed to execute is used.
                URL url = new URL(urls[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // download the file
                input = connection.getInputStream();

                // Find the right file name
                String urlString = urls[0];
                String extension = urlString.substring( urlString.lastIndexOf( "." ) );
                File videoDir = new File(Environment.getExternalStorageDirectory(),"VimVideo");
                if(!videoDir.exists())
                    videoDir.mkdirs();



                // The name is numbered from the entry count: with 3 entries already in the folder,
                // the file is VimVideo4, or the next free number.
                int n=videoDir.listFiles().length+1;
                while (new File(videoDir, "VimVideo"+n+extension).exists()) n++;
                String nameOfFile = "VimVideo"+n;

                // Built from the same folder path as videoDir, so the collision check above
                // applies to this file.
                File videoFile = new File(Environment.getExternalStorageDirectory()+"/VimVideo", nameOfFile + extension);
                String baseDirPath = new File(Environment.getExternalStorageDirectory()+"/VimVideo").getCanonicalPath() + File.separator;
                if (!videoFile.getCanonicalPath().startsWith(baseDirPath)) {
                    return "Invalid file name";
                }
                // createNewFile returns false rather than failing if the file already exists, and
                // the stream opened below truncates it either way.
                videoFile.createNewFile();
                downloadedPath=videoFile.getAbsolutePath();

                output = new FileOutputStream(videoFile);

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                // Reads up to 4096 bytes per pass until end of stream. Cancellation is checked on
                // each pass, so a cancelled task stops within one buffer and returns null.
                while ((count = input.read(data)) != -1) {
                    // stop if the task was cancelled
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    // Percent is computed in long arithmetic: 2048 of 8192 bytes gives 25. An
                    // unknown length of -1, or a length of 0, skips progress updates.
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // Any failure, such as a malformed URL or an unreachable host, becomes the
                // returned text that onPostExecute shows.
                return e.toString();
            } finally {
                // This runs on every exit path, including the early returns for a bad status, a
                // refused name and cancellation.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // take CPU lock to prevent CPU from going off if the user
            // presses the power button during download
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            wakeLock.acquire();
            // progressBar and downloadStatusText are assigned only in showResolutions, which must
            // have run before this task starts.
            progressBar.setProgress(0);
            downloadStatusText.setText("0%");
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // The maximum is set on every update so the values are read as percentages.
            progressBar.setMaximum(100);
            progressBar.setProgress(progress[0]);
            downloadStatusText.setText(progress[0] + "%");
        }

        @Override
        public void onPostExecute(String result) {
            // Released before the result check, so error results also free the lock taken in
            // onPreExecute.
            wakeLock.release();
            if (result != null) {
                downloadStatusText.setText(result);
                return;
            }
            progressBar.setProgress(100);
            downloadStatusText.setText("Completed");
            // openPlayer receives the path of the file that was just written.
            openPlayer(MainActivity.this, downloadedPath);


        }
    }

    /**
     * Swaps the waiting panel for the options panel and rebuilds both lists from the links.
     * Copying into a HashMap means rows follow the hash order of the keys, not the order in links.
     * Names and URLs still line up, because each entry adds to both lists in the same step. It
     * also binds the list, progress bar and status views that DownloadTask uses.
     */
    public static void showResolutions(MainActivity context, VideoLinks links) {
        context.findViewById(R.id.progressll).setVisibility(View.GONE);
        context.findViewById(R.id.optionsll).setVisibility(View.VISIBLE);
        Map linkMap = new HashMap<>();
        linkMap.putAll(links.getLinks());

        Iterator it = linkMap.entrySet().iterator();
        context.resolutionNames.clear();
        context.resolutionUrls.clear();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            final String resolution = pair.getKey().toString();
            final String downloadUrl = pair.getValue().toString();
            context.resolutionNames.add(resolution);
            context.resolutionUrls.add(downloadUrl);
        }
        final ResolutionAdapter resolutionAdapter = context.new ResolutionAdapter(context);
        context.resolutionList = context.findViewById(R.id.lv);
        context.progressBar = context.findViewById(R.id.downprogress);
        context.downloadStatusText = context.findViewById(R.id.downtv);
        context.resolutionList.setAdapter(resolutionAdapter);
    }
    /**
     * Stores the path, then opens FinalVideoPresent for video media when interstitialAd is null or
     * interstitialAd.a() is false. When a() is true, it calls interstitialAd.a.c() instead and
     * starts nothing here.
     */
    public static void openPlayer(MainActivity context, String videoPath) {
        context.videoPath=videoPath;

            if (context.interstitialAd == null) {
                if (getMediaType(context).equals("video")) {
                    context.startActivity(new Intent(context, FinalVideoPresent.class).putExtra("path", context.videoPath));
                }
            } else if (context.interstitialAd.a()) {
                context.interstitialAd.a.c();

            } else {
                if (getMediaType(context).equals("video")) {
                    context.startActivity(new Intent(context, FinalVideoPresent.class).putExtra("path", context.videoPath));
                }
            }



    }

    /**
     * Each call replaces interstitialAd with a new instance for this activity, passes it a string
     * and a freshly built request, and attaches an InterstitialListener for this activity.
     */
    public final void loadAd() {
        interstitialAd = new i_2(this);
        interstitialAd.a("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        d_2 adRequest = new d_2.a_2().a();
        interstitialAd.a.a(adRequest.a);
        interstitialAd.a(new InterstitialListener(this));
    }

    public static TextView getDownloadStatusText(MainActivity context) {
        return context.downloadStatusText;
    }

    public static String getMediaType(MainActivity context) {
        return context.mediaType;
    }

    /**
     * Goes through loadAd, so the field then holds a new instance, and openPlayer checks that one
     * rather than any reference kept to the old one.
     */
    public static void reloadAd(MainActivity context) {
        context.loadAd();
    }

    /**
     * Returns the type it was given, so a caller can set and use it in one expression.
     */
    public static String setMediaType(MainActivity context,String type) {
        context.mediaType=type;
         return type;
    }

    public static String getVideoPath(MainActivity context) {
        return context.videoPath;
    }

    public static CircularProgressBar getProgressBar(MainActivity context) {
        return context.progressBar;
    }

    public static TextView getStatusText(MainActivity context) {
        return context.statusText;
    }

    public static AppCompatEditText getUrlInput(MainActivity context) {
        return context.urlInput;
    }

    public static List getResolutionNames(MainActivity context) {
        return context.resolutionNames;
    }

    public static List getResolutionUrls(MainActivity context) {
        return context.resolutionUrls;
    }

    public static i_2 getInterstitialAd(MainActivity context) {
        return context.interstitialAd;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The download menu item opens the list of saved files; other items fall through to the
        // default handling.
        if (item.getItemId() == R.id.download) {
            startActivity(new Intent(MainActivity.this, DownloadedClass.class));

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering BroadcastReceiver
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("insta"));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen hides the status line and clears the URL box. Unregistering here
        // matches each registration made in onStart.
        statusText.setVisibility(View.GONE);
        urlInput.setText("");
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);

    }
}
