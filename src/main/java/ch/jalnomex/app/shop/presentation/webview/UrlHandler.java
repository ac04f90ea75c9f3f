/*
 * Contract for handling a list together with a one-argument function.
 */
package ch.jalnomex.app.shop.presentation.webview;

import java.util.List;

public interface UrlHandler {
    void handleUrls(List list, kotlin.jvm.functions.Function1 functionReferenceAdapter);
}
