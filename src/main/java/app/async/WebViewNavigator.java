/*
 * Callbacks for turning URIs into navigation actions, loading URLs, reporting per-URL loading
 * state and dismissing.
 */
package app.async;

import java.net.URI;

import app.navigation.NavigationAction;

public interface WebViewNavigator {
    NavigationAction resolveUri(URI uri);

    NavigationAction resolveExternalUri(URI uri);

    void loadUrl(String url);

    void onDismiss();

    void setLoading(String url, boolean loading);
}
