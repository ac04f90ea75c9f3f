/*
 * Marker type for intents sent to the web view.
 */
package ch.jalnomex.app.shop.presentation.webview;

public interface WebViewIntent {
}
