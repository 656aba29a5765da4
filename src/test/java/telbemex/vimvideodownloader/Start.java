package telbemex.vimvideodownloader;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import player.PlayerServer;
import vimeo.VimeoClient;

/**
 * The app's start, left out of the test run: hosts the app from Splash as the launcher (or, with
 * -Dlink, a share of that text) opens it, waits the 3.1 s and allows the permission request, then
 * does -Dsteps, split by "|": "type TEXT", "tap TEXT", "menu", "back". The player server stand-in
 * serves -Dvideos, a folder of <id>-<quality>.mp4 files (two made-up ones of id 76979871 if none).
 * Each screen reached is printed with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private Activity top;
    private String shown = "";

    @Test
    public void start() throws Exception {
        File videos = new File(System.getProperty("videos", "-"));
        if (!videos.isDirectory()) {
            videos = Files.createTempDirectory("videos").toFile();
            for (String quality : new String[]{"360p", "720p"}) {
                byte[] data = new byte[quality.length() * 40000];
                new Random().nextBytes(data);
                Files.write(new File(videos, "76979871-" + quality + ".mp4").toPath(), data);
            }
        }
        PlayerServer server = new PlayerServer(videos);
        VimeoClient.host = server.url();
        String link = System.getProperty("link", "");
        Intent intent = link.isEmpty() ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link);
        open(Robolectric.buildActivity(Splash.class, intent));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3100));
        String[] asked = shadowOf(top).getLastRequestedPermission().requestedPermissions;
        System.out.println("Allow: " + String.join(", ", asked));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        top.onRequestPermissionsResult(1, asked, new int[]{0, 0});
        settle();
        for (String step : System.getProperty("steps", "").split("\\|")) {
            if (step.isBlank()) {
                continue;
            }
            String word = step.trim().split(" ")[0], rest = step.trim().substring(word.length()).trim();
            System.out.println("> " + step.trim());
            if (word.equals("type")) {
                find(top.getWindow().getDecorView(), EditText.class, null).setText(rest);
            } else if (word.equals("tap")) {
                View view = find(top.getWindow().getDecorView(), View.class, rest);
                while (!view.isClickable()) {
                    view = find((View) view.getParent(), View.class, "");
                }
                view.performClick();
            } else if (word.equals("menu")) {
                shadowOf(top).clickMenuItem(R.id.download);
            } else if (word.equals("back")) {
                top.onBackPressed();
            }
            settle();
        }
        server.stop();
    }

    /** The first shown view of the type whose text or description is the label ("" any clickable one). */
    private <T extends View> T find(View view, Class<T> type, String label) {
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (view.isShown() && type.isInstance(view) && (label == null || label.equals(String.valueOf(text))
                || label.isEmpty() && view.isClickable())) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Lets the app work for the -Dwait milliseconds (5000), following the screens it opens. */
    private void settle() throws Exception {
        for (long end = System.currentTimeMillis() + Long.getLong("wait", 5000); System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                System.out.println("Sent: " + next + " " + next.getExtras());
            } else if (next != null) {
                stack.get(stack.size() - 1).pause().stop();
                open(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next));
            }
            if (top.isFinishing()) {
                stack.remove(stack.size() - 1).pause().stop().destroy();
                stack.removeIf(controller -> controller.get().isFinishing());
                top = stack.get(stack.size() - 1).restart().resume().get();
                print();
            }
            Thread.sleep(50);
        }
        print();
    }

    private void open(ActivityController<? extends Activity> controller) {
        stack.add(controller);
        top = controller.setup().get();
        print();
    }

    private void print() {
        List<String> texts = new ArrayList<>();
        collect(top.getWindow().getDecorView(), texts);
        String screen = top.getClass().getSimpleName() + ": " + String.join(" | ", texts)
                + (ShadowToast.getTextOfLatestToast() == null ? "" : " | toast: " + ShadowToast.getTextOfLatestToast());
        if (!screen.equals(shown)) {
            System.out.println("== " + screen);
            shown = screen;
        }
    }

    private void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof EditText) {
            texts.add("[" + ((EditText) view).getHint() + "]");
        } else if (view instanceof VideoView) {
            texts.add("playing " + shadowOf((VideoView) view).getVideoPath());
        } else if (view.getContentDescription() != null) {
            texts.add("(" + view.getContentDescription() + ")");
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
