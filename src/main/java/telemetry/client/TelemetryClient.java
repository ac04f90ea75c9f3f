/*
 * Defines one shared API descriptor named ClientTelemetry.API, built once in the static block from
 * a w_2 and an rm.a_2, and a client on top of f_2. sendTelemetry puts the data in a zl.c_2 inside
 * a bk.f_2 builder, sets feature list mi.c_2.a and flag c to false, and returns b(2, ...).
 */
package telemetry.client;

import app.client.j_2;

import app.wallet.w_2;

import android.content.Context;

import e2.k;

import yh.e_2;
import yh.f_2;

import zi.q_2;

public final class TelemetryClient extends f_2 {
    public static final k API;

    static {
        rm.a_2 clientKey = new rm.a_2(26);
        w_2 clientBuilder = new w_2(1);
        API = new k("ClientTelemetry.API", clientBuilder, clientKey);
    }

    public TelemetryClient(Context context, k api, yh.b_2 apiOptions, e_2 settings) {
        super(context, api, apiOptions, settings);
    }

    public final q_2 sendTelemetry(j_2 telemetryData) {
        bk.f_2 builder = bk.f_2.b();
        builder.e = new xh.c_2[]{mi.c_2.a};
        builder.c = false;
        builder.d = new zl.c_2(12, telemetryData);
        return b(2, builder.a());
    }
}
