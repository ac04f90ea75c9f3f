/*
 * Chooses an invoker for view-model creation and parses a session JSON object. createWebViewModel
 * answers only for classes that PaymentViewModel can be assigned to and returns null for every
 * other class. parseDdSession maps two optional string fields onto enum constants by their
 * jsonValue, leaving each null when its key or value is absent.
 */
package app.core4

import ch.jalnomex.app.shop.presentation.webview.SwitchingInvoker
import gm.JsonObject
import gm.JsonParseException
import app.payment.PaymentViewModel
import zg.DdSession
import zg.Plan
import zg.SessionPrecondition

object WebViewFactories {
    fun createWebViewModel(
        supplier: () -> Any?,
        modelClass: Class<*>,
    ): SwitchingInvoker? =
        if (modelClass.isAssignableFrom(PaymentViewModel::class.java)) {
            SwitchingInvoker(supplier, 8)
        } else {
            null
        }

    fun parseDdSession(v: JsonObject): DdSession {
        fun fromJson(v: JsonObject): DdSession {
            try {
                val plan = v.r("plan")?.let {
                    val value = it.m()
                    if (value == null) null else {
                        // Plan is matched through jsonValue.toString(), while
                        // SessionPrecondition's jsonValue is compared directly; first throws
                        // NoSuchElementException for a string that matches no constant.
                        Plan.values().first { f -> f.jsonValue.toString() == value }
                    }
                }
                val sessionPrecondition = v.r("session_precondition")?.let {
                    val value = it.m()
                    if (value == null) null else {
                        SessionPrecondition.values().first { f -> f.jsonValue == value }
                    }
                }
                return DdSession(
                        planValue = plan,
                        precondition = sessionPrecondition
                )
            } catch (e: IllegalStateException) {
                throw JsonParseException("Unable to parse json into type DdSession", e)
            } catch (e: NumberFormatException) {
                throw JsonParseException("Unable to parse json into type DdSession", e)
            } catch (e: NullPointerException) {
                throw JsonParseException("Unable to parse json into type DdSession", e)
            }
        }
        return fromJson(
                v = v
        )
    }
}
