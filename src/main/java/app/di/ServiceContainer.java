/*
 * Holds the host component, the settings object and sixteen so.c_2 provider fields, each built in
 * the constructor from a ServiceProvider that differs only in its integer argument; buildConfig
 * makes an AppConfig from host.androidModule.a.
 */
package app.di;

import app.config.AppConfig;

public final class ServiceContainer implements oo.a_2, oo.e_2, ro.a_2 {
    public final ServiceContainer self = this;
    public final AppComponent host;
    public final pi.v_2 settings;
    public final so.c_2 sessionProvider;
    public final so.c_2 authProvider;
    public final so.c_2 cacheProvider;
    public final so.c_2 networkProvider;
    public final so.c_2 storageProvider;
    public final so.c_2 analyticsProvider;
    public final so.c_2 webViewProvider;
    public final so.c_2 shopProvider;
    public final so.c_2 checkoutProvider;
    public final so.c_2 notificationProvider;
    public final so.c_2 loggingProvider;
    public final so.c_2 configProvider;
    public final so.c_2 orderProvider;
    public final so.c_2 productProvider;
    public final so.c_2 searchProvider;
    public final so.c_2 userProvider;

    public ServiceContainer(AppComponent host, pi.v_2 optionalModules) {
        this.host = host;
        this.settings = optionalModules;
        // The integer arguments cover 0 to 15, each used once, in a different order from the
        // fields, for example authProvider gets 4 and networkProvider 2. Each ServiceProvider
        // receives this while the constructor is still running, so fields assigned after it are
        // still null at that moment.
        this.sessionProvider = so.a_2.a(new ServiceProvider(host, this, 0));
        this.authProvider = so.a_2.a(new ServiceProvider(host, this, 4));
        this.cacheProvider = so.a_2.a(new ServiceProvider(host, this, 3));
        this.networkProvider = so.a_2.a(new ServiceProvider(host, this, 2));
        this.storageProvider = so.a_2.a(new ServiceProvider(host, this, 5));
        this.analyticsProvider = so.a_2.a(new ServiceProvider(host, this, 1));
        this.webViewProvider = so.a_2.a(new ServiceProvider(host, this, 7));
        this.shopProvider = so.a_2.a(new ServiceProvider(host, this, 8));
        this.checkoutProvider = so.a_2.a(new ServiceProvider(host, this, 9));
        this.notificationProvider = so.a_2.a(new ServiceProvider(host, this, 11));
        this.loggingProvider = so.a_2.a(new ServiceProvider(host, this, 10));
        this.configProvider = so.a_2.a(new ServiceProvider(host, this, 6));
        this.orderProvider = so.a_2.a(new ServiceProvider(host, this, 12));
        this.productProvider = so.a_2.a(new ServiceProvider(host, this, 13));
        this.searchProvider = so.a_2.a(new ServiceProvider(host, this, 14));
        this.userProvider = so.a_2.a(new ServiceProvider(host, this, 15));
    }

    public final AppConfig buildConfig() {
        // Builds a new AppConfig on every call instead of caching one.
        return new AppConfig(this.host.androidModule.a);
    }
}
