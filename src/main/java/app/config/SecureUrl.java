package app.config;

import android.net.Uri;

import kotlin.collections.CollectionsKt;

/**
 * A URL that is prefixed with {@code https://} unless it already has an http or https scheme.
 */
public final class SecureUrl implements Settings2 {
    public final String url;

    public SecureUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        this.url = scheme != null && CollectionsKt.listOf(new String[]{"https", "http"}).contains(scheme) ? url : ("https://"+url);
    }
}
