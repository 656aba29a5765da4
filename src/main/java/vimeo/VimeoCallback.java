package vimeo;

import app.helpers.ActivityLinksListener;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okio.BufferedSource;

/**
 * Every callback casts listener to ActivityLinksListener, so passing any other LinksListener
 * throws ClassCastException. The client argument is not stored.
 */
public class VimeoCallback implements Callback {

  public final LinksListener listener;
  public final ErrorHandler errorHandler;

  /**
   * Constructor for a standard Vimeo callback.
   *
   * @param client       The client that issued the request
   * @param listener     Listener to be informed of events
   * @param errorHandler Error handler
   */
  public VimeoCallback(VimeoClient client,
                       LinksListener listener, ErrorHandler errorHandler) {
    this.listener = listener;
    this.errorHandler = errorHandler;
  }

  @Override public void onFailure(Call call, IOException e) {
    ActivityLinksListener linksListener = (ActivityLinksListener) listener;
    linksListener.activity.runOnUiThread(() -> linksListener.onFailure());
  }

  @Override public void onResponse(Call call, Response response) throws IOException {
    int code = response.code();
    // Only 2xx statuses are parsed. Anything else goes to errorHandler and then to onFailure.
    if (code >= 200 && code < 300) {
      ResponseBody body = response.body();
      BufferedSource source = body.source();
      String jsonStr;
      try {
        // Decode with the charset named in the content type, else the default one
        MediaType contentType = body.contentType();
        Charset charset;
        if (contentType != null) {
          // An unknown or malformed charset name leaves the default charset in place.
          charset = contentType.charset(StandardCharsets.UTF_8);
        } else {
          charset = StandardCharsets.UTF_8;
        }
        jsonStr = source.readString(Util.bomAwareCharset(source, charset));
      } finally {
        // The source is closed whether or not decoding succeeds.
        Util.closeQuietly(source);
      }
      // onLinks runs on the calling thread, while both failure paths switch to the activity's UI
      // thread first.
      VideoLinks links = new VideoLinks(jsonStr);
      ((ActivityLinksListener) listener).onLinks(links);
    } else {
      // Pass the error response to the error handler
      errorHandler.handle(response);

      ActivityLinksListener linksListener = (ActivityLinksListener) listener;
      linksListener.activity.runOnUiThread(() -> linksListener.onFailure());
    }
  }
}
