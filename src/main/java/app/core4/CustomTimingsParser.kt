/*
 * Turns a JSON object into a CustomTimings map that keeps each member's name and reads its value
 * as a Long. Any IllegalStateException, NumberFormatException or NullPointerException raised while
 * reading is rethrown as a ParseException that keeps the original as its cause.
 */
package app.core4

import json.JsonObject
import json.ParseException
import app.payment.PaymentMethodKind
import app.payment.PaymentOptions
import model.CustomTimings

object CustomTimingsParser {
    var customTimingsReader: PaymentMethodKind? = null
    var customTimingsWriter: PaymentOptions? = null

    fun parseCustomTimings(json: JsonObject): CustomTimings {
        try {
            val timingsMap = mutableMapOf<String, Long>()
            // Members are copied in iteration order into the LinkedHashMap that mutableMapOf
            // creates, so the timings keep the JSON member order; one non-numeric value aborts the
            // whole parse.
            json.members.entries.forEach { (key, value) ->
                timingsMap[key] = value.getAsLong()
            }
            return CustomTimings(timingsMap)
        } catch (e: IllegalStateException) {
            throw ParseException("Unable to parse json into type CustomTimings", e)
        } catch (e: NumberFormatException) {
            throw ParseException("Unable to parse json into type CustomTimings", e)
        } catch (e: NullPointerException) {
            throw ParseException("Unable to parse json into type CustomTimings", e)
        }
    }
}
