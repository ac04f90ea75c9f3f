/*
 * Holds the AppComponent and ServiceContainer and builds the enabled-screen map:
 * buildEnabledScreens puts class-name keys into builder.a, each mapped to Boolean.TRUE, and wraps
 * the finished read-only map in an so.b_2 on every call.
 */
package app.di;

import java.util.Collections;
import java.util.Map;

import app.activity.ActivityInjector;

public final class ScreenRegistry implements ActivityInjector, no.a_2, no.g_2, oo.g_2, ro.a_2 {
    public final ScreenRegistry self = this;
    public final AppComponent host;
    public final ServiceContainer services;

    public ScreenRegistry(AppComponent host, ServiceContainer services) {
        this.host = host;
        this.services = services;
    }

    public final so.b_2 buildEnabledScreens() {
        // The 24 passed here matches the number of distinct keys put below, counting the fully
        // qualified ones; adding or removing a key changes that count.
        kd.g_2 builder = new kd.g_2(24);
        builder.a.put("tc.c", Boolean.TRUE);
        builder.a.put("ch.jalnomex.app.checkout.presentation.b0", Boolean.TRUE);
        builder.a.put("ja.o", Boolean.TRUE);
        builder.a.put("vc.b", Boolean.TRUE);
        builder.a.put("oa.m", Boolean.TRUE);
        builder.a.put("rc.f", Boolean.TRUE);
        builder.a.put("ua.k", Boolean.TRUE);
        builder.a.put("xa.h", Boolean.TRUE);
        builder.a.put("ya.c", Boolean.TRUE);
        builder.a.put("za.f", Boolean.TRUE);
        builder.a.put("ed.e", Boolean.TRUE);
        builder.a.put("qc.m", Boolean.TRUE);
        builder.a.put("ch.jalnomex.app.shared.analytics.x", Boolean.TRUE);
        // Reads the screen key classes; the values are not used.
        int coroutineKeyId = app.coroutine2.CoroutineScreenKey.id;
        builder.a.put("cb.o", Boolean.TRUE);
        builder.a.put("db.d", Boolean.TRUE);
        builder.a.put("eb.f", Boolean.TRUE);
        int historyKeyId = app.history.HistoryScreenKey.id;
        builder.a.put("hb.j", Boolean.TRUE);
        int favoritesKeyId = app.favorites.FavoritesScreenKey.id;
        builder.a.put("fb.j", Boolean.TRUE);
        builder.a.put("pc.j0", Boolean.TRUE);
        builder.a.put("ch.jalnomex.app.shop.presentation.webview.r", Boolean.TRUE);
        builder.a.put("sc.f", Boolean.TRUE);
        builder.a.put("xc.c", Boolean.TRUE);
        builder.a.put("sc.u", Boolean.TRUE);
        builder.a.put("ch.jalnomex.app.shop.presentation.webview.WebViewModel", Boolean.TRUE);
        // With 24 keys put above the map is never empty here, so the result is an unmodifiable
        // view of builder.a; the shared EMPTY_MAP is returned only when no key is put.
        Map enabled = builder.a.isEmpty() ? Collections.EMPTY_MAP : Collections.unmodifiableMap(builder.a);
        return new so.b_2(enabled);
    }
}
