/*
 * Acts as a function object whose b picks one of four results from its e_2 owner. Case 0 reads a
 * stored last view event from H's file, or else from the NDK crash-report copy. It parses that
 * event and hands the file it came from to x1_2.d. Case 1 builds a last_view_event file under c(),
 * case 2 returns a new ve.h_2 with the owner's logger, and any other b returns G's value cast to
 * v_2?.
 */
package ie

import gm.v_2
import gm.w_2
import app.util.nd
import app.util.ve_2
import app.util.x1_2
import app.util.za_2
import vo.n_2
import java.io.File

internal class d_2(
    val c: e_2,
    val b: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (this.b) {
            0 -> {
                val owner = c
                val lastViewEventFile = owner.H
                val logger = owner.a
                var lastViewEvent: v_2? = null
                // falls back to the copy stored next to the NDK crash reports
                val file: File? = if (x1_2.e(lastViewEventFile.value as File, logger)) {
                    lastViewEventFile.value as File
                } else {
                    val ndkFile = File(File(owner.c(), "ndk_crash_reports_v2"), "last_view_event")
                    if (x1_2.e(ndkFile, logger)) ndkFile else null
                }
                if (file != null) {
                    val events = ve.h_2(logger).e(file)
                    // An empty result skips parsing, so lastViewEvent stays null and no file is
                    // handed to x1_2.d below.
                    if (!events.isEmpty()) {
                        val json = String((n_2.J(events) as ce.e_2).a, rp.a_2.a)
                        val telemetry = yd.b_2.TELEMETRY
                        val maintainer = yd.b_2.MAINTAINER
                        // Both parse failures are logged at level 5 to the maintainer and
                        // telemetry targets and leave the result null instead of throwing.
                        try {
                            lastViewEvent = ve_2.c(json).i()
                        } catch (error: w_2) {
                            nd.a(logger, 5, za_2.i(maintainer, telemetry), af.c_2(json, 28), error, 48)
                        } catch (error: IllegalStateException) {
                            nd.a(logger, 5, za_2.i(maintainer, telemetry), ve.f_2(json, 1), error, 48)
                        }
                    }
                }
                if (lastViewEvent != null) {
                    // Repeats the x1_2.e check used when reading, so x1_2.d gets the same file the
                    // event came from, preferring H over the NDK copy.
                    if (x1_2.e(lastViewEventFile.value as File, logger)) {
                        x1_2.d(lastViewEventFile.value as File, logger)
                    } else {
                        val ndkFile = File(File(owner.c(), "ndk_crash_reports_v2"), "last_view_event")
                        if (x1_2.e(ndkFile, logger)) {
                            x1_2.d(ndkFile, logger)
                        }
                    }
                }
                return lastViewEvent
            }
            1 -> return File(c.c(), "last_view_event")
            2 -> {
                val logger = c.a
                return ve.h_2(logger)
            }
            else -> return c.G.value as v_2?
        }
    }
}
