/*
 * Drives the app end to end under Robolectric against a local PlayerServer that serves a temp
 * folder of files named id-quality.mp4. Network work runs on background threads, so the tests poll
 * with waitFor, which also drains the main looper so that posted UI work and local broadcasts take
 * effect. Activities are never really launched: each started intent is read from the application's
 * shadow queue, and some tests build the target activity from that intent themselves.
 */
package telbemex.vimvideodownloader;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import player.PlayerServer;
import vimeo.VimeoClient;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private PlayerServer server;
    private File videos;

    @Before
    public void serve() throws Exception {
        videos = Files.createTempDirectory("videos").toFile();
        // The 360p file is 3000 zero bytes and the 720p file is 9000 bytes of text, so assertSaved
        // can tell which quality was written.
        Files.write(new File(videos, "7-360p.mp4").toPath(), new byte[3000]);
        Files.write(new File(videos, "7-720p.mp4").toPath(), "720p video".repeat(900).getBytes());
        server = new PlayerServer(videos);
        // The host is a static field, so it is set again before each test to the server that test
        // starts.
        VimeoClient.host = server.url();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Polls up to 500 times with 20 ms sleeps, about 10 seconds, and idles the main looper between
     * checks. The condition is tested before the first sleep, and the test fails if it never
     * holds.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        boolean met = false;
        for (int i = 0; i < 500 && !(met = condition.getAsBoolean()); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(met);
    }

    private static boolean shown(android.app.Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Each call removes the next started intent from the queue, or gives null when there is none,
     * so some tests call it only to discard what was started.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Intent waitStarted() throws InterruptedException {
        // A one-slot array lets the lambda hand back the intent it took off the queue.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = started()) != null);
        return next[0];
    }

    /**
     * The extras mirror what Splash forwards to MainActivity, as the first test checks.
     */
    private static ActivityController<MainActivity> main(String action, String type, String path) {
        return Robolectric.buildActivity(MainActivity.class, new Intent()
                .putExtra("action", action).putExtra("type", type).putExtra("path", path)).setup();
    }

    private static MainActivity shared(String path) throws InterruptedException {
        MainActivity activity = main(Intent.ACTION_SEND, "text/plain", path).get();
        // Returns once both served qualities are listed or once any toast appears, so a failed
        // fetch also ends the wait.
        waitFor(() -> ((ListView) activity.findViewById(R.id.lv)).getCount() == 2
                || ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    private static void tapDownload(MainActivity activity, String quality) {
        ListView list = activity.findViewById(R.id.lv);
        // The row index assumes that the list's rows follow the order of resolutionNames.
        int row = activity.resolutionNames.indexOf(quality);
        list.getAdapter().getView(row, null, list).findViewById(R.id.download).performClick();
    }

    /** Checks that FinalVideoPresent opens VimVideoN.mp4, holding the server's file of that quality. */
    private void assertSaved(Intent next, int n, String quality) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "VimVideo/VimVideo" + n + ".mp4");
        assertEquals(FinalVideoPresent.class.getName(), next.getComponent().getClassName());
        assertEquals(file.getPath(), next.getStringExtra("path"));
        assertArrayEquals(Files.readAllBytes(new File(videos, "7-" + quality + ".mp4").toPath()), Files.readAllBytes(file.toPath()));
    }

    private static ViewGroup downloadRows(Intent open) {
        // Each call builds a fresh DownloadedClass, so the folder is read again. Child 0 of the
        // RecyclerView is the container that holds the rows.
        return (ViewGroup) ((ViewGroup) Robolectric.buildActivity(DownloadedClass.class, open).setup().get().findViewById(R.id.rv)).getChildAt(0);
    }

    @Test
    public void splashAsksForPermissionsThenOpensMainActivity() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://vimeo.com/7");
        Splash splash = Robolectric.buildActivity(Splash.class, share).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
        // At 3000 ms the delayed check has not yet fired; after 100 ms more, it has requested
        // permissions with code 1.
        assertNull(shadowOf(splash).getLastRequestedPermission());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, shadowOf(splash).getLastRequestedPermission().requestCode);
        // Drops whatever was started before the grant, so the next intent read is the one the
        // grant starts.
        started();
        // Zero is PERMISSION_GRANTED for both permissions, and the share's action, type and text
        // then reach MainActivity as extras.
        splash.onRequestPermissionsResult(1, new String[2], new int[]{0, 0});
        Intent next = started();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND, next.getStringExtra("action"));
        assertEquals("text/plain", next.getStringExtra("type"));
        assertEquals("https://vimeo.com/7", next.getStringExtra("path"));

        Splash refused = Robolectric.buildActivity(Splash.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        refused.interstitial.a.giveAd();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertFalse("the ad was shown", refused.interstitial.a.b());
        assertEquals(1, shadowOf(refused).getLastRequestedPermission().requestCode);
        // Minus one is PERMISSION_DENIED, and a refused Splash finishes.
        refused.onRequestPermissionsResult(1, new String[2], new int[]{-1, -1});
        assertTrue(refused.isFinishing());
    }

    @Test
    public void sharedLinkListsResolutionsAndDownloadsOne() throws Exception {
        // The link sits inside other text and under a channel path; the download must still find
        // video 7.
        MainActivity activity = shared("watch https://vimeo.com/channels/staffpicks/7 now");
        assertFalse(shown(activity, R.id.progressll));
        assertTrue(activity.resolutionNames.containsAll(java.util.List.of("360p", "720p")));
        tapDownload(activity, "720p");
        assertFalse(shown(activity, R.id.optionsll));
        assertTrue(shown(activity, R.id.downloadingll));
        // In an empty folder, the first download is named VimVideo1.
        assertSaved(waitStarted(), 1, "720p");
        assertEquals("Completed", ((TextView) activity.findViewById(R.id.downtv)).getText().toString());

        activity.interstitialAd.a.giveAd();
        // With VimVideo1 and VimVideo3 present, the expected name is VimVideo4: the number starts
        // past the two entries and skips the taken 3.
        Files.write(new File(Environment.getExternalStorageDirectory(), "VimVideo/VimVideo3.mp4").toPath(), new byte[1]);
        tapDownload(activity, "360p");
        assertSaved(waitStarted(), 4, "360p");
        assertFalse("a new ad was loaded", activity.interstitialAd.a());

        // With its file gone, the server answers 404, which must show in the download text without
        // opening any screen.
        new File(videos, "7-360p.mp4").delete();
        tapDownload(activity, "360p");
        waitFor(() -> ((TextView) activity.findViewById(R.id.downtv)).getText().toString().contains("404"));
        assertNull(started());
    }

    @Test
    public void sharedLinkCheckDecidesBetweenFetchAndInfo() throws Exception {
        // Video 9 has no files on the server, so fetching its links fails and a toast appears.
        MainActivity missing = shared("https://vimeo.com/9");
        assertEquals(missing.getString(R.string.links_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(shown(missing, R.id.progressll));
        // An HTML share or a VIEW action shows the info layout instead of fetching; a link that is
        // not from Vimeo shows neither.
        assertTrue(shown(main(Intent.ACTION_SEND, "text/html", "https://vimeo.com/7").get(), R.id.infoll));
        assertTrue(shown(main(Intent.ACTION_VIEW, "text/plain", "https://vimeo.com/7").get(), R.id.infoll));
        MainActivity other = main(Intent.ACTION_SEND, "text/plain", "https://example.com/7").get();
        assertFalse(shown(other, R.id.progressll));
        assertFalse(shown(other, R.id.infoll));
    }

    @Test
    public void savedVideoPlaysSharesAndGoesBack() {
        String path = "/sdcard/VimVideo/VimVideo1.mp4";
        FinalVideoPresent screen = Robolectric.buildActivity(FinalVideoPresent.class, new Intent().putExtra("path", path)).setup().get();
        ViewGroup buttons = screen.findViewById(R.id.ll);
        // Child 1 of the button row shares the file as a file URI, and child 0 opens PlayVideo
        // with the same path.
        buttons.getChildAt(1).performClick();
        Intent share = started();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(new File(path)), share.getParcelableExtra(Intent.EXTRA_STREAM));
        buttons.getChildAt(0).performClick();
        Intent play = started();
        assertEquals(PlayVideo.class.getName(), play.getComponent().getClassName());
        assertEquals(path, play.getStringExtra("path"));
        screen.onBackPressed();
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());

        PlayVideo player = Robolectric.buildActivity(PlayVideo.class, play).setup().get();
        assertEquals(path, shadowOf((VideoView) player.findViewById(R.id.videoview)).getVideoPath());
    }

    @Test
    public void typedLinkDownloadsTheHighestResolution() throws Exception {
        ActivityController<MainActivity> controller = main(null, null, null);
        MainActivity activity = controller.get();
        View button = activity.findViewById(R.id.instadown);
        // An empty input must start nothing and leave the status hidden, even 200 ms after the
        // tap.
        button.performClick();
        Thread.sleep(200);
        shadowOf(getMainLooper()).idle();
        assertNull(started());
        assertEquals(View.GONE, activity.statusText.getVisibility());

        activity.urlInput.setText("https://vimeo.com/9");
        button.performClick();
        // The failed config fetch reaches the status as the message of InstaDownloadThread's
        // IOException.
        waitFor(() -> activity.statusText.getText().toString().contains("HTTP 404"));

        // A player URL also matches the video id pattern, and the highest quality, 720p, is the
        // one saved.
        activity.urlInput.setText("https://player.vimeo.com/video/7");
        button.performClick();
        assertSaved(waitStarted(), 1, "720p");
        // The final path report opens the player without touching the status, so the last progress
        // text, 100 per cent, stays.
        assertEquals(activity.getString(R.string.progress, 100), activity.statusText.getText().toString());

        // Stopping the activity clears the input and hides the status.
        controller.pause().stop();
        assertEquals("", activity.urlInput.getText().toString());
        assertEquals(View.GONE, activity.statusText.getVisibility());
    }

    @Test
    public void downloadsListsTheSavedVideos() throws Exception {
        MainActivity activity = main(null, null, null).get();
        shadowOf(activity).clickMenuItem(R.id.download);
        Intent open = started();
        // The list starts empty, and the folder exists after the menu opens it.
        assertEquals(0, downloadRows(open).getChildCount());
        File folder = new File(Environment.getExternalStorageDirectory(), "VimVideo");
        assertTrue(folder.isDirectory());

        Files.write(new File(folder, "VimVideo2.mp4").toPath(), new byte[1]);
        activity.urlInput.setText("https://vimeo.com/7");
        activity.findViewById(R.id.instadown).performClick();
        // One file already in the folder makes the number start at 2, which is taken, so the
        // download becomes VimVideo3.
        assertSaved(waitStarted(), 3, "720p");

        ViewGroup rows = downloadRows(open);
        assertEquals(2, rows.getChildCount());
        // Rows sort by path, so VimVideo3.mp4 is the second row after VimVideo2.mp4.
        assertEquals("VimVideo3.mp4", ((TextView) rows.getChildAt(1)).getText().toString());
        rows.getChildAt(1).performClick();
        assertEquals(new File(folder, "VimVideo3.mp4").getPath(), started().getStringExtra("path"));
    }
}
