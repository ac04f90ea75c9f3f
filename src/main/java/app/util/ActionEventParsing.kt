/*
 * Turns a parsed JSON object into an ActionEvent by reading each top-level key and passing nested
 * objects to the matching parse helpers. Any failure in that work is wrapped in a ParseException.
 * Separately, a TextView extension pads line spacing to reach a target line height. The two
 * members share no state and can be called in any order.
 */
package app.util

import android.graphics.Paint
import android.widget.TextView
import json.JsonObject
import json.ParseException
import model.ActionEvent
import model.ActionEventSource

public object ActionEventParsing {
    /**
     * Keys date, application, session, view, _dd, type and action are required. A missing one
     * makes !! throw NullPointerException, which the catch blocks turn into ParseException. Every
     * other key is optional and becomes null when absent, because the safe call skips its parser.
     */
    internal fun parseActionEvent(jsonObject: JsonObject): ActionEvent {
        try {
            val date = jsonObject["date"]!!.asLong()
            val application = PointerSelectionSupport.parseApplication(
                jsonObject["application"]!!.asJsonObject(),
            )
            val service = jsonObject["service"]?.asString()
            val version = jsonObject["version"]?.asString()
            val build_version = jsonObject["build_version"]?.asString()
            val build_id = jsonObject["build_id"]?.asString()
            val ddtags = jsonObject["ddtags"]?.asString()
            val session = SessionParsing.parseSession(jsonObject["session"]!!.asJsonObject())
            // The source string is compared with ActionEventSource.nameOf for each constant in
            // declaration order, and the first constant whose name matches is used.
            val source = jsonObject["source"]?.asString()?.let { value ->
                ActionEventSource.values().first { ActionEventSource.nameOf(it) == value }
            }
            val view = ViewParsing.parseView(jsonObject["view"]!!.asJsonObject())
            val usr = jsonObject["usr"]?.asJsonObject()?.let(UserParsing::parseUser)
            val account =
                jsonObject["account"]?.asJsonObject()?.let(AccountParsing::parseAccount)
            val connectivity = jsonObject["connectivity"]?.asJsonObject()
                ?.let(ConnectivityParsing::parseConnectivity)
            val display =
                jsonObject["display"]?.asJsonObject()?.let(DisplayParsing::parseDisplay)
            val synthetics =
                jsonObject["synthetics"]?.asJsonObject()?.let(SyntheticsParsing::parseSynthetics)
            val ci_test =
                jsonObject["ci_test"]?.asJsonObject()?.let(CiTestParsing::parseCiTest)
            val os = jsonObject["os"]?.asJsonObject()?.let(ViewUtils::parseOs)
            val device =
                jsonObject["device"]?.asJsonObject()?.let(DeviceParsing::parseDevice)
            val dd = ReviewFlows.parseSessionEvent(jsonObject["_dd"]!!.asJsonObject())
            val context =
                jsonObject["context"]?.asJsonObject()?.let(ContextParsing::parseContext)
            val container = jsonObject["container"]?.asJsonObject()
                ?.let(ContainerParsing::parseContainer)
            val type = jsonObject["type"]!!.asString()
            val action =
                ActionEventActionParsing.parseActionEventAction(jsonObject["action"]!!.asJsonObject())
            // The type check runs only after all nested parsing, so a document with the wrong type
            // still parses every required part first. A mismatch raises IllegalStateException and
            // is reported as ParseException.
            check(type == "action")
            return ActionEvent(
                date,
                application,
                service,
                version,
                build_version,
                build_id,
                ddtags,
                session,
                source,
                view,
                usr,
                account,
                connectivity,
                display,
                synthetics,
                ci_test,
                os,
                device,
                dd,
                context,
                container,
                action,
            )
        } catch (e: IllegalStateException) {
            // Each of the three catch blocks uses the same message and keeps the original
            // exception as the cause.
            throw ParseException("Unable to parse json into type ActionEvent", e)
        } catch (e: NumberFormatException) {
            throw ParseException("Unable to parse json into type ActionEvent", e)
        } catch (e: NullPointerException) {
            throw ParseException("Unable to parse json into type ActionEvent", e)
        }
    }

    public fun TextView.applyLineHeight(lineHeight: Int) {
        ValueChecks.checkValue(lineHeight)
        // Passing null asks Paint only for the font's recommended line spacing in pixels, without
        // filling a metrics object.
        val metrics = paint.getFontMetricsInt(null as Paint.FontMetricsInt?)
        if (lineHeight != metrics) {
            // For example, lineHeight 24 against font spacing 19 adds 5 pixels per line with
            // multiplier 1. A smaller lineHeight gives a negative add that tightens lines, and
            // equal values skip the setLineSpacing call.
            val spacingAdd = (lineHeight - metrics).toFloat()
            val spacingMultiplier = 1f
            setLineSpacing(spacingAdd, spacingMultiplier)
        }
    }
}
