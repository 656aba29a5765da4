package vimeo;

/**
 * Told of a video's links once they are fetched, or of the failure to get them.
 */
public interface LinksListener {
  void onLinks(VideoLinks links);

  void onFailure();
}
