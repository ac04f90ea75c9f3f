/*
 * An abstract holder of static constants: a zero flag, two Uri values parsed from fixed strings,
 * and a map.
 */
package app.web.assets;

import android.net.Uri;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class WebViewAssets {
  public static final int defaultFlags = 0;

  private static final Uri DEFAULT_ASSETS_ORIGIN = Uri.parse("*");
  private static final Uri FILE_URI_MARKER = Uri.parse("");
  /**
   * A WeakHashMap lets an entry be dropped once its key has no strong reference elsewhere.
   */
  private static final Map WEB_STORAGE_ORIGINS = new WeakHashMap();
}
