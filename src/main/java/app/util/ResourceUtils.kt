/*
 * Releases an AutoCloseable while taking care of an exception that is already in flight, and
 * separately parses an Application from its JSON object. The two members share nothing.
 */
package app.util

import android.content.res.TypedArray
import android.media.MediaMetadataRetriever
import app.compose.StringBuilderUtils
import json.JsonObject
import json.ParseException
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import model.Application

public object ResourceUtils {
    /**
     * A null resource is ignored. With a primary exception, the close goes through
     * StringBuilderUtils.close. Any Throwable it raises is passed to SuppressedExceptions.add
     * together with the primary instead of being thrown, so the method returns normally.
     */
    public fun closeResource(resource: AutoCloseable?, primary: Throwable?): Unit {
        if (resource != null) {
            if (primary != null) {
                try {
                    StringBuilderUtils.close(resource)
                    return
                } catch (e: Throwable) {
                    SuppressedExceptions.add(primary, e)
                    return
                }
            }
            // Without a primary, close is called directly, and any exception it throws goes to the
            // caller.
            if (resource is AutoCloseable) {
                resource.close()
                return
            }
            if (resource is ExecutorService) {
                if (resource !== ForkJoinPool.commonPool() && !resource.isTerminated()) {
                    resource.shutdown()
                    var interrupted = false
                    var terminated = false
                    while (!terminated) {
                        try {
                            terminated = resource.awaitTermination(1, TimeUnit.DAYS)
                        } catch (e: InterruptedException) {
                            if (!interrupted) {
                                resource.shutdownNow()
                                interrupted = true
                            }
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt()
                        return
                    }
                    return
                }
                return
            }
            if (resource is TypedArray) {
                resource.recycle()
                return
            }
            if (resource is MediaMetadataRetriever) {
                resource.release()
            } else {
                throw IllegalArgumentException()
            }
        }
    }

    internal fun parseApplication(jsonObject: JsonObject): Application {
        try {
            // id is required, and a missing one surfaces as ParseException. current_locale stays
            // null when absent.
            val id = jsonObject["id"]!!.asString()
            val currentLocale = jsonObject["current_locale"]?.asString()
            return Application(
                id,
                currentLocale,
            )
        } catch (e: IllegalStateException) {
            throw ParseException("Unable to parse json into type Application", e)
        } catch (e: NumberFormatException) {
            throw ParseException("Unable to parse json into type Application", e)
        } catch (e: NullPointerException) {
            throw ParseException("Unable to parse json into type Application", e)
        }
    }
}
