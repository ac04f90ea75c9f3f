/*
 * Runs a suspending block and reports its I/O failures through d6_2.b with the file attached. It
 * also parses a browser-event JSON object into a zg.a3_2 record. runFileOperation returns the
 * block's result unchanged and intercepts only IOException. parseBrowserEvent passes the nested
 * session and configuration objects to f6.b and y5_2.c, and accepts only format version 2.
 */
package app.core4

import gm.JsonObject
import gm.JsonParseException
import app.core4.d6_2
import app.core4.f6
import app.core4.y5_2
import java.io.File
import java.io.IOException

object FileEventUtils {
    @JvmStatic
    suspend fun <T : Any?> runFileOperation(file: File, block: suspend () -> T): T {
        return try {
            block()
        } catch (exception: IOException) {
            // An IOException that is already an l6.c_2 is rethrown as is instead of going to
            // d6_2.b.
            if (exception is l6.c_2) {
                throw exception
            } else {
                // The file state is probed, but every branch builds the same exception.
                throw if (file.exists()) {
                    if (file.isFile) {
                        if (file.canRead()) {
                            if (file.canWrite()) d6_2.b(file, exception) else d6_2.b(file, exception)
                        } else {
                            if (file.canWrite()) d6_2.b(file, exception) else d6_2.b(file, exception)
                        }
                    } else {
                        if (file.canRead()) {
                            if (file.canWrite()) d6_2.b(file, exception) else d6_2.b(file, exception)
                        } else {
                            if (file.canWrite()) d6_2.b(file, exception) else d6_2.b(file, exception)
                        }
                    }
                } else {
                    // A file that does not exist goes through d6_2.b with the original exception
                    // too.
                    d6_2.b(file, exception)
                }
            }
        }
    }

    @JvmStatic
    fun parseBrowserEvent(javaClass: JsonObject): zg.a3_2 {
        try {
            // format_version is read first but checked only after every other field is parsed. A
            // malformed optional field therefore fails before a wrong version does.
            val formatVersion = javaClass
                .get("format_version")
                .asLong
            val sessionElement =
                javaClass.get("session")
            val session =
                sessionElement?.let { f6.b(it.asJsonObject) }
            val config =
                javaClass.get("configuration")
            val configuration =
                config?.let { y5_2.c(it.asJsonObject) }
            val browserSdkVersion =
                javaClass.get("browser_sdk_version")
                    ?.asString
            val sdkName =
                javaClass.get("sdk_name")
                    ?.asString
            val spanId =
                javaClass.get("span_id")
                    ?.asString
            val parentSpanId =
                javaClass.get("parent_span_id")
                    ?.asString
            val traceId =
                javaClass.get("trace_id")
                    ?.asString
            val rulePsr =
                javaClass.get("rule_psr")
                    ?.asNumber
            val discarded =
                javaClass.get("discarded")
                    ?.asBoolean
            // check throws IllegalStateException for any other version, such as 1, and the catch
            // below turns that into JsonParseException.
            check(formatVersion == 2L)
            val dd = zg.a3_2(
                session,
                configuration,
                browserSdkVersion,
                sdkName,
                spanId,
                parentSpanId,
                traceId,
                rulePsr,
                discarded
            )
            return dd
        } catch (e: IllegalStateException) {
            throw JsonParseException("Unable to parse json into type Dd", e)
        } catch (e: NumberFormatException) {
            throw JsonParseException("Unable to parse json into type Dd", e)
        } catch (e: NullPointerException) {
            throw JsonParseException("Unable to parse json into type Dd", e)
        }
    }
}
