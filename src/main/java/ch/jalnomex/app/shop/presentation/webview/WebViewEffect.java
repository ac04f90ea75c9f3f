/*
 * Abstract base type for web view effects, with no members.
 */
package ch.jalnomex.app.shop.presentation.webview;

public abstract class WebViewEffect {
}
