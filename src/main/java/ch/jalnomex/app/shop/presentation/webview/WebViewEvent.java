package ch.jalnomex.app.shop.presentation.webview;

import app.webbridge.NavigationInfo;
import app.webbridge.SettingsPage;
import ch.jalnomex.app.shared.appcontract.VisualSearchConfiguration;

/**
 * Marker for events raised by the web view; the cases are those WebViewModel emits and its screen
 * handles.
 */
public interface WebViewEvent {

    /** The page asked to go back. */
    WebViewEvent NavigateBack = new WebViewEvent() {
        @Override
        public String toString() {
            return "NavigateBack";
        }
    };

    /** A page started loading. */
    WebViewEvent PageStarted = new WebViewEvent() {
        @Override
        public String toString() {
            return "PageStarted";
        }
    };

    /** The page reached [url] while loading. */
    final class WebViewProgress implements WebViewEvent {
        public final String url;

        public WebViewProgress(String url) {
            this.url = url;
        }
    }

    /** A path of the shop to open in a web view over this one. */
    final class OpenPath implements WebViewEvent {
        public final String path;

        public OpenPath(String path) {
            this.path = path;
        }
    }

    /** A native screen the page asked for (openSettings). */
    final class OpenView implements WebViewEvent {
        public final SettingsPage view;

        public OpenView(SettingsPage view) {
            this.view = view;
        }
    }

    /** The page asked for the visual search. */
    final class VisualSearch implements WebViewEvent {
        public final VisualSearchConfiguration configuration;

        public VisualSearch(VisualSearchConfiguration configuration) {
            this.configuration = configuration;
        }
    }

    /** A URL to open outside the app. */
    final class OpenExternalTab implements WebViewEvent {
        public final String url;

        public OpenExternalTab(String url) {
            this.url = url;
        }
    }

    /** The page asked for the checkout. */
    final class OpenCheckoutModal implements WebViewEvent {
        public final NavigationInfo navigationInfo;

        public OpenCheckoutModal(NavigationInfo navigationInfo) {
            this.navigationInfo = navigationInfo;
        }
    }
}
