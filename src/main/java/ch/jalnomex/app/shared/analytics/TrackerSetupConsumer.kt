/*
 * Runs one of several tracker or surface actions chosen by kind, casting first and second to the
 * types that action needs. The default branch registers trackers from a fetched
 * RemoteTrackerConfig and passes a Pair of namespace list and configuration state to its
 * onFinished consumer. Kind 0 reads exactly that shape, looks up each namespace and pushes the
 * consent opt-out, the user id and four contexts into the tracker. Kind 1 releases a Surface and a
 * SurfaceTexture, and kinds 2 and 3 detach one output from a SurfaceProcessor or a
 * DualSurfaceProcessor.
 */
package ch.jalnomex.app.shared.analytics

import util.Consumer
import util.Pair
import android.content.Context
import android.graphics.SurfaceTexture
import android.view.Surface
import app.portal.config.SessionData
import ch.jalnomex.app.auth.domain.AuthOutcome
import ch.jalnomex.app.auth.domain.AuthenticatedResult
import ch.jalnomex.app.auth.domain.AuthenticatedSession
import ch.jalnomex.app.auth.domain.SignedOut
import app.analytics.snowplow.SnowplowAppContext
import app.analytics.snowplow.SnowplowConsentContext
import app.analytics.snowplow.SnowplowContext
import kn.TrackerController
import app.backchannel.RemoteTrackerConfig
import app.core4.ConsentParams
import s0.SurfaceOutput
import s0.SurfaceProcessor
import t0.DualSurfaceProcessor
import app.support.SnowplowContexts
import u0.GlUtils
import un.Tracker
import wn.TrackerRegistry
import app.config.Configuration
import app.config.ConfigurationState
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Consumer whose behaviour is selected by [kind]; [first] and [second] are the values it works on.
 */
class TrackerSetupConsumer(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : Consumer<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun accept(o: Any?) {
        when (kind) {
            // Sets up every created tracker namespace with consent, user and global contexts.
            0 -> {
                val eventTracker = first as EventTracker
                val session = second as SessionData
                val pair = o as Pair<*, *>?
                val namespaces: Iterable<String>? = if (pair != null) {
                    pair.first as List<String>?
                } else {
                    null
                }
                // A null Pair or a null first element skips all work, and so does an empty list.
                if (namespaces != null) {
                    for (namespace in namespaces) {
                        val trackerHandle = TrackerRegistry.get(namespace)
                        // Namespaces not found in TrackerRegistry are skipped without notice.
                        if (trackerHandle != null) {
                            val tracker = trackerHandle.tracker as Tracker
                            val consent = ConsentParams.build(eventTracker.consentStore, session)
                            val consentGiven = consent.isConsentGiven
                            // Opt-out is the inverse of consent and is written below to the GDPR
                            // tracker config, its network store, the platform context and the
                            // emitter, so all four hold the same value.
                            val optOut = !consentGiven
                            var gdprController = tracker.gdprController
                            // The controller is made on first use and stored on the tracker, so
                            // later runs reuse it; the subject controller below follows the same
                            // rule.
                            if (gdprController == null) {
                                gdprController = TrackerController(tracker)
                                tracker.gdprController = gdprController
                            }
                            val gdprTracker = gdprController.tracker as Tracker
                            gdprTracker.trackerConfig.optOut = optOut
                            gdprTracker.networkConfig().store.setOptOut(optOut)
                            tracker.platformContext.optOut = optOut
                            val emitter = trackerHandle.emitter()
                            val running = emitter.isRunning
                            // A stopped emitter just takes the new value. A running one is changed
                            // only when the value differs, and then its executor is flagged to
                            // restart; with an unchanged value nothing happens.
                            if (!running) {
                                emitter.optOut = optOut
                            } else if (emitter.optOut != optOut && running) {
                                emitter.optOut = optOut
                                val executor = emitter.executor
                                if (executor != null) {
                                    executor.restartPending.set(true)
                                }
                            }
                            var subjectController = tracker.subjectController
                            if (subjectController == null) {
                                subjectController = TrackerController(tracker)
                                tracker.subjectController = subjectController
                            }
                            val authRepository = eventTracker.authRepository
                            val state = authRepository.state.value
                            // Only an AuthenticatedSession yields a user; any other state counts
                            // as signed out, so userId is null and the "uid" pair is stored as
                            // null.
                            val outcome: AuthOutcome = if (state is AuthenticatedSession) {
                                AuthenticatedResult(state.user)
                            } else {
                                SignedOut
                            }
                            val userId: String? = when (outcome) {
                                is AuthenticatedResult -> outcome.user.id
                                is SignedOut -> null
                            }
                            val subjectTracker = subjectController.tracker as Tracker
                            // The same id is written to the subject and to its pair map.
                            subjectTracker.subject.userId = userId
                            val subjectPairs = subjectTracker.subjectPairs()
                            subjectPairs.userId = userId
                            (subjectPairs.pairs as HashMap<String, String?>)["uid"] = userId
                            // Set once per handled namespace, so when several namespaces are
                            // handled, the handle of the last one found remains.
                            eventTracker.trackerState.value = trackerHandle
                            val currentState = authRepository.state.value
                            val userOutcome: AuthOutcome = if (currentState is AuthenticatedSession) {
                                AuthenticatedResult(currentState.user)
                            } else {
                                SignedOut
                            }
                            val language = eventTracker.languageRepository.language.value
                            val displayMode = eventTracker.displayModeProvider.current()
                            val appInfo = eventTracker.appInfo
                            val flag = appInfo.isFlagSet()
                            val buildNumber = appInfo.buildNumber()
                            var installationId: String? = eventTracker.installationId()
                            // Without consent, the installation id is left out of the app context.
                            if (!consentGiven) {
                                installationId = null
                            }
                            // Contexts are sent in list order: user, app, consent, shop. The
                            // version string has no "-prod" suffix, so removeSuffix leaves
                            // "26.0.0" as it is.
                            val contexts = listOf<SnowplowContext>(
                                SnowplowContexts.userContext(userOutcome, optOut),
                                SnowplowAppContext(buildNumber, "26.0.0".removeSuffix("-prod"), installationId, flag),
                                SnowplowConsentContext(consentGiven, consent.consentVersion, consent.consentScopes),
                                SnowplowContexts.shopContext(session, language, displayMode),
                            )
                            for (context in contexts) {
                                eventTracker.sendContext(trackerHandle, context)
                            }
                        }
                    }
                }
            }
            1 -> {
                val surface = first as Surface
                val surfaceTexture = second as SurfaceTexture
                // The Surface is released before the texture; both are released whatever o holds,
                // since o is not read.
                surface.release()
                surfaceTexture.release()
            }
            2 -> {
                val processor = first as SurfaceProcessor
                val output = second as SurfaceOutput
                output.close()
                // remove returns null when the output was not registered, so a repeated call only
                // closes the output and leaves the renderer alone.
                val surface = processor.outputSurfaces.remove(output) as Surface?
                if (surface != null) {
                    val renderer = processor.renderer
                    // GlUtils checks the renderer's initialized flag and its GL thread before the
                    // surface is removed from it.
                    GlUtils.checkInitialized(renderer.initialized as AtomicBoolean, true)
                    GlUtils.checkGlThread(renderer.glThread as Thread)
                    renderer.removeOutputSurface(surface, true)
                }
            }
            3 -> {
                val processor = first as DualSurfaceProcessor
                val output = second as SurfaceOutput
                output.close()
                // Same steps as kind 2, applied to a DualSurfaceProcessor and its renderer.
                val surface = processor.outputSurfaces.remove(output) as Surface?
                if (surface != null) {
                    val renderer = processor.renderer
                    GlUtils.checkInitialized(renderer.initialized as AtomicBoolean, true)
                    GlUtils.checkGlThread(renderer.glThread as Thread)
                    renderer.removeOutputSurface(surface, true)
                }
            }
            // Registers trackers for the fetched remote configuration and passes on their namespaces.
            else -> {
                val context = first as Context
                val onFinished = second as TrackerSetupConsumer
                val pair = o as Pair<*, *>
                val remoteConfig = pair.first as RemoteTrackerConfig
                val configurationState = pair.second as ConfigurationState?
                val profiles = remoteConfig.profiles
                // The registry class is the lock, so reading, removing and configuring trackers
                // for all profiles happens as one block with respect to any other code that locks
                // the same class.
                val namespaces = synchronized(TrackerRegistry::class.java) {
                    val list = ArrayList<String>()
                    for (profile in profiles) {
                        // A profile without a network config removes any tracker under its
                        // namespace and is left out of the returned list.
                        if (profile.networkConfig == null) {
                            val trackerHandle = TrackerRegistry.get(profile.namespace)
                            if (trackerHandle != null) {
                                TrackerRegistry.remove(trackerHandle)
                            }
                            continue
                        }
                        // Configs are collected in the order network, tracker, subject, session,
                        // emitter, skipping nulls; for example, a profile with only network and
                        // emitter configs gives [network, emitter].
                        val configs = ArrayList<Configuration>()
                        val networkConfig = profile.networkConfig
                        if (networkConfig != null) {
                            configs.add(networkConfig)
                        }
                        val trackerConfig = profile.trackerConfig
                        if (trackerConfig != null) {
                            configs.add(trackerConfig)
                        }
                        val subjectConfig = profile.subjectConfig
                        if (subjectConfig != null) {
                            configs.add(subjectConfig)
                        }
                        val sessionConfig = profile.sessionConfig
                        if (sessionConfig != null) {
                            configs.add(sessionConfig)
                        }
                        val emitterConfig = profile.emitterConfig
                        if (emitterConfig != null) {
                            configs.add(emitterConfig)
                        }
                        val configArray = configs.toTypedArray()
                        val network = profile.networkConfig
                        if (network != null) {
                            // The network config is passed both on its own and inside the vararg
                            // array.
                            TrackerRegistry.configure(context, profile.namespace, network, *configArray)
                        }
                        // The namespace of every configured profile is added, so the list follows
                        // profile order.
                        list.add(profile.namespace)
                    }
                    list
                }
                // Called after the lock is released; configurationState may be null and is passed
                // through unchanged.
                onFinished.accept(Pair(namespaces, configurationState))
            }
        }
    }
}
