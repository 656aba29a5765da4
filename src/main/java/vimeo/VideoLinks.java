/*
 * Reads request.files.progressive from a player config JSON into a map from quality to URL; when a
 * quality repeats, its last URL wins.
 */
package vimeo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The progressive files of a video's player config, by quality ("360p", "720p", ...).
 */
public class VideoLinks {

  private final Map<String, String> links = new HashMap<>();

  public VideoLinks(String json) {
    try {
      JSONArray files = new JSONObject(json).getJSONObject("request").getJSONObject("files")
          .getJSONArray("progressive");
      for (int i = 0; i < files.length(); i++) {
        JSONObject file = files.getJSONObject(i);
        links.put(file.getString("quality"), file.getString("url"));
      }
    } catch (JSONException e) {
      // A missing key, a wrong type and malformed JSON all surface as this exception, which
      // InstaDownloadThread catches as a failed download.
      throw new IllegalArgumentException("Not a player config", e);
    }
  }

  /** Quality to URL. */
  public Map<String, String> getLinks() {
    return links;
  }
}
