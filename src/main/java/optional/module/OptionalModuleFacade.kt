/*
 * Gathers small callbacks, factories and helpers behind one class whose variant field picks the
 * behaviour of construct(). The working parts are a static JSON string writer that copies
 * unescaped runs in bulk, a pass that rebuilds named registrar components around a NamedFactory, a
 * MessageDigest lookup, a component factory for VersionCollector, a summary for text preferences
 * and an SQLite open helper factory. Most other callbacks are empty or return fixed values. The
 * companion holds two static instance slots.
 */
package optional.module

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import com.galaxusapp.R
import com.google.firebase.components.ComponentRegistrar
import components.ComponentFactory
import components.ComponentSpec
import components.QualifiedType
import components.RegistrarProcessor
import consent.ConsentProvider
import constructors.ObjectConstructor
import constructors.OrderedTreeMap
import container.ComponentContainer
import crypto.AlgorithmEngine
import dbcallback.OpenCallback
import diagnostics.InstallerCallback
import elements.ElementBlock
import events.EventRecord
import failure.FailureHandler
import failure.HandledFailure
import gesture.TargetLocator
import gesture.ViewTarget
import json.JsonEscaping
import lifecycle.LifecycleCallbacks
import menu.MenuCallback
import menu.MenuModel
import metrics.MetricRecord
import monitor.NamedFactory
import privacy.ConsentState
import sdk.SdkHandle
import services.IdCallback
import session.SessionListener
import sink.ByteSink
import sqlite.OpenHelper
import sqlite.OpenHelperConfiguration
import sqlite.OpenHelperFactory
import sqliteframework.FrameworkOpenHelper
import summary.PreferenceSummarizer
import tasks.SuccessListener
import tracking.ViewTracker
import uploads.UploadBatch
import versions.VersionCollector
import versions.VersionComponent
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.util.ArrayList
import java.util.TreeSet
import java.util.UUID

/**
 * variant is read only by construct(): 9 gives a TreeSet, any other value gives an OrderedTreeMap.
 */
class OptionalModuleFacade(@JvmField val variant: Int) :
    TargetLocator,
    PreferenceSummarizer,
    RegistrarProcessor,
    OpenHelperFactory,
    ObjectConstructor,
    ConsentProvider,
    FailureHandler,
    MenuCallback,
    ComponentFactory,
    LifecycleCallbacks,
    SuccessListener,
    InstallerCallback,
    AlgorithmEngine,
    SessionListener,
    ViewTracker {

    /**
     * predicate is not stored or read; variant is fixed at 16, which construct() treats like any
     * value other than 9.
     */
    constructor(predicate: ElementBlock) : this(16)

    companion object {

        @JvmField
        var instance: OptionalModuleFacade? = null

        @JvmField
        var fallbackInstance: OptionalModuleFacade? = null

        // Writes value as a quoted JSON string, escaping characters that have a replacement as well as U+2028 and U+2029.
        @JvmStatic
        fun writeJsonString(jsonWriter: ByteSink, value: String) {
            val escapeMap = JsonEscaping.REPLACEMENT_CHARS

            jsonWriter.writeByte('"'.code)

            // writeIndex marks the start of the run not yet copied to the sink. Characters that
            // need no escape only advance readIndex and are copied later in one writeUtf8 call.
            var writeIndex = 0
            var readIndex = 0

            val length = value.length

            while (readIndex < length) {
                val char = value[readIndex]
                val escapeString: String

                // ASCII characters are looked up by code in the replacement table, and a null
                // entry means the character is kept as is. Other characters are kept unless they
                // are U+2028 or U+2029.
                if (char.code < 128) {
                    val replacement = escapeMap[char.code]
                    if (replacement == null) {
                        readIndex++
                        continue
                    }
                    escapeString = replacement
                } else if (char == '\u2028') {
                    escapeString = "\\u2028"
                } else if (char == '\u2029') {
                    escapeString = "\\u2029"
                } else {
                    readIndex++
                    continue
                }

                // Before an escape is written, the pending run from writeIndex up to readIndex is
                // flushed so the output keeps its order.
                if (writeIndex < readIndex) {
                    jsonWriter.writeUtf8(writeIndex, value, readIndex)
                }
                jsonWriter.writeUtf8(escapeString)

                writeIndex = readIndex + 1
                readIndex++
            }

            // Copies the tail after the last escape. For an empty string nothing is copied, so the
            // output is just the two quotes.
            if (writeIndex < length) {
                jsonWriter.writeUtf8(writeIndex, value, length)
            }

            jsonWriter.writeByte('"'.code)
        }
    }

    override fun construct(): Any {
        when (variant) {
            9 -> return TreeSet<Any>()
            else -> return OrderedTreeMap(true)
        }
    }

    override fun unregister(context: Context?) {}

    override fun onCloseMenu(menu: MenuModel?, allMenusAreClosing: Boolean) {}

    /**
     * Keeps the registrar's order and size. Unnamed components are added unchanged. A named one is
     * rebuilt as a ComponentSpec with the same types, dependencies, instantiation, kind and
     * events, but with its factory replaced by a NamedFactory that holds the name and the original
     * component.
     */
    override fun processRegistrar(registrar: ComponentRegistrar): List<*> {
        val list = ArrayList<Any>()
        for (component in registrar.components) {
            var entry: Any = component
            val name = component.name
            if (name != null) {
                val factory = NamedFactory(8, name, component)
                entry = ComponentSpec(
                    name,
                    component.providedTypes,
                    component.dependencies,
                    component.instantiation,
                    component.kind,
                    factory,
                    component.publishedEvents
                )
            }
            list.add(entry)
        }
        return list
    }

    @Throws(NoSuchAlgorithmException::class)
    override fun getInstance(algorithm: String?, provider: Provider?): Any {
        if (provider == null) {
            return MessageDigest.getInstance(algorithm)
        }
        return MessageDigest.getInstance(algorithm, provider)
    }

    override fun onStart() {}

    override fun onEvent(record: EventRecord?, metric: MetricRecord?) {}

    override fun create(container: ComponentContainer): Any {
        // Asks the container for the set of every registered VersionComponent and hands that whole
        // set to the collector.
        val set = container.setOf(QualifiedType.of(VersionComponent::class.java))
        return VersionCollector(set)
    }

    override fun onBatchOpened(batch: UploadBatch?) {}

    override fun onDiagnosticReceived() {}

    override fun provideSummary(preference: Preference): CharSequence? {
        // The cast throws ClassCastException for any preference that is not an EditTextPreference.
        val editTextPreference = preference as EditTextPreference
        // Returns the not-set string when no text is stored, otherwise the stored text.
        if (TextUtils.isEmpty(editTextPreference.text)) {
            return editTextPreference.context.getString(R.string.not_set)
        }
        return editTextPreference.text
    }

    override fun onResultReceived(code: Int, data: Any?) {}

    override fun getConsent(): ConsentState {
        // Consent is reported as granted on every call, whatever state exists elsewhere.
        return ConsentState.GRANTED
    }

    override fun onSessionStarted(id: UUID?, callback: IdCallback?) {}

    override fun onStop() {}

    override fun handle(failure: HandledFailure): Any {
        // Rethrows the failure it receives, so this method never returns a value.
        throw failure
    }

    /**
     * Returns null for every view and position, like findScrollTarget.
     */
    override fun findTapTarget(view: View?, x: Float, y: Float): ViewTarget? {
        return null
    }

    override fun onBatchClosed(batch: UploadBatch?) {}

    override fun create(configuration: OpenHelperConfiguration): OpenHelper {
        // context and callback are cast, and a ClassCastException is thrown if they are not a
        // Context and an OpenCallback. The name and both flags are passed on unchanged.
        return FrameworkOpenHelper(
            configuration.context as Context,
            configuration.name,
            configuration.callback as OpenCallback,
            configuration.useNoBackupDirectory,
            configuration.allowDataLoss
        )
    }

    override fun onOpenSubMenu(menu: MenuModel?): Boolean {
        return false
    }

    override fun findScrollTarget(view: View?, x: Float, y: Float): ViewTarget? {
        return null
    }

    override fun register(sdkCore: SdkHandle, context: Context) {}

    /**
     * The exception is logged at error level and not rethrown, so the caller carries on.
     */
    override fun onFailure(e: Exception) {
        Log.e("OptionalModuleUtils", "Failed to check feature availability", e)
    }
}
