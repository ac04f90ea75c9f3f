/*
 * Collects unrelated helpers in one class. The instance methods implement several small interfaces
 * covering lists, socket inspection, ciphers, config reads, UUID formatting, executors and service
 * creation. The companion object holds converters for analytics contexts, auth results, ByteString
 * values and camera feature groups. The only instance state is kind, which only createService
 * reads to choose what to build. Companion functions share no state with each other and can be
 * called in any order.
 */
package app.support

import android.content.Context
import android.graphics.Path
import app.analytics.snowplow.AnonymousUserContext
import app.analytics.snowplow.CustomerContext
import app.analytics.snowplow.PortalTheme
import app.analytics.snowplow.SnowplowMetaContext
import app.analytics.snowplow.UserContextBase
import app.async.LazyState
import app.bytes.Base64Alphabet
import app.bytes.ByteString
import app.bytes.ByteStringChecks
import app.bytes.HexDigitParser
import app.camera.SessionConfig
import app.concurrent.SerialExecutor
import app.delegate.Done
import app.di.ComponentFactory
import app.di.DependencyBundle
import app.di.ServiceDefinition
import app.di.ServiceRegistrar
import app.displaymode.DisplayMode
import app.errors.UnreachableBranchError
import app.features.CaptureType
import app.features.FeatureConflict
import app.features.FeatureRequest
import app.features.ResolvedFeatureGroup
import app.features.ResolvedResult
import app.features.UnavailableResult
import app.features.UnsupportedResult
import app.language.LanguageConfig
import app.portal.config.SessionData
import app.socket.SocketAdapter
import app.socket.SocketHandle
import app.sntp.ClientSntpNode
import app.text.Formatter
import app.theme.ThemeEnforcer
import app.util.ContextUtils
import app.util.Logger
import ch.jalnomex.app.auth.data.AuthenticationException
import ch.jalnomex.app.auth.data.InvalidGrantException
import ch.jalnomex.app.auth.data.LoginCompletionException
import ch.jalnomex.app.auth.data.LoginStartException
import ch.jalnomex.app.auth.data.NoSuitableBrowserException
import ch.jalnomex.app.auth.data.OtherBrowserException
import ch.jalnomex.app.auth.data.RestoreCredentialsException
import ch.jalnomex.app.auth.data.StoreCredentialsException
import ch.jalnomex.app.auth.domain.AuthFailure
import ch.jalnomex.app.auth.domain.AuthOutcome
import ch.jalnomex.app.auth.domain.AuthenticatedResult
import ch.jalnomex.app.auth.domain.InvalidGrantError
import ch.jalnomex.app.auth.domain.LoginCompletionError
import ch.jalnomex.app.auth.domain.LoginStartError
import ch.jalnomex.app.auth.domain.NoBrowserFoundError
import ch.jalnomex.app.auth.domain.OtherBrowserError
import ch.jalnomex.app.auth.domain.RestoreCredentialsError
import ch.jalnomex.app.auth.domain.SignedOut
import ch.jalnomex.app.auth.domain.StoreCredentialsError
import um.platform.PlatformAdapter
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException
import javax.net.ssl.SSLSocket

class ServiceFactory(val kind: Int) :
    ListFactory,
    Formatter,
    SocketProvider,
    ThemeEnforcer,
    ConfigReader,
    ComponentFactory,
    PlatformSupport,
    ServiceRegistrar {

    /**
     * extra is accepted but discarded, so this builds the same object as ServiceFactory(kind).
     */
    constructor(kind: Int, extra: Any?) : this(kind)

    override fun newList(): Any = mutableListOf<Any>()

    /**
     * Matches by package prefix on the runtime class name, so any Conscrypt socket class under the
     * Play services package counts, and a Conscrypt build under another package does not.
     */
    override fun isConscryptSocket(socket: SSLSocket): Boolean =
        socket.javaClass.name.startsWith("com.google.android.gms.org.conscrypt.")

    override fun nowMillis(): Long = System.currentTimeMillis()

    override fun readIntConfig(context: Context, key: String, flag: Boolean): Int =
        ContextUtils.readConfig(context, key, flag)

    /**
     * With a null provider the highest-priority installed provider supplying the transformation is
     * used; otherwise only the given provider is asked. Both paths throw the declared exceptions
     * for an unknown algorithm or padding.
     */
    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun createCipher(transformation: String, provider: Provider?): Any =
        if (provider == null) {
            Cipher.getInstance(transformation)
        } else {
            Cipher.getInstance(transformation, provider)
        }

    @Throws(NoSuchMethodException::class)
    override fun getSocketAdapter(socket: SSLSocket): SocketHandle {
        var baseClass: Class<*> = socket.javaClass
        // baseClass is reassigned while walking up, so the starting class is kept here for the
        // error message.
        val baseClassCopy: Class<*> = baseClass

        // Walks up the superclass chain comparing simple names only. The walk ends with an
        // AssertionError once superclass returns null past Object.
        while (baseClass.simpleName != "OpenSSLSocketImpl") {
            baseClass = baseClass.superclass
                ?: throw AssertionError("No OpenSSLSocketImpl superclass of socket of type $baseClassCopy")
        }

        return SocketAdapter(baseClass)
    }

    override fun readIntSetting(context: Context, key: String): Int =
        ContextUtils.readSetting(context, key)

    /**
     * kind 19 requests HostComponent from the container, then returns a fresh factory with kind 0.
     * Every other kind builds a DependencyBundle from three container lookups, taken in argument
     * order.
     */
    override fun createService(container: LazyState): Any = when (kind) {
        19 -> {
            container.get(HostComponent::class.java)
            ServiceFactory(0)
        }

        else -> DependencyBundle(
            container.get(ServiceDefinition::class.java),
            container.get(ServiceRegistry::class.java),
            container.get(ServiceScope::class.java),
        )
    }

    /**
     * Synchronized on this factory, so concurrent calls on one instance build executors one at a
     * time.
     */
    @Synchronized
    fun createExecutor(
        context: Context,
        timeout: Long,
        keepAlive: Long,
        timeUnit: TimeUnit,
        name: String?,
        runnables: Array<Runnable?>?,
        flag: Boolean,
    ): SerialExecutor {
        val executor = SerialExecutor(timeout, keepAlive, timeUnit, name, context, flag)
        // Callbacks are only taken when exactly four are given
        val runnablesToUse: Array<Runnable?> =
            if (runnables == null || runnables.size != 4) arrayOfNulls(4) else runnables
        // Slot order is fixed: index 0 start, 1 finish, 2 cancel, 3 timeout. When the array was
        // replaced, all four callbacks are null.
        executor.onStart = runnablesToUse[0]
        executor.onFinish = runnablesToUse[1]
        executor.onCancel = runnablesToUse[2]
        executor.onTimeout = runnablesToUse[3]
        return executor
    }

    // Formatter interface implementation
    override fun format(obj: Any?): String {
        // Accepts only UUID values; null or any other type fails the cast with an exception
        // instead of returning text.
        val text = (obj as UUID).toString()
        return text
    }

    companion object {
        @JvmField
        var instance: ServiceFactory? = null

        fun createPortalConfig(
            portalConfig: SessionData,
            language: LanguageConfig,
            displayMode: DisplayMode,
        ): SnowplowMetaContext {
            // The theme when has no else branch, so every DisplayMode value needs its own branch
            // here. For example, MODE_NIGHT_FOLLOW_SYSTEM yields PortalTheme.SYSTEM.
            return SnowplowMetaContext(
                portalId = portalConfig.portalId,
                mandatorId = portalConfig.mandatorId,
                language = language.code,
                theme = when (displayMode) {
                    DisplayMode.MODE_NIGHT_NO -> PortalTheme.LIGHT
                    DisplayMode.MODE_NIGHT_YES -> PortalTheme.DARK
                    DisplayMode.MODE_NIGHT_FOLLOW_SYSTEM -> PortalTheme.SYSTEM
                },
            )
        }

        /**
         * An authenticated outcome carries its data and the flag z into a CustomerContext. The
         * SignedOut object gives an anonymous context, and any other AuthOutcome throws
         * UnreachableBranchError.
         */
        fun toAuthCredentials(userInformation: AuthOutcome, z: Boolean): UserContextBase =
            when (userInformation) {
                is AuthenticatedResult -> CustomerContext(userInformation.data, z)
                SignedOut -> AnonymousUserContext()
                else -> throw UnreachableBranchError()
            }

        /**
         * Accepts both the standard and the URL-safe Base64 alphabets, skips whitespace and
         * ignores trailing padding. It returns null for any other character or for a dangling
         * single character. Example: "TWE=" strips the '=' to length 3 and gets limit 3*6/8 = 2.
         * T=19, W=22 and E=4 pack to 18 bits, and case 3 emits 0x4D and 0x61, which is "Ma".
         */
        fun decodeBase64(text: String): ByteString? {
            val alphabet = Base64Alphabet.alphabet
            var length = text.length
            // Trims '=' and whitespace only from the end; padding in the middle is later rejected
            // as an unknown character.
            while (length > 0) {
                val ch = text[length - 1]
                if (ch == '=' || ch == '\n' || ch == '\r' || ch == ' ' || ch == '\t') {
                    length--
                } else {
                    break
                }
            }
            // Upper bound on output bytes at 6 bits per character, computed in Long so a huge
            // length cannot overflow the multiplication.
            val limit = ((length.toLong() * 6) / 8).toInt()
            val bytes = ByteArray(limit)
            var outputLength = 0
            var bitBuffer = 0
            var charCount = 0
            var byteCount = 0
            while (outputLength < length) {
                val charAt = text[outputLength]
                var posFromAlphabet: Int
                val charCode = charAt.code

                // A-Z map to 0-25, a-z to 26-51 (97-71 = 26) and digits to 52-61 (48+4 = 52).
                when (charCode) {
                    in 65..90 -> posFromAlphabet = charCode - 65
                    in 97..122 -> posFromAlphabet = charCode - 71
                    in 48..57 -> posFromAlphabet = charCode + 4
                    // '+' and '-' both give 62, and '/' and '_' both give 63, so either alphabet
                    // decodes.
                    43, 45 -> posFromAlphabet = 62
                    47, 95 -> posFromAlphabet = 63
                    10, 13, 32, 9 -> {
                        // Skip whitespace
                        outputLength++
                        continue
                    }
                    else -> return null
                }

                // Each character adds 6 bits. After every fourth character the low 24 bits hold
                // three whole bytes, and bits shifted above them are dropped by toByte.
                bitBuffer = (bitBuffer shl 6) or posFromAlphabet
                charCount++
                if (charCount % 4 == 0) {
                    bytes[byteCount++] = (bitBuffer shr 16).toByte()
                    bytes[byteCount++] = (bitBuffer shr 8).toByte()
                    bytes[byteCount++] = bitBuffer.toByte()
                }
                outputLength++
            }
            // The count of characters left over after the last full group of four decides how many
            // more bytes follow.
            return when (charCount % 4) {
                // A single leftover character supplies only 6 bits, not enough for a byte, so the
                // input is rejected.
                1 -> null
                2 -> {
                    // Two leftover characters supply 12 bits. Shifting left 12 then right 16
                    // places their top 8 bits in the low byte, for one output byte.
                    bytes[byteCount++] = (bitBuffer shl 12 shr 16).toByte()
                    // byteCount falls below limit when whitespace inside the text counted toward
                    // length, and then the array is trimmed to the bytes written.
                    if (byteCount == limit) {
                        ByteString(bytes)
                    } else {
                        ByteString(bytes.copyOf(byteCount))
                    }
                }

                3 -> {
                    // Three leftover characters supply 18 bits. Shifting 6 more aligns them like a
                    // full group, and two bytes are taken.
                    val bitBuffer2 = bitBuffer shl 6
                    bytes[byteCount++] = (bitBuffer2 shr 16).toByte()
                    bytes[byteCount++] = (bitBuffer2 shr 8).toByte()
                    if (byteCount == limit) {
                        ByteString(bytes)
                    } else {
                        ByteString(bytes.copyOf(byteCount))
                    }
                }

                else -> if (byteCount == limit) {
                    ByteString(bytes)
                } else {
                    ByteString(bytes.copyOf(byteCount))
                }
            }
        }

        fun decodeHex(hex: String): ByteString {
            // An odd length fails with IllegalArgumentException before any parsing.
            require(hex.length % 2 == 0) { "Unexpected hex string: $hex" }
            val bytes = ByteArray(hex.length / 2)
            for (i in bytes.indices) {
                val pos = i * 2
                // Each pair of digit values combines as high*16 + low. For example, digit values 1
                // and 15 give 31, and values above 127 wrap to negative bytes.
                val parse = (HexDigitParser.parse(hex[pos]) shl 4) + HexDigitParser.parse(hex[pos + 1])
                bytes[i] = parse.toByte()
            }
            return ByteString(bytes)
        }

        fun toByteString(text: String): ByteString {
            val bytes = text.toByteArray(Charsets.UTF_8)
            val byteString = ByteString(bytes)
            // The source string is stored next to its UTF-8 bytes.
            byteString.text = text
            return byteString
        }

        fun createLinePath(x1: Float, y1: Float, x2: Float, y2: Float): Path {
            val path = Path()
            path.moveTo(x1, y1)
            path.lineTo(x2, y2)
            return path
        }

        /**
         * The when has no else branch, so every AuthenticationException subtype needs a branch.
         * The invalid-grant and no-browser cases map to shared error objects that do not keep the
         * exception.
         */
        fun toAuthError(entity: AuthenticationException): AuthFailure = when (entity) {
            is LoginStartException -> LoginStartError(entity)
            is LoginCompletionException -> LoginCompletionError(entity)
            is RestoreCredentialsException -> RestoreCredentialsError(entity)
            is StoreCredentialsException -> StoreCredentialsError(entity)
            is OtherBrowserException -> OtherBrowserError(entity)
            is InvalidGrantException -> InvalidGrantError
            is NoSuitableBrowserException -> NoBrowserFoundError
        }

        fun wrapBytes(data: ByteArray): ByteString {
            val length = data.size
            // Offset 0 and count equal to the array size always pass; the copy gives the
            // ByteString its own array, so later writes to data do not reach it.
            ByteStringChecks.checkOffsetAndCount(length.toLong(), 0, length.toLong())
            return ByteString(data.copyOfRange(0, length))
        }

        /**
         * Returns null when no features are requested and the resolved group on success. Every
         * failure case throws IllegalArgumentException, so a caller gets either a group, null or
         * an exception.
         */
        fun resolveFeatureGroup(sessionConfig: SessionConfig, done: Done): ResolvedFeatureGroup? {
            val clientNode = ClientSntpNode(24, done)
            val preferredFeatures = sessionConfig.preferredFeatures
            Logger.log(
                "ResolvedFeatureGroup",
                "resolveFeatureGroup: sessionConfig = $sessionConfig, lensFacing = ${done.getLensFacing()}",
            )
            val requiredFeatures = sessionConfig.requiredFeatures
            // Having neither required nor preferred features is not an error; it means no group to
            // resolve.
            if (requiredFeatures.isEmpty() && preferredFeatures.isEmpty()) {
                return null
            }
            val cameraFeatures = sessionConfig.cameraFeatures
            require(requiredFeatures.isNotEmpty() || preferredFeatures.isNotEmpty()) {
                "Must have at least one required or preferred feature"
            }

            // The first failing check ends the resolution; otherwise the usable preferred features are resolved
            val letResult: Any = run {

                // Any camera feature without a known capture type ends resolution at once, ahead
                // of all feature checks.
                for (config in cameraFeatures) {
                    if (PlatformAdapter.toCaptureType(config) == CaptureType.UNDEFINED) {
                        return@run UnavailableResult(config)
                    }
                }
                // The first required feature that fails its check ends resolution with that
                // check's result.
                for (feature in requiredFeatures) {
                    val result = ClientSntpNode.checkFeatureGroupError(feature, cameraFeatures)
                    if (result != null) return@run result
                }
                val filteredPreferredFeatures = ArrayList<FeatureRequest>()
                // A preferred feature that fails its check is only dropped and logged, and the
                // remaining ones go on to resolution.
                for (preferred in preferredFeatures) {
                    val cameraResolutionRequest = ClientSntpNode.checkFeatureGroupError(preferred, cameraFeatures)

                    if (cameraResolutionRequest == null) {
                        filteredPreferredFeatures.add(preferred)
                    } else {
                        Logger.log(
                            "DefaultFeatureGroupResolver",
                            "resolveFeatureGroup: filtered out preferred feature due to $cameraResolutionRequest",
                        )
                    }
                }
                Logger.log(
                    "DefaultFeatureGroupResolver",
                    "resolveFeatureGroup: filteredPreferredFeatures = $filteredPreferredFeatures",
                )

                // Resolution starts at position 0 with an empty accumulated list, using only the
                // preferred features that passed.
                return@run clientNode.resolveFeatureGroup(
                    sessionConfig,
                    filteredPreferredFeatures,
                    0,
                    emptyList<FeatureRequest>(),
                )
            }

            // Only a ResolvedResult returns. The three failure kinds become
            // IllegalArgumentException with their own messages, and any other value throws
            // UnreachableBranchError.
            return when (letResult) {
                is ResolvedResult -> {
                    val group = (letResult as ResolvedResult).group
                    Logger.log("ResolvedFeatureGroup", "resolvedFeatureGroup = $group")
                    group
                }

                is UnsupportedResult -> {
                    throw IllegalArgumentException("Feature group is not supported")
                }

                is UnavailableResult -> {
                    val feature = letResult.feature
                    throw IllegalArgumentException("$feature is not supported")
                }

                is FeatureConflict -> {
                    val feature = letResult.feature
                    val required = letResult.required

                    throw IllegalArgumentException("$feature must be added for $required")
                }

                else -> throw UnreachableBranchError()
            }
        }
    }
}
