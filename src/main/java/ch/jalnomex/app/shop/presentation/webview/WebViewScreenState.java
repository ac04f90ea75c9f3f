/*
 * Abstract base type for web view screen state, with no members.
 */
package ch.jalnomex.app.shop.presentation.webview;

public abstract class WebViewScreenState {
}
