/*
 * Thin binder proxy that passes binder, descriptor and flags unchanged to mi.a_2;
 * TelemetryServiceConnection.n creates it.
 */
package telemetry.client;

import android.os.IBinder;

public final class TelemetryServiceProxy extends mi.a_2 {
    public TelemetryServiceProxy(IBinder binder, String descriptor, int flags) {
        super(binder, descriptor, flags);
    }
}
