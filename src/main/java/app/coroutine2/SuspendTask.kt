// SuspendLambda and the payment library's callback helper are internal to their modules.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.coroutine2

import android.content.Context
import android.util.Log
import android.view.textclassifier.TextClassificationContext
import android.view.textclassifier.TextClassificationManager
import app.browser.WebViewHolder
import app.analytics.snowplow.CookieConsent
import app.dialog.DialogModel
import app.feature.FeatureModel
import app.fields.FieldHolder
import app.links.DeeplinkRouter
import app.loading.LoadingHolder
import app.offline.OfflineViewModel
import app.galdelix.GaldeLixViewModel
import com.galaxusapp.R
import com.mikepenz.aboutlibraries.Libs
import java.nio.charset.Charset
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ch.jalnomex.app.Settings.CookieConsentDto
import ch.datatrans.payment.paymentmethods.AuthorizationInitRequestConfig
import ch.datatrans.payment.paymentmethods.PaymentMethodType

/**
 * Suspended work whose body depends on [caseIndex].
 */
class SuspendTask(
    @JvmField val captured: Any?,
    completion: Continuation<Any?>?,
    @JvmField val caseIndex: Int,
) : SuspendLambda(2, completion), Function2<Any?, Continuation<Any?>, Any?> {
    /**
     * The cast is needed because the framework supplies a wildcard continuation, while this class
     * takes a Continuation of Any?.
     */
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // The copy keeps captured and caseIndex but takes the new completion, and the value
        // argument is dropped, so no body reads the lambda's first parameter.
        return SuspendTask(captured, completion as Continuation<Any?>, caseIndex)
    }

    override fun invoke(p1: Any?, p2: Continuation<Any?>): Any? {
        // Each call runs in a fresh instance, and passing Result.success(Unit) starts its body
        // from the first step.
        val result = (create(p1, p2) as SuspendTask).invokeSuspend(Result.success(Unit))
        // Only these cases hand their result back; the others complete with Unit.
        return when (caseIndex) {
            4, 6, 8, 9, 13 -> result
            else -> Unit
        }
    }

    /**
     * No branch has a suspension point, so each one finishes in a single pass and returns Unit or
     * the value computed for that case.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failure passed in by the resuming caller is rethrown before any case runs.
        result.getOrThrow()
        when (caseIndex) {
            // Cases 0 to 3, 7 and 15, and the default, each set a deeplinkReceived flag to true on
            // a different holder and then finish with Unit.
            0 -> {
                (captured as OnboardingViewModelHolder).deeplinkReceived.value = true
                return Unit
            }
            1 -> {
                (captured as DialogModel).deeplinkReceived.value = true
                return Unit
            }
            2 -> {
                (captured as FieldHolder).deeplinkReceived.value = true
                return Unit
            }
            3 -> {
                (captured as FeatureModel).deeplinkReceived.value = true
                return Unit
            }
            4 -> {
                val p = captured as g2.p_2
                val ctx = p.b
                val stype = p.c
                // The non-null assertion turns a missing service into a NullPointerException.
                val tcm = ctx.getSystemService(TextClassificationManager::class.java)!!
                // Ordinal 0 maps to the platform's edit-text widget type name and ordinal 1 to its
                // text-view name; any later ordinal throws.
                val widget = when (stype.ordinal) {
                    0 -> "edittext"
                    1 -> "textview"
                    else -> throw NoWhenBranchMatchedException()
                }
                // The session is stored in p.f and then returned, so the caller gets the same
                // object the holder keeps.
                p.f = tcm.createTextClassificationSession(
                    TextClassificationContext.Builder(ctx.packageName, widget).build()
                )
                return p.f
            }
            5 -> return Unit
            6 -> {
                val ctx = captured as Context
                // The raw resource is read as UTF-8 and the reader is closed through use. A read
                // failure is logged and becomes null, and the elvis operator turns that null into
                // IllegalStateException, so this case either returns built Libs or throws.
                val json = (try {
                    ctx.resources.openRawResource(R.raw.aboutlibraries).bufferedReader(Charset.forName("UTF-8"))
                        .use { it.readText() }
                } catch (ex: Throwable) {
                    Log.e("AboutLibraries", "Unable to retrieve library information given the `raw` resource identifier. \nPlease make sure either the gradle plugin is properly set up, or the file is manually provided. ")
                    println("Could not retrieve libraries")
                    null
                }) ?: throw IllegalStateException("Please provide the required library data via the available APIs.\nDepending on the platform this can be done for example via `Libs.Builder().withJson()`.\nFor Android there exists an `Libs.Builder().withContext(context).build()`, automatically loading the `aboutlibraries.json` file from the `raw` resources folder.\nWhen using compose or other parent modules, please check their corresponding APIs.")
                return Libs.Builder().withJson(json).build()
            }
            7 -> {
                (captured as LoadingHolder).deeplinkReceived.value = true
                return Unit
            }
            8 -> {
                val vm = captured as WebViewHolder
                // Returns null when no controller or web view is present; otherwise returns the
                // URL the web view currently reports.
                val controller = vm.pageState.value
                return controller?.webView?.url
            }
            9 -> {
                val c = captured as CookieConsent
                // Copies the three consent flags and their version fields into a new builder, one
                // setter each, and the built message is this case's result.
                return CookieConsentDto.newBuilder().apply {
                    setFunctional(c.functional)
                    setFunctionalVersion(c.functionalVersion)
                    setMarketing(c.marketing)
                    setMarketingVersion(c.marketingVersion)
                    setPerformance(c.performance)
                    setPerformanceVersion(c.performanceVersion)
                }.build()
            }
            10 -> {
                (captured as i2.u3_2).a()
                return Unit
            }
            11 -> {
                val repo = (captured as n9.n6_2).b1
                // The stored string is parsed only on first use and cached in the static c, so
                // later runs skip the preferences read; the lookup yields null when nothing is
                // stored under the key.
                if (n9.b9_2.c == null) {
                    n9.b9_2.c = n9.b9_2.b(repo.a.a.getString("BIN_RANGES_PREFERENCES_KEY", null))
                }
                n9.b9_2.c!!
                return Unit
            }
            12 -> {
                // The value in b1 must be an n9.o7_2, or the cast throws.
                val paymentMethod = (captured as n9.e6_2).b1.value as n9.o7_2
                val handler = paymentMethod.j
                val type = PaymentMethodType.MOBILE_PAY
                // The callback URL comes from the mobile payment type and a value that must be
                // non-null, or the assertion throws.
                val callbackUrl = type.generateAppCallbackUrl(paymentMethod.P().h.a!!)
                val config = AuthorizationInitRequestConfig(callbackUrl)
                val launcher = handler.a as i9.e_2
                val methodType = handler.e as PaymentMethodType
                // The request and the method type are captured by the block passed to launch, and
                // this case returns Unit right after that call.
                val request = a2.j_2(handler, config, null, 7)
                (launcher.b as e7.a_2).launch(
                    block = j1.c_2(request, launcher, false, methodType, null) as suspend CoroutineScope.() -> Unit
                )
                return Unit
            }
            // Runs the captured function and returns whatever it returns; invoke passes this on
            // because 13 is one of the cases whose result it keeps.
            13 -> return (captured as () -> Any?).invoke()
            14 -> {
                (captured as DeeplinkRouter).deeplinkHandler.onDeeplink()
                return Unit
            }
            15 -> {
                val helper = (captured as GaldeLixViewModel).deeplinkReceived
                helper.value = true
                return Unit
            }
            else -> {
                (captured as OfflineViewModel).deeplinkReceived.value = true
                return Unit
            }
        }
    }
}
