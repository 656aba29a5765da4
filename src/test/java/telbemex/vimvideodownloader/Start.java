/*
 * Runs the app under Robolectric as a scripted session driven by system properties: a folder of
 * videos, an optional shared link, steps separated by "|" and a settle time. It starts Splash,
 * grants the permissions it asks for, then performs each step and lets the app settle, printing
 * the visible texts of the top screen whenever they change. A list of activity controllers stands
 * in for the back stack, so opened screens stop, finished ones are destroyed and the one below
 * resumes.
 */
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import player.PlayerServer;
import vimeo.VimeoClient;

/** The app's start, left out of the test run: README.md tells its options. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private Activity top;
    private String shown = "";

    @Test
    public void start() throws Exception {
        // Without -Dvideos the default "-" normally names no folder, so a temp folder with two
        // videos of one id is made.
        File videos = new File(System.getProperty("videos", "-"));
        if (!videos.isDirectory()) {
            videos = Files.createTempDirectory("videos").toFile();
            Files.write(new File(videos, "76979871-360p.mp4").toPath(), new byte[200000]);
            Files.write(new File(videos, "76979871-720p.mp4").toPath(), new byte[500000]);
        }
        PlayerServer server = new PlayerServer(videos);
        VimeoClient.host = server.url();
        String link = System.getProperty("link", "");
        open(Robolectric.buildActivity(Splash.class, link.isEmpty() ? new Intent(Intent.ACTION_MAIN)
                : new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link)));
        // 3100 ms lets Splash's delayed permission request fire, as in AppTest.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3100));
        String[] asked = shadowOf(top).getLastRequestedPermission().requestedPermissions;
        System.out.println("Allow: " + String.join(", ", asked));
        // Drops anything started so far, so settle follows only what the grant starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Both results are 0, which is PERMISSION_GRANTED; two entries match the two permissions
        // Splash requests.
        top.onRequestPermissionsResult(1, asked, new int[]{0, 0});
        settle();
        for (String step : System.getProperty("steps", "").split("\\|")) {
            if (step.isBlank()) {
                continue;
            }
            // "tap Download now" gives the word "tap" and the rest "Download now"; the rest is the
            // typed text or the label.
            String word = step.trim().split(" ")[0], rest = step.trim().substring(word.length()).trim();
            System.out.println("> " + step.trim());
            if (word.equals("type")) {
                find(top.getWindow().getDecorView(), EditText.class, null).setText(rest);
            } else if (word.equals("tap")) {
                // A label often sits on a view that is not clickable. Searching from its parent
                // with an empty label returns the parent itself, or else its first shown clickable
                // descendant, and the search climbs until something clickable is found.
                View view = find(top.getWindow().getDecorView(), View.class, rest);
                while (!view.isClickable()) {
                    view = find((View) view.getParent(), View.class, "");
                }
                view.performClick();
            } else if (word.equals("menu")) {
                // Any menu step clicks the download item, whatever follows the word.
                shadowOf(top).clickMenuItem(R.id.download);
            } else if (word.equals("back")) {
                top.onBackPressed();
            }
            settle();
        }
        server.stop();
    }

    // The first shown view of the type whose text or description is the label ("": any clickable one).
    private <T extends View> T find(View view, Class<T> type, String label) {
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (view.isShown() && type.isInstance(view) && (label == null || label.equals(String.valueOf(text))
                || label.isEmpty() && view.isClickable())) {
            return type.cast(view);
        }
        T found = null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), type, label);
        }
        return found;
    }

    // Lets the app work for -Dwait ms (5000), following the screens that it opens and closes.
    private void settle() throws Exception {
        for (long end = System.currentTimeMillis() + Long.getLong("wait", 5000); System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // An intent with no component, such as a share, is only printed, since there is no
            // activity class to build.
            if (next != null && next.getComponent() == null) {
                System.out.println("Sent: " + next + " " + next.getExtras());
            } else if (next != null) {
                // The current top is stopped before the new screen opens, as on a device.
                stack.get(stack.size() - 1).pause().stop();
                open(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next));
            }
            if (top.isFinishing()) {
                // Finishing controllers beneath are dropped too, such as a Splash that finished
                // after starting MainActivity, and the one left on top is restarted.
                stack.remove(stack.size() - 1).pause().stop().destroy();
                stack.removeIf(controller -> controller.get().isFinishing());
                top = stack.get(stack.size() - 1).restart().resume().get();
            }
            print();
            Thread.sleep(50);
        }
    }

    private void open(ActivityController<? extends Activity> controller) {
        stack.add(controller);
        top = controller.setup().get();
        print();
    }

    private void print() {
        List<String> texts = new ArrayList<>();
        collect(top.getWindow().getDecorView(), texts);
        // The latest toast is kept in the screen text, so a new toast counts as a change and is
        // printed.
        texts.add(ShadowToast.getTextOfLatestToast() == null ? "" : "toast: " + ShadowToast.getTextOfLatestToast());
        String screen = top.getClass().getSimpleName() + ": " + String.join(" | ", texts);
        if (!screen.equals(shown)) {
            System.out.println("== " + screen);
            shown = screen;
        }
    }

    private void collect(View view, List<String> texts) {
        if (view.isShown() && view instanceof VideoView) {
            texts.add("playing " + shadowOf((VideoView) view).getVideoPath());
        } else if (view.isShown() && (view instanceof TextView || view.getContentDescription() != null)) {
            CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
            // An empty TextView shows its hint in brackets, such as "[Paste link]".
            texts.add(text.length() > 0 ? text.toString() : "[" + ((TextView) view).getHint() + "]");
        }
        // Children are visited only while their parent is shown.
        for (int i = 0; view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
