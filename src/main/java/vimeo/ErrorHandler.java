package vimeo;

import g.J;

/**
 * Handles an answer whose status is not 2xx.
 */
public interface ErrorHandler {
  void handle(J response);
}
