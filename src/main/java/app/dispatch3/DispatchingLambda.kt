/*
 * Runs one of many small actions selected by an integer kind, using two untyped values as its
 * inputs. invoke first casts payload and extra to the types its branch needs, then does the work,
 * which may be forwarding items, posting a payment status request, reporting errors to view
 * models, building files or descriptors, or checking camera support. The value is returned when a
 * branch returns one, and Unit otherwise. The kind and the types of payload and extra must match,
 * because each branch relies on its casts, and a mismatch throws ClassCastException.
 */
package app.dispatch3

import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraCharacteristics
import android.net.Uri
import android.os.Build
import android.util.Log

import androidx.collection.ScatterSet
import androidx.lifecycle.viewModelScope

import ch.datatrans.payment.bottomsheet.LoadingView
import ch.datatrans.payment.exception.AppNotInstalledException
import ch.datatrans.payment.exception.AuthenticationException
import ch.datatrans.payment.exception.AuthorizationException
import ch.datatrans.payment.exception.BackendException
import ch.datatrans.payment.exception.GooglePayTransactionException
import ch.datatrans.payment.exception.InitializationException
import ch.datatrans.payment.exception.ModuleMissingException
import ch.datatrans.payment.exception.TWINTNotInstalledException
import ch.datatrans.payment.exception.TechnicalException
import ch.datatrans.payment.exception.TransactionException
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import ch.datatrans.payment.paymentmethods.SavedPaymentMethod

import java.io.File
import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedHashMap

import app.payment.DirectoryConfig
import app.payment.WalletViewModel
import app.payment.BodyBuilder
import app.payment.PaymentMethodViewModel
import app.payment.PaymentFormViewModel
import app.payment.AuthorizationViewModel
import app.payment.PaymentMethodConfig
import app.payment.PaymentMethodList
import app.payment.RedirectViewModel
import app.payment.TwintViewModel
import app.payment.PaymentMethodsViewModel
import app.payment.PaymentViewModel
import app.payment.PaymentInitViewModel
import app.payment.RequestSigner
import app.payment.ResponseParseException
import app.payment.XmlElementBuilder
import app.payment.TransactionRequest
import app.payment.CollectorSuspend
import app.payment.WalletTagger
import app.payment.flow.HttpClient
import app.network.HeaderSource
import app.xml.XmlAttributes
import app.util.ListUtils
import app.util.MapConverter
import app.lambda.CoroutineBuilders
import app.coroutine.CoroutineScopeHolder
import app.coroutine2.PaymentFlowCoroutine
import app.navigation.NavEntry
import app.navigation.NavTransition
import app.compose.ActivityHost
import app.dispatch2.IndexedSet
import app.dispatch2.EnumHolder
import app.dispatch2.ObjectHolder
import app.viewfinder.XmlTags
import app.viewfinder.DescriptorFactory
import app.descriptors.Descriptor
import app.descriptors.DescriptorKind
import app.descriptors.StructureKinds
import app.json.NameHolder
import app.json.NameAnnotation
import app.jsonchecks.DescriptorChecks
import app.serialization.DecodingException
import app.datastore.NamedHolder
import app.update.AppUpdateViewModel
import app.galdelix.GaldeLixViewModel
import app.galdelix.GaldeLixEffect
import app.permissioncheck.PermissionManager
import app.resume.SuspendAction
import app.flow.SourceNode
import app.flow.FlowSource
import app.mapping.LambdaMapper
import app.displaymode.DisplayModeStore
import app.displaymode.DisplayModeListener
import app.state.StateHolder
import app.values.ValueChecks
import app.camera.CameraWrapper
import app.camera.session.CameraEntry
import permissions.PermissionState
import permissions.PermissionKind
import kotlinx.coroutines.launch

class DispatchingLambda(
    val kind: Int,
    val payload: Any,
    val extra: Any
) : Function0<Any?> {

    /**
     * Selects kind 1, keeping the transition state as payload and the host as extra, so that
     * invoke marks that state's in-progress entries complete.
     */
    constructor(entry: NavEntry, state: NavTransition, navigator: m7.f_2, fragment: ActivityHost) : this(1, state, fragment)

    /**
     * Any kind other than 0 to 28, including negative values, falls to the final camera branch, so
     * its casts decide whether the call succeeds.
     */
    override fun invoke() : Any? {
        when (kind) {
            0 -> {
                payload as ScatterSet<*>
                extra as ElementSink
                // Hands every element of the set to the sink, one accept call per element, in the
                // set's iteration order.
                payload.forEach { extra.accept(it) }
            }
            1 -> {
                payload as NavTransition
                extra as ActivityHost
                // Reads the current value of the in-progress flow once and marks each entry in it
                // complete, logging the entry and the host first when the check passes.
                for (a in payload.transitionsInProgress.flow.value as Iterable<NavEntry>) {
                    if (m7.f_2.n()) {
                        Log.v("FragmentNavigator", "Marking transition complete for entry $a due to fragment $extra viewmodel being cleared")
                    }
                    payload.markComplete(a)
                }
            }
            2 -> {
                payload as HttpClient
                extra as TransactionRequest
                // The URL is built for the XML processor endpoint from the directory config that
                // the client holds.
                val config = payload.urlConfig as DirectoryConfig
                val url = when (config.mode) {
                    0 -> config.url("XML_processor.jsp")
                    else -> config.url("XML_processor.jsp")
                }
                val headers = MapConverter.toLinkedMap((payload.headerSource as HeaderSource).headers())
                val xmlElementBuilder = XmlElementBuilder()
                // Builds a paymentService root element with version 1, whose content comes from
                // the request and the copied headers. The whole buffer then becomes the posted
                // body.
                XmlElementBuilder.element(xmlElementBuilder, "paymentService", XmlAttributes.of("version", "1"), null, BodyBuilder(extra, headers, 0), 12)
                val body = HttpClient.request(payload, url, xmlElementBuilder.buffer.toString(), "application/xml", false, 120)
                try {
                    // The response is verified before it is read, so a failed check reaches the
                    // catch blocks below instead of returning a code.
                    RequestSigner.verify(body)
                    // If responseCode is missing, the non-null assertion throws. The generic catch
                    // then turns that into a ResponseParseException, so callers only see the two
                    // exception types below.
                    return XmlTags.readValue(body, "responseCode", true)!!
                } catch (e: BackendException) {
                    throw e
                } catch (e: ResponseParseException) {
                    throw e
                } catch (e: Exception) {
                    throw ResponseParseException("The status response cannot be parsed.", e)
                }
            }
            3 -> {
                payload as PaymentMethodViewModel
                extra as Function0<Unit>
                payload.loading.l(null)
                // The callback runs only after the loading call, so anything it triggers follows
                // that update.
                extra.invoke()
            }
            4 -> {
                payload as PaymentMethodsViewModel
                extra as SavedPaymentMethod
                // After selecting the saved method, the selection is flagged as changed and Unit
                // is pushed to updates, so observers learn that the selection moved.
                payload.selection.select(extra)
                payload.selection.changed = true
                payload.updates.l(Unit)
            }
            5 -> {
                payload as PaymentMethodConfig
                extra as Function0<Unit>
                payload.loading.l(null)
                extra.invoke()
            }
            6 -> {
                payload as PaymentMethodConfig
                extra as TechnicalException
                payload.loading.l(null)
                // The error is passed on after the loading call for the same view model, in that
                // order.
                payload.error.l(extra)
            }
            7 -> {
                payload as PaymentFormViewModel
                extra as TechnicalException
                payload.loading.l(null)
                payload.error.l(extra)
            }
            8 -> {
                payload as PaymentViewModel
                extra as CoroutineScopeHolder
                // Started in viewModelScope, so the collector is cancelled when the view model is
                // cleared. Kind 14 starts the same collector type with mode 1 instead of 0.
                CoroutineBuilders.launch(payload.viewModelScope, null, CollectorSuspend(extra, null, 0), 3)
            }
            9 -> {
                payload as PaymentInitViewModel
                extra as Exception
                payload.loading.l(null)
                // InitializationException is reported as it is. Any other exception is wrapped in
                // a TechnicalException that keeps its message and cause.
                payload.error.l(if (extra is InitializationException)
                    extra else TechnicalException(extra.message, extra))
            }
            10 -> {
                payload as PaymentInitViewModel
                extra as ModuleMissingException
                payload.loading.l(null)
                payload.error.l(extra)
            }
            11 -> {
                payload as PaymentMethodList
                extra as PaymentMethodConfig
                // Combines the current item list, which may be null, with a tagger built from the
                // config, and returns the result to the caller.
                return ListUtils.combine(payload.items.value as List<*>?, WalletTagger(extra))
            }
            12 -> {
                payload as WalletViewModel
                extra as Exception
                payload.loading.l(null)
                // TransactionException passes through. Anything else becomes an
                // AuthenticationException for Google Pay, with the transaction id taken from a
                // BackendException when there is one and otherwise from the current payment.
                val error = if (extra is TransactionException) {
                    extra
                } else {
                    val backendException = extra as? BackendException
                    AuthenticationException(extra, PaymentMethodType.GOOGLE_PAY,
                        backendException?.transactionId ?: payload.currentPayment().transactionId)
                }
                payload.error.l(error)
            }
            13 -> {
                payload as WalletViewModel
                extra as GooglePayTransactionException
                payload.loading.l(null)
                payload.error.l(extra)
            }
            14 -> {
                payload as WalletViewModel
                extra as CoroutineScopeHolder
                CoroutineBuilders.launch(payload.viewModelScope, null, CollectorSuspend(extra, null, 1), 3)
            }
            15 -> {
                payload as RedirectViewModel
                extra as String
                payload.loading.l(null)
                // A missing app for the redirect is reported as AppNotInstalledException tied to
                // MobilePay, with the given string as its detail.
                payload.error.l(AppNotInstalledException(extra, PaymentMethodType.MOBILE_PAY))
            }
            16 -> {
                payload as TwintViewModel
                extra as String
                payload.loading.l(null)
                payload.error.l(TWINTNotInstalledException(extra))
            }
            17 -> {
                payload as AuthorizationViewModel
                extra as AuthorizationException
                payload.loading.l(null)
                payload.error.l(extra)
            }
            18 -> {
                payload as Context
                extra as String
                // Mode 0 is Context.MODE_PRIVATE, so the returned preferences are private to this
                // app.
                return payload.getSharedPreferences(extra, 0)
            }
            19 -> {
                payload as LoadingView
                extra as Function0<*>
                // The callback runs only while the view's flag d is true. Otherwise nothing
                // happens and Unit is returned.
                if (payload.d) extra.invoke()
            }
            20 -> {
                payload as EnumHolder
                extra as String
                val values = payload.values
                // The set is sized to the number of enum values, then each value's name is added
                // in declaration order.
                val indexedSet = IndexedSet(extra, values.size)
                for (a in values) {
                    indexedSet.addElement(a.name, false)
                }
                return indexedSet
            }
            21 -> {
                payload as String
                extra as ObjectHolder
                // Builds an object-kind descriptor with no element descriptors, and its builder
                // step is delegated to a DispatchingBuilder of kind 16.
                return DescriptorFactory.build(payload, StructureKinds.OBJECT, arrayOf<Descriptor>(), DispatchingBuilder(16, extra))
            }
            22 -> {
                payload as Context
                extra as NamedHolder
                // For a holder named "settings", this gives
                // filesDir/datastore/settings.preferences_pb under the application context's files
                // directory.
                return File(payload.applicationContext.filesDir, "datastore/${extra.name}.preferences_pb")
            }
            23 -> {
                payload as AppUpdateViewModel
                extra as Context
                extra.startActivity(Intent(Intent.ACTION_VIEW)
                    .setData(Uri.parse("https://play.google.com/store/apps/details?id=YOUR_APP_ID")))
                // The store visit is launched, and the dialog is hidden once it finishes.
                payload.viewModelScope.launch {
                    // The coroutine runs to completion before visible is set to false, so the
                    // dialog stays shown while it runs.
                    PaymentFlowCoroutine(payload, null, 2).invoke()
                    payload.visible.value = false
                }
            }
            24 -> {
                payload as PermissionState?
                extra as GaldeLixViewModel
                val suspendAction = extra.tracker
                // A null state and a status equal to PermissionKind both lead to dispatch 11 and
                // dismiss. A status that needs a rationale launches the effect, and any other
                // status requests the permission.
                val p = payload?.status()
                if (p == null) {
                    SuspendAction.dispatch(suspendAction, 11)
                    extra.dismiss()
                } else if (p == PermissionKind) {
                    SuspendAction.dispatch(suspendAction, 11)
                    extra.dismiss()
                } else if (PermissionManager.shouldShowRationale(p)) {
                    CoroutineBuilders.launch(extra.viewModelScope, null, GaldeLixEffect(extra, null, 3), 3)
                } else {
                    payload.request()
                }
            }
            25 -> {
                payload as Descriptor
                extra as NameHolder
                // Maps each alternative name to the index of the element that declares it, keeping
                // insertion order.
                val linkedHashMap = LinkedHashMap<String, Int>()
                DescriptorChecks.check(payload, extra)
                val count = payload.elementCount()
                for (i in 0 until count) {
                    val list = payload.elementAnnotations(i)
                    val nameAnnotations = ArrayList<Any?>()
                    for (element in list) {
                        if (element is NameAnnotation) nameAnnotations.add(element)
                    }
                    // Only NameAnnotation instances from this element's annotations are collected
                    // and passed on. Elements without a resulting annotation, or whose names are
                    // null, add nothing.
                    val nameAnnotation = ListUtils.singleOrNull(nameAnnotations) as NameAnnotation?
                    if (nameAnnotation != null) {
                        val names = nameAnnotation.names
                        if (names != null) {
                            for (name in names) {
                                val kind = if (payload.kind() == DescriptorKind.ENUM) "enum value"
                                else "property"
                                // A name that is already taken throws and reports both elements.
                                // For example, if element 0 lists "a" and "b" and element 1 lists
                                // "b", decoding fails while element 1 is processed, naming element
                                // 1 and element 0.
                                if (linkedHashMap.containsKey(name)) {
                                    throw DecodingException("The suggested name '$name' for $kind " +
                                        "${payload.elementName(i)} is already one of the names for $kind " +
                                        "${payload.elementName((MapConverter.requireValue(name, linkedHashMap) as Number).toInt())} in $payload")
                                }
                                linkedHashMap[name] = i
                            }
                        }
                    }
                }
                // A descriptor where no names were collected returns emptyMap() instead of the
                // empty working map.
                return (if (linkedHashMap.isEmpty()) emptyMap<String, Int>() else linkedHashMap)
            }
            26 -> {
                payload as SourceNode
                extra as FlowSource
                // The mapper is created with an empty map next to the source node and the flow
                // source.
                return LambdaMapper(payload, emptyMap<Any?, Any?>(), extra)
            }
            27 -> {
                payload as DisplayModeStore
                extra as DisplayModeListener
                // Detaches the listener from the store's preferences. Unregistering a listener
                // that was never registered has no effect in SharedPreferences.
                payload.preferences.unregisterOnSharedPreferenceChangeListener(extra)
            }
            28 -> {
                payload as StateHolder
                extra as MutableStateCell
                // The cell is written only when first differs according to ValueChecks or second
                // differs, so an equal state causes no write.
                if (!ValueChecks.sameValue(payload.first, (extra.value as StateHolder).first)
                    || payload.second != (extra.value as StateHolder).second) {
                    extra.value = payload
                }
            }
            else -> {
                payload as CameraWrapper
                extra as List<*>
                val cameraCharacteristics = payload.characteristics
                // Stream use cases can only be queried from API 33. On older devices, or when the
                // list is null or empty, the result is false.
                if (Build.VERSION.SDK_INT >= 33) {
                    val availableStreamUseCases = cameraCharacteristics.get(CameraCharacteristics.SCALER_AVAILABLE_STREAM_USE_CASES) as LongArray?
                    if (availableStreamUseCases != null && availableStreamUseCases.size != 0) {
                        // Copies the available use cases into a set so that each requested entry
                        // can be looked up directly.
                        val hashSet = HashSet<Long>()
                        for (a in availableStreamUseCases) {
                            hashSet.add(a)
                        }
                        // Supported only when every requested use case is available
                        for (entry in extra) {
                            // For example, with available use cases {1, 2, 4}, a request for [2,
                            // 4] returns true and a request for [3] returns false. An empty
                            // request list returns true once the available list is non-empty.
                            if (!hashSet.contains((entry as CameraEntry).useCase.value)) return false
                        }
                        return true
                    }
                }
                return false
            }
        }
        return Unit
    }
}
