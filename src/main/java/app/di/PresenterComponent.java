/*
 * Implements the listed injector and component interfaces while holding the AppComponent,
 * ServiceContainer and ScreenRegistry it was created with; it declares no methods of its own.
 */
package app.di;

import ch.jalnomex.app.shop.presentation.webview.WebViewEvent;

public final class PresenterComponent implements ch.jalnomex.app.checkout.presentation.CheckoutComponent, app.zendavia.ProcessingError, app.coroutine2.CoroutineInjector, app.orders.OrdersInjector, app.favorites.FavoritesInjector, app.history.HistoryInjector,
        app.product.ProductInjector, app.search.SearchInjector, app.offline.OfflineInjector, ch.jalnomex.app.shop.presentation.webview.WebViewIntent, WebViewEvent, app.delivery.DeliveryInjector, no.b_2, ro.a_2 {
    public final AppComponent host;
    public final ServiceContainer services;
    public final ScreenRegistry screens;

    /**
     * The three references are stored as given, so this component shares those objects with
     * whoever created it.
     */
    public PresenterComponent(AppComponent host, ServiceContainer services, ScreenRegistry screens) {
        this.host = host;
        this.services = services;
        this.screens = screens;
    }
}
