package ch.jalnomex.app.shop.presentation.webview;

/**
 * Marker for events raised by the web view.
 */
public interface WebViewEvent {
}
