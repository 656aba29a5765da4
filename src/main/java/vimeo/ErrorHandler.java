package vimeo;

import okhttp3.Response;

/**
 * Handles an answer whose status is not 2xx.
 */
public interface ErrorHandler {
  void handle(Response response);
}
