/*
 * Connects to the telemetry service through the platform services base class, passing 270 and the
 * given settings and callbacks to the base class. It returns the values the base class asks for:
 * the start action, the interface descriptor, a fixed integer from i, feature list mi.c_2.b and a
 * Bundle built from the options. n turns a raw IBinder into a TelemetryServiceProxy; the options
 * are stored only for p.
 */
package telemetry.client;

import app.client.k;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import sk.n_2;

import zh.l;

public final class TelemetryServiceConnection extends com.google.android.gms.common.internal.a_2 {
    public final k options;

    public TelemetryServiceConnection(Context context, Looper looper, n_2 clientSettings, k options, l connectionCallbacks, l connectionFailedListener) {
        super(context, looper, 270, clientSettings, connectionCallbacks, connectionFailedListener, 0);
        this.options = options;
    }

    @Override
    public final String s() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final IInterface n(IBinder binder) {
        // A null binder yields null instead of a proxy.
        if (binder == null) {
            return null;
        }
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        // A local interface that is already a TelemetryServiceProxy is reused. Any other result,
        // including null, gets a new proxy around the binder with the same descriptor that r
        // returns.
        if (!(localInterface instanceof TelemetryServiceProxy)) {
            return new TelemetryServiceProxy(binder, "com.google.android.gms.common.internal.service.IClientTelemetryService", 0);
        }
        return (TelemetryServiceProxy) localInterface;
    }

    @Override
    public final int i() {
        return 203400000;
    }

    @Override
    public final xh.c_2[] o() {
        return mi.c_2.b;
    }

    @Override
    public final Bundle p() {
        k options = this.options;
        Bundle bundle = new Bundle();
        String apiName = options.b;
        // The api entry is added only when options.b is non-null, so the returned bundle can be
        // empty.
        if (apiName != null) {
            bundle.putString("api", apiName);
        }
        return bundle;
    }

    @Override
    public final String r() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final boolean t() {
        return true;
    }
}
