/*
 * Dispatcher implements several callback interfaces in one class, and the kind value picks the
 * behavior for the methods that check it. In a it picks which event-info call to make, in compute
 * it picks a curve, and in apply_2 it either passes the input through or reads transport contexts
 * from an SQLite database. b and k ignore kind: b gives a message a Surface, and k turns window
 * insets into view padding.
 */
package app.core3

import android.database.sqlite.SQLiteDatabase
import android.graphics.SurfaceTexture
import android.util.Base64
import android.view.Surface
import android.view.View
import ch.jalnomex.app.shared.analytics.TrackerSetupConsumer
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import e0.v1_2
import kotlin.math.abs
import n8.l
import n8.n_2
import app.core4.r6_2

public class Dispatcher(val kind: Int) :
    WebViewController,
    s.a_2,
    m2.g_2,
    n8.m_2,
    b6.s_2,
    e0.i1_2,
    ph.g_2,
    fl.f_2 {

    override fun a(eventInfo: l, data: n_2, event: Boolean) {
        // Kinds 15 to 18 each map to one call, and 16 and 17 pass data along. Any other kind calls
        // e() with no argument. The event flag is never read.
        when (kind) {
            18 -> eventInfo.a()
            17 -> eventInfo.f(data)
            16 -> eventInfo.d(data)
            15 -> eventInfo.b(data)
            else -> eventInfo.e()
        }
    }

    override fun b(message: v1_2) {
        // The texture is detached from the GL context straight after it is given the message's
        // width and height. The Surface built on it therefore has the size that message.b asks
        // for.
        val texture = SurfaceTexture(0).apply {
            setDefaultBufferSize(message.b.width, message.b.height)
            detachFromGLContext()
        }
        val surface = Surface(texture)
        // The surface and its texture also go together into TrackerSetupConsumer, so it holds both
        // objects behind the Surface it is given.
        message.a(surface, r6_2.a(), TrackerSetupConsumer(1, surface, texture))
    }

    override fun cancel() {}

    override fun compute(value: Double): Double {
        // Kinds 1 to 4 use the two transfer/inverse pairs from ProcessingError, each with its own
        // parameters. Any other kind, such as 7, returns the value unchanged.
        return when (kind) {
            0 -> {
                // Power curve with a linear segment near zero; the sign of the input is kept
                val a = abs(value)
                // Worked example: for -0.01, a is 0.01, which is below the threshold, so the
                // linear branch gives about 0.000774 and the sign makes it -0.000774. For 0.5 the
                // base is about 0.526, and raised to 2.4 that gives about 0.214.
                val u = if (a >= 0.04045) {
                    Math.pow(0.9478672985781991 * a + 0.05213270142180095, 2.4)
                } else {
                    a * 0.07739938080495357
                }
                Math.copySign(u, value)
            }
            1 -> ProcessingError.firstTransfer(ProcessingError.firstParameters, value)
            2 -> ProcessingError.firstInverseTransfer(ProcessingError.firstParameters, value)
            3 -> ProcessingError.secondTransfer(ProcessingError.secondParameters, value)
            4 -> ProcessingError.secondInverseTransfer(ProcessingError.secondParameters, value)
            else -> value
        }
    }

    public override fun g(container: lc.b_2): Any? {
        return FirebaseInstallationsRegistrar.a(container)
    }

    override fun k(view: View, windowInsets: b6.d2_2): b6.d2_2 {
        // The fields a, b, c and d of the result become the left, top, right and bottom padding.
        // The fixed b6.d2_2.b is returned whatever insets come in.
        val insets = windowInsets.a.g(647)
        view.setPadding(insets.a, insets.b, insets.c, insets.d)
        return b6.d2_2.b
    }

    override fun apply_2(input: Any?): Any? {
        return when (kind) {
            // Kind 6 is a pass-through. Every other kind treats the input as an SQLiteDatabase,
            // and the cast throws if it is not one.
            6 -> input
            else -> {
                val db = input as SQLiteDatabase
                // With distinct and the join on events, the query returns only contexts that have
                // at least one event, and each of them once.
                val sql =
                    "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id"
                // use closes the cursor even though the list is returned from inside the lambda.
                db.rawQuery(sql, arrayOf<String>()).use { cursor ->
                    val backends = ArrayList<Any?>()
                    while (cursor.moveToNext()) {
                        val builder = ih.i_2.a()
                        // The column indexes follow the SELECT order: 1 is backend_name, 2 is
                        // priority and 3 is extras. _id at index 0 is not read.
                        builder.B(cursor.getString(1))
                        builder.d = sh.a_2.b(cursor.getInt(2))
                        // A null extras column stays null. Otherwise it is Base64-decoded with
                        // DEFAULT flags.
                        builder.c = cursor.getString(3)?.let { Base64.decode(it, Base64.DEFAULT) }
                        val transportContext = builder.i()

                        backends.add(transportContext)
                    }
                    return backends
                }
            }
        }
    }
}
