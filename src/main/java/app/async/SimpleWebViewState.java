/*
 * Concrete WebViewOption that passes type, title and description unchanged to its parent.
 */
package app.async;

public final class SimpleWebViewState extends WebViewOption {
    public SimpleWebViewState(int type, String title, String description) {
        super(type, title, description);
    }
}
