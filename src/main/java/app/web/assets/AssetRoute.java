/*
 * Validates the path on construction: it must start and end with '/', or an
 * IllegalArgumentException is thrown. A single "/" passes both checks. The host field is always
 * set to the same constant.
 */
package app.web.assets;

import app.async.ImageSearchRoutes;

public final class AssetRoute {
  public final String host;
  public final String path;
  public final ImageSearchRoutes resolver;

  public AssetRoute(String path, ImageSearchRoutes resolver) {
    // An empty path fails this first check and gets the start-slash message.
    if (!path.isEmpty() && path.charAt(0) == '/') {
      if (!path.endsWith("/")) {
        throw new IllegalArgumentException("Path should end with a slash '/'");
      } else {
        this.host = "appassets.androidplatform.net";
        this.path = path;
        this.resolver = resolver;
      }
    } else {
      throw new IllegalArgumentException("Path should start with a slash '/'.");
    }
  }
}
