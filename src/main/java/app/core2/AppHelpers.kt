/*
 * Gathers plain implementations of many host interfaces in one class. Caches are fresh
 * ConcurrentHashMaps, key factories come from the JCA, events get fixed tags, skipping is never
 * requested, and lifecycle hooks do nothing. checkInstall runs the two checks of an InstallChecker
 * in order. The companion gives Java callers static helpers that name action states and config
 * ordinals, match package signatures against AppConfig.TRUSTED_SIGNATURES, and compare a version
 * string with a fixed one.
 */
package app.core2

import actions.ActionResult
import actions.ActionState
import actions.ResourceResult
import analytics.Event
import android.content.Context
import android.content.pm.PackageInfo
import android.util.Log
import app.async.LazyState
import app.defaults.AnalyticsDefaults
import app.network2.Lifecycle
import app.platform.compat.CompatHelper
import app.util.Logging
import cache.CacheFactory
import components.ComponentInitializer
import configuration.ConfigHost
import crashreport.CrashCategory
import crypto.KeyFactoryHost
import errors.UnknownValueException
import events.EventTagger
import install.InstallChecker
import install.InstallResult
import install.InstallVerifier
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.util.concurrent.ConcurrentHashMap
import logging.Scope
import platform.PlatformService
import requests.RequestHost
import settings.Config
import skipping.SkipPolicy
import skipping.SkipRequest
import startup.Starter
import state.StateProvider
import support.EnumOrdinals

class AppHelpers :
    CacheFactory,
    ComponentInitializer,
    KeyFactoryHost,
    EventTagger,
    ConfigHost,
    InstallVerifier,
    Lifecycle,
    StateProvider,
    RequestHost,
    SkipPolicy,
    Starter {

    override fun initialize(context: Context) { /* no-op */ }
    override fun stop() { /* no-op */ }

    /**
     * Each call returns a new map, so callers never share a cache.
     */
    override fun <K : Any, V : Any> createCache(): MutableMap<K, V> {
        return ConcurrentHashMap()
    }
    /**
     * With a provider, only that provider is searched. With null, all installed providers are
     * searched. Both paths throw NoSuchAlgorithmException when the algorithm is missing.
     */
    override fun createKeyFactory(algorithm: String, provider: Provider?): KeyFactory {
        return provider?.let { KeyFactory.getInstance(algorithm, it) } ?: KeyFactory.getInstance(algorithm)
    }

    override fun addEventTags(event: Event): Event {
        // Adds the fixed tags after the existing ones, separated by commas, and mutates the event
        // in place.
        event.tags = listOf(event.tags, "team:appic", "buildNumber:1958").joinToString(separator = ",")
        return event
    }

    override fun shouldSkip(request: SkipRequest): Boolean {
        return false
    }

    override fun getDefaultValue(): String {
        return ""
    }

    override fun createDefaultConfig(): Config {
        return Config()
    }

    override fun createHelper(context: LazyState): Any {
        return CompatHelper(context.get(PlatformService::class.java))
    }


    override fun start() { /* no-op */ }
    override fun onEvent(eventName: String) { /* no-op */ }

    /**
     * Both clocks read wall time, which can jump when the device time changes.
     */
    override fun now(): Long = System.currentTimeMillis()
    override fun nowMillis(): Long = System.currentTimeMillis()

    /**
     * A nonzero first check sets status to -1 and returns without running the second. Otherwise
     * the second check runs, and a nonzero result sets status to 1. If both return 0, status keeps
     * its initial value.
     */
    override fun checkInstall(context: Context?, path: String, checker: InstallChecker): InstallResult {
        val result = InstallResult()
        result.firstCheck = checker.checkFirst(context, path)
        if (result.firstCheck != 0) {
            result.status = -1
            return result
        }
        result.secondCheck = checker.checkSecond(context, path, true)
        if (result.secondCheck != 0) {
            result.status = 1
        }
        return result
    }

    companion object {
        @JvmField
        var instance: AppHelpers? = null

        @JvmField
        var otherInstance: AppHelpers? = null


        /**
         * Null and any unlisted value give "unknown". For this when to compile without an outer
         * else, ActionState has to be sealed with these two as its only direct subtypes.
         */
        @JvmStatic
        fun stateName(state: ActionState?): String {
            return when (state) {
                null -> "unknown"
                is ActionResult -> when (state) {
                    ActionResult.NO_EXPLICIT_CALL -> "disabled"
                    ActionResult.RES_SETTLED_EMPTY -> "no_action"
                    ActionResult.CLICK_SETTLED_EMPTY -> "no_eligible_action"
                    ActionResult.NO_PREVIOUS_CONFIG -> "no_previous_view"
                    else -> "unknown"
                }
                is ResourceResult -> when (state) {
                    ResourceResult.NO_RESPONSE -> "no_resources"
                    ResourceResult.INIT_RESPONSE -> "no_initial_resources"
                    ResourceResult.DEFAULT -> "not_settled_yet"
                    else -> "unknown"
                }
            }
        }

        /**
         * Only ordinals 0 to 3 have names. Any other ordinal throws UnknownValueException.
         */
        @JvmStatic
        fun configName(config: Int): String {
            return when (EnumOrdinals.ordinal(config)) {
                0 -> "disabled"
                1 -> "time_based_default"
                2 -> "time_based_custom"
                3 -> "custom"
                else -> throw UnknownValueException()
            }
        }

        /**
         * A null package or a package with no signatures gives false. For the two named packages,
         * allowAll needs applicationInfo to be present with a bit of the mask set, and any trusted
         * entry may then match. Otherwise only the first entry counts. Every other package may
         * match any entry.
         */
        @JvmStatic
        fun isTrustedPackage(pkg: PackageInfo?): Boolean {
            // Play Store and Play services may match any trusted signature only when installed as system apps
            val allowAll = if (pkg != null && ("com.android.vending" == pkg.packageName || "com.google.android.gms" == pkg.packageName)) {
                pkg.applicationInfo != null && (pkg.applicationInfo!!.flags and 129) != 0
            } else {
                true
            }
            return pkg != null &&
                    pkg.signatures != null &&
                    (if (allowAll) {
                        findMatchingSignature(pkg, *AppConfig.TRUSTED_SIGNATURES)
                    } else {
                        findMatchingSignature(pkg, AppConfig.TRUSTED_SIGNATURES[0])
                    }) != null
        }

        /**
         * Any signature count other than one logs a warning and yields null. The single
         * signature's bytes are wrapped in PaymentCallback and compared with each candidate
         * through equals, in argument order. The first match is returned.
         */
        @JvmStatic
        fun findMatchingSignature(pkg: PackageInfo, vararg signatures: TrustedSignature): TrustedSignature? {
            pkg.signatures?.let {
                if (it.size != 1) {
                    Log.w(
                        "GoogleSignatureVerifier",
                        "Package has more than one signature."
                    )
                    return null
                }
                val refSignature = PaymentCallback(pkg.signatures!![0].toByteArray())
                for (i in signatures.indices) {
                    if (signatures[i] == refSignature) {
                        return signatures[i]
                    }
                }
            }
            return null
        }

        /**
         * Compares 26.0.0 with other one part at a time as integers, from the fixed version's
         * side. "26.1" gives -1 and "25.9" gives 1. If all shared parts match, the longer version
         * wins, so "26.0" gives 1. A non-numeric part such as "0-beta" throws
         * NumberFormatException.
         */
        @JvmStatic
        fun compareVersion(other: String): Int {
            if ("26.0.0".removeSuffix("-prod") == other) {
                return 0
            }
            val parts = "26.0.0".removeSuffix("-prod").split(".").map { it.toInt() }
            val otherParts = other.split(".").map { it.toInt() }
            val left = parts.iterator()
            val right = otherParts.iterator()
            val tempResult = mutableListOf<Unit>()
            while (left.hasNext() && right.hasNext()) {
                val leftV = left.next()
                val rightV = right.next()
                if (leftV > rightV) {
                    return 1
                }
                if (leftV < rightV) {
                    return -1
                }
                tempResult.add(Unit)
            }
            return parts.size.compareTo(otherParts.size)
        }
    }

    /**
     * Hashes the UTF-8 bytes and writes each digest byte as two lowercase hex digits, giving 64
     * characters. If the algorithm is unavailable, the error is logged and null is returned.
     */
    fun sha256(input: String): String? {
        try {
            val instance = MessageDigest.getInstance("SHA-256")

            instance.update(input.toByteArray())
            val digest = instance.digest()
            return digest.joinToString("") { "%02x".format(it) }
        } catch (e: NoSuchAlgorithmException) {
            Logging.log(AnalyticsDefaults.DEFAULT_CONFIG, 5, Scope.USER, CrashCategory.INSTANCE, e, false)
        }
        return null
    }
}
