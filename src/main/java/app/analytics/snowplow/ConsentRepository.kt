/*
 * Keeps the user's cookie consent in a protobuf file through Jetpack DataStore and exposes it as a
 * StateFlow. A consent from the web pages enters through replaceCookieConsent. That method
 * flattens the three categories into a CookieConsent and passes it to update. update writes a
 * whole new message into the store, and the new value reaches consent through the DataFlowHolder's
 * stateFlow. fileStore builds the DataStore that the holder wraps, and CookieConsentDtoSerializer
 * turns the file's bytes into the message and back.
 */
package app.analytics.snowplow

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.Serializer
import androidx.datastore.dataStoreFile
import app.webbridge.CookieConsents
import ch.jalnomex.app.`Settings$CookieConsentDto`
import java.io.InputStream
import java.io.OutputStream
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.StateFlow

/**
 * The cookie consent the user gave on the shop's pages, each category with the version it was
 * given for, kept in [store] across the app's restarts. Null while none is given yet.
 */
class ConsentRepository(val store: DataFlowHolder) {
    /**
     * The cast is unchecked, so consent holds CookieConsent values only if the holder's stateFlow
     * emits them; the holder passed in decides that.
     */
    @Suppress("UNCHECKED_CAST")
    val consent: StateFlow<CookieConsent?> get() = store.stateFlow as StateFlow<CookieConsent?>

    /** Where the page's consent updates run (android_cookieConsent launches them here). */
    val context: CoroutineContext = Dispatchers.Default

    /** The page's choice replaces the stored consent. */
    suspend fun replaceCookieConsent(cookieConsents: CookieConsents) = update(
        CookieConsent(
            cookieConsents.functional.consentGiven,
            cookieConsents.functional.version.toInt(),
            cookieConsents.marketing.consentGiven,
            cookieConsents.marketing.version.toInt(),
            cookieConsents.performance.consentGiven,
            cookieConsents.performance.version.toInt(),
        )
    )

    /** Stores [consent], each category copied with its version. */
    suspend fun update(consent: CookieConsent) {
        // updateData runs its block as one atomic read-modify-write and suspends until the file is
        // written. The block ignores the current message, so every call replaces all six fields
        // rather than merging.
        @Suppress("UNCHECKED_CAST")
        (store.source as DataStore<`Settings$CookieConsentDto`>).updateData {
            // Example: consent (true, 3, false, 3, true, 2) becomes functional true with version
            // 3, marketing false with version 3 and performance true with version 2, whatever was
            // stored before.
            `Settings$CookieConsentDto`.newBuilder().apply {
                setFunctional(consent.functional)
                setFunctionalVersion(consent.functionalVersion)
                setMarketing(consent.marketing)
                setMarketingVersion(consent.marketingVersion)
                setPerformance(consent.performance)
                setPerformanceVersion(consent.performanceVersion)
            }.build() as `Settings$CookieConsentDto`
        }
    }

    /**
     * DataStore allows one active instance per file, so fileStore must run only once per process
     * for this file. The default scope uses IO with a SupervisorJob, so one failed job does not
     * cancel the others.
     */
    companion object {
        /** The consent's file in the app's data store folder, read and written in [scope]. */
        fun fileStore(context: Context, scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())) =
            DataStoreFactory.create(CookieConsentDtoSerializer, scope = scope) { context.dataStoreFile("cookie_consent.pb") }
    }
}

/** The stored consent as its protobuf message. */
private object CookieConsentDtoSerializer : Serializer<`Settings$CookieConsentDto`> {
    /**
     * The store yields this while the file does not exist yet, so a fresh install reads every
     * field at its protobuf default.
     */
    override val defaultValue: `Settings$CookieConsentDto` = `Settings$CookieConsentDto`.getDefaultInstance()

    /**
     * Reads the whole stream as one message.
     */
    override suspend fun readFrom(input: InputStream): `Settings$CookieConsentDto` = `Settings$CookieConsentDto`.parseFrom(input)

    /**
     * Serialises the message onto the output stream DataStore hands in.
     */
    override suspend fun writeTo(t: `Settings$CookieConsentDto`, output: OutputStream) = t.writeTo(output)
}
