package vimeo;

import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Fetches a video's player config, which lists its files by quality.
 */
public class VimeoClient {

  public static VimeoClient instance;
  /** The player server; tests and the start point it at the server stand-in. */
  public static String host = "https://player.vimeo.com";

  private static final Pattern VIDEO_ID = Pattern.compile("vimeo\\.com/(?:[^\\s?#]*/)?(\\d+)");
  private static final OkHttpClient http = new OkHttpClient();

  private final ErrorHandler errorHandler =
      response -> Log.e("VimeoClient", "Player config answered HTTP " + response.code());

  /** The id of the first Vimeo link in the text, or null. */
  public static String videoId(String text) {
    Matcher matcher = VIDEO_ID.matcher(text);
    return matcher.find() ? matcher.group(1) : null;
  }

  /** A call for the player config of the video that the text links to. */
  public static Call configCall(String text) {
    return http.newCall(new Request.Builder().url(host + "/video/" + videoId(text) + "/config").build());
  }

  public static Call fileCall(String url) {
    return http.newCall(new Request.Builder().url(url).build());
  }

  public void fetchLinks(String link, ErrorHandler handler, LinksListener listener) {
    configCall(link).enqueue(new VimeoCallback(this, listener, handler == null ? errorHandler : handler));
  }
}
