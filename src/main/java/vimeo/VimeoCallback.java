package vimeo;

import app.helpers.ActivityLinksListener;

import g.A;
import g.J;
import g.L;
import g.f_2;

import h.g_2;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Every callback casts listener to ActivityLinksListener, so passing any other LinksListener
 * throws ClassCastException. The client argument is not stored.
 */
public class VimeoCallback implements f_2 {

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

  @Override public void a(g.e_2 call, IOException e) {
    ActivityLinksListener linksListener = (ActivityLinksListener) listener;
    linksListener.activity.runOnUiThread(() -> linksListener.onFailure());
  }

  @Override public void a(g.e_2 call, J response) {
    int code = response.c_4;
    // Only 2xx statuses are parsed. Anything else goes to errorHandler and then to onFailure.
    if (code >= 200 && code < 300) {
      L body = response.g_4;
      g_2 source = body.j();
      String jsonStr;
      try {
        // Decode with the charset named in the content type, else the default one
        A contentType = body.d();
        Charset charset;
        if (contentType != null) {
          charset = g.a.e_2.i;
          // An unknown or malformed charset name throws IllegalArgumentException, which leaves the
          // default charset in place.
          try {
            String charsetName = contentType.d;
            if (charsetName != null) {
              charset = Charset.forName(charsetName);
            }
          } catch (IllegalArgumentException ignored) {
          }
        } else {
          charset = g.a.e_2.i;
        }
        jsonStr = source.a(g.a.e_2.a(source, charset));
      } finally {
        // The source is closed whether or not decoding succeeds.
        g.a.e_2.a(source);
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
