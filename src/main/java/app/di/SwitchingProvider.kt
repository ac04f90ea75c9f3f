/*
 * Builds and hands out the app's shared objects for dependency injection, one kind of object per
 * numeric id. The id given to SwitchingProvider at construction picks one branch of get(). Most
 * branches get their inputs from AppComponent, either through its provider fields or through its
 * factory methods. Other branches build objects straight from the Android context or from static
 * state. The largest branch, id 2, sets up the Datadog core, logs and RUM in a fixed order and
 * returns a logger. Id 3 configures Firebase Remote Config and loads its defaults from an XML
 * resource.
 */
package app.di

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.lambda.h0_2
import ch.jalnomex.app.auth.data.AuthenticationServiceImpl
import ch.jalnomex.app.shared.analytics.AnalyticsTracker
import ch.jalnomex.app.shared.language.LanguageSettings
import ch.jalnomex.app.shared.portal.PortalRepository
import com.datadog.android.rum.DdRumContentProvider
import com.datadog.android.rum.internal.domain.scope.RumRawEvent
import com.datadog.android.rum.internal.monitor.DatadogRumMonitor
import com.galaxusapp.R
import com.google.firebase.messaging.FirebaseMessaging
import i7.r0_2
import java.io.File
import java.io.IOException
import java.util.Locale
import l6.z_2
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import p5.r_2
import optional.module.OptionalModuleFacade
import app.util.dd_2
import app.util.i1_2
import app.util.kd_2
import app.util.ma_2
import app.util.nd
import app.util.za_2
import wq.w_2
import wq.x_2

/**
 * The id never changes after construction, so one instance always runs the same branch of get().
 * The component supplies every dependency that a branch does not build itself.
 */
class SwitchingProvider(
    val component: AppComponent,
    val providerId: Int,
) : so.c_2<Any?> {

    /**
     * The branch runs again on every call, so a branch that constructs an object returns a new
     * instance each time. Branches that read a component provider return whatever that provider
     * gives. Ids 0 to 29 are handled; any other id throws.
     */
    override fun get(): Any? {
        when (providerId) {
            0 -> {
                val context: Context = component.androidModule.a
                // Mode 0 is Context.MODE_PRIVATE. The preferences file name comes from a string
                // resource, so id 0 always opens the same file.
                val sharedPreferences: SharedPreferences =
                    context.getSharedPreferences(context.getString(R.string.shared_prefs_key), 0)
                return sharedPreferences
            }
            1 -> {
                // The session storage comes from a fresh createSessionStorage() call, while the
                // auth configuration comes from the component's provider.
                return AppVitalsTracker(
                    component.createSessionStorage(),
                    OptionalModuleFacade(14),
                    component.authConfigProvider.get() as ma.a_2
                )
            }
            2 -> {
                // Datadog SDK core, RUM monitor and logger setup
                val context: Context = component.androidModule.a
                // Remote config is read at the start because the vitals sample rate below is taken
                // from it.
                val remoteConfig = component.remoteConfigProvider.get() as am.d_2
                ah.a_2(12)
                val clientToken: String = context.getString(R.string.client_token)
                val serviceName = context.getString(R.string.service_name)
                val emptyAttributes = vo.t_2.a
                val defaultCoreConfig = fe.f_2.h
                var site = xd.c_2.EU1
                // The mask 0x1efe is fixed, so each check has a fixed result. Bit 1 is clear, so
                // crash reports are false. Bits 8 and 0x10 are set, so batch size and upload
                // frequency come from the default config rather than the literal 1. Bit 0x100 is
                // clear, so site stays EU1.
                val crashReportsEnabled = if ((0x1efe and 1) != 0) defaultCoreConfig.a else false
                val additionalConfig = defaultCoreConfig.b
                val batchSize: Int = if ((0x1efe and 8) != 0) {
                    defaultCoreConfig.c
                } else {
                    1
                }
                val uploadFrequency: Int = if ((0x1efe and 0x10) != 0) {
                    defaultCoreConfig.d
                } else {
                    1
                }
                val proxyConfig = defaultCoreConfig.e
                if ((0x1efe and 0x100) != 0) {
                    site = defaultCoreConfig.f
                }
                val batchProcessingLevel = defaultCoreConfig.g
                val persistenceConfig = defaultCoreConfig.h
                fe.b_2.s(batchSize, "batchSize")
                fe.b_2.s(uploadFrequency, "uploadFrequency")
                fe.b_2.s(batchProcessingLevel, "batchProcessingLevel")
                val coreConfig = fe.e_2(
                    crashReportsEnabled,
                    additionalConfig,
                    batchSize,
                    uploadFrequency,
                    proxyConfig,
                    site,
                    batchProcessingLevel,
                    persistenceConfig
                )
                // The values are positional: core config, client token, then the fixed strings
                // "prod" and "shopProd", the service name, true, and the empty attributes.
                val configuration = fe.f_2(coreConfig, clientToken, "prod", "shopProd", serviceName, true, emptyAttributes)
                val registry = xd.b_2.a
                // Checking and registering the default core happen under one lock, so no other
                // caller can register under the same key between these steps. An existing default
                // core means no new one is built.
                synchronized(registry) {
                    if ((registry.c as LinkedHashMap<Any?, Any?>).get("_dd.sdk_core.default") as ee.a_2? != null) {
                        nd.b(ef.c_2.a, 4, yd.b_2.USER, xd.a_2.c, null, false, 56)
                    } else {
                        // The instance id is looked up from "null/" plus coreConfig.f.a. When the
                        // lookup returns null, no core is created or registered.
                        val instanceId = xd.b_2.b.j("null/" + coreConfig.f.a)
                        if (instanceId == null) {
                            nd.b(ef.c_2.a, 5, yd.b_2.USER, xd.a_2.d, null, false, 56)
                        } else {
                            val newCore = ie.g_2(context, instanceId, "_dd.sdk_core.default")
                            newCore.x(configuration)
                            newCore.w().i.n()
                            val instances = registry.c as LinkedHashMap<Any?, Any?>
                            // This second check sits inside the same lock, so an entry that is
                            // already present is kept and newCore is dropped.
                            if (instances.containsKey("_dd.sdk_core.default")) {
                                nd.b(
                                    registry.b as yd.c_2, 4, yd.b_2.USER,
                                    af.c_2("_dd.sdk_core.default", 18), null, false, 56
                                )
                            } else {
                                instances.put("_dd.sdk_core.default", newCore)
                            }
                        }
                    }
                }
                val logsOptions = xh.g_2()
                // The logs and RUM steps run after the registration block. They fetch the core
                // through xd.b_2.a(null) instead of using newCore, which may not have been
                // registered.
                val logsCore = xd.b_2.a(null) as ee.a_2
                logsCore.l(tf.e_2(logsCore, logsOptions))
                val applicationId: String = context.getString(R.string.application_id)
                val defaultRumConfig = eg.j_2.F0
                val noProviders = emptyArray<ug.a_2>()
                val baseRumConfig = eg.h_2.a(defaultRumConfig, 0.0f, 0.0f, vo.m_2.E(noProviders), ug.b_2(), 536870815)
                val configGetter = remoteConfig.h
                val activeStore = configGetter.c
                val activeValues = activeStore.c()
                // The rate is looked up first in the active values, then in the defaults. A
                // missing key makes getDouble throw JSONException, which becomes null. For
                // example, active values without the key but defaults holding 0.1 give 0.1.
                val activeRate: Double? = if (activeValues != null) {
                    try {
                        activeValues.b.getDouble("datadog_vitals_sample_rate")
                    } catch (e: JSONException) {
                        null
                    }
                } else {
                    null
                }
                val vitalsSampleRate: Double
                if (activeRate != null) {
                    // Only a value from the active store leads to the configGetter.a call with the
                    // key and the active values.
                    configGetter.a("datadog_vitals_sample_rate", activeStore.c())
                    vitalsSampleRate = activeRate
                } else {
                    val defaultValues = configGetter.d.c()
                    val defaultRate: Double? = if (defaultValues != null) {
                        try {
                            defaultValues.b.getDouble("datadog_vitals_sample_rate")
                        } catch (e: JSONException) {
                            null
                        }
                    } else {
                        null
                    }
                    if (defaultRate != null) {
                        vitalsSampleRate = defaultRate
                    } else {
                        // If neither store has a number, the rate is 0.0 and bm.m_2.b gets the key
                        // and the expected type "Double".
                        bm.m_2.b("datadog_vitals_sample_rate", "Double")
                        vitalsSampleRate = 0.0
                    }
                }
                // The Double is narrowed to Float, so 0.25 becomes 0.25f. It is copied into the
                // base config through eg.h_2.a.
                var rumConfig = eg.h_2.a(baseRumConfig, vitalsSampleRate.toFloat(), 0.0f, null, null, 536870909)
                val telemetryOverride = rumConfig.s.get("_dd.telemetry.configuration_sample_rate")
                val configurationSampleRate: Float? =
                    if (telemetryOverride != null && telemetryOverride is Number) {
                        telemetryOverride.toFloat()
                    } else {
                        null
                    }
                if (configurationSampleRate != null) {
                    rumConfig = eg.h_2.a(rumConfig, 0.0f, configurationSampleRate, null, null, 536870903)
                }
                val rumCore = xd.b_2.a(null)
                // A RUM feature and monitor are only built when the core is an ee.a_2, rp.l.D
                // returns false for the application id, and no "rum" feature is registered yet.
                // Each failed check sends one nd.b call instead.
                val isInternalCore = rumCore is ee.a_2
                if (!isInternalCore) {
                    val internalCore: ee.a_2? = if (isInternalCore) {
                        rumCore as ee.a_2
                    } else {
                        null
                    }
                    val internalLogger: yd.c_2 = internalCore?.r() ?: yd.a_2.b
                    nd.b(internalLogger, 5, yd.b_2.USER, cg.a_2.d, null, false, 56)
                } else if (rp.l.D(applicationId)) {
                    nd.b((rumCore as ee.a_2).r(), 5, yd.b_2.USER, cg.a_2.e, null, false, 56)
                } else {
                    val sdkCore = rumCore as ee.a_2
                    if (sdkCore.getFeature("rum") != null) {
                        nd.b(sdkCore.r(), 4, yd.b_2.USER, cg.a_2.f, null, false, 56)
                    } else {
                        val rumFeature = eg.j_2(sdkCore, applicationId, rumConfig)
                        sdkCore.l(rumFeature)
                        // The write listener is attached only if the core returns the feature
                        // under rumFeature.B0 after registration. Otherwise this step is skipped
                        // and setup continues.
                        val registeredFeature = sdkCore.getFeature(rumFeature.B0)
                        if (registeredFeature != null) {
                            val featureWriter = registeredFeature.d
                            val listenerOptions = xh.g_2()
                            val listener = b3.v_2(listenerOptions, featureWriter, sdkCore)
                            featureWriter.f(wf.a_2(17, listener), rm.a_2(6))
                        }
                        val internalLogger = sdkCore.r()
                        val telemetrySampleRate = rumConfig.a
                        val telemetry = og.h_2(internalLogger, telemetrySampleRate)
                        val sampleRate = rumFeature.f
                        val rumWriter = rumFeature.d
                        val mainLooper = Looper.getMainLooper()
                        val handler = Handler(mainLooper)
                        val firstRate = i9.c_2(rumFeature.g)
                        val secondRate = i9.c_2(rumFeature.h)
                        val sessionListener = bh.c_2(sdkCore, firstRate, secondRate, telemetry)
                        val timeProvider = sdkCore.s()
                        val firstVitalMonitor = rumFeature.m
                        val secondVitalMonitor = rumFeature.n
                        val thirdVitalMonitor = rumFeature.o
                        val backgroundTrackingEnabled = rumFeature.i
                        val eventMapper = rumFeature.X
                        // This executor is passed to the monitor and is also used to send the ANR
                        // report below.
                        val executor = sdkCore.t("rum-pipeline")
                        val rumFeatureV0 = rumFeature.v0
                        val rumFeatureW0 = rumFeature.w0
                        val rumFeatureX0 = rumFeature.x0
                        val rumFeatureY0 = rumFeature.y0
                        val rumFeatureZ0 = rumFeature.z0
                        val monitor = DatadogRumMonitor(
                            applicationId, sdkCore, sampleRate, backgroundTrackingEnabled, rumWriter, handler,
                            sessionListener, telemetry, timeProvider, firstVitalMonitor, secondVitalMonitor,
                            thirdVitalMonitor, eventMapper, executor, rumFeatureV0, rumFeatureW0, rumFeatureX0,
                            rumFeatureY0, rumFeatureZ0
                        )
                        // ActivityManager.getHistoricalProcessExitReasons exists only from API
                        // level 30, so older devices skip ANR reporting.
                        if (Build.VERSION.SDK_INT >= 30) {
                            // Report the last ANR exit of the process as a fatal error
                            val appContext: Context = rumFeature.u0
                            val manager = appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                            val info: ApplicationExitInfo? = try {
                                // A null package means the caller's own package, and pid 0 with
                                // max 0 asks for all stored records. The platform lists them
                                // newest first, so firstOrNull picks the most recent ANR.
                                manager.getHistoricalProcessExitReasons(null, 0, 0)
                                    .firstOrNull { it.reason == ApplicationExitInfo.REASON_ANR }
                            } catch (e: RuntimeException) {
                                nd.b(sdkCore.r(), 5, yd.b_2.MAINTAINER, eg.a_2.j, e, false, 48)
                                null
                            }
                            if (info != null) {
                                kd_2.b(executor, "Send fatal ANR", sdkCore.r(), a9.f_2(11, rumFeature, info))
                            }
                        }
                        val monitors = cg.b_2.a
                        // Monitors are stored per core, and an existing monitor for this core is
                        // never replaced. SdkInit at the end is still sent to the new monitor in
                        // both cases.
                        synchronized(monitors) {
                            if (monitors.containsKey(rumCore)) {
                                nd.b(sdkCore.r(), 4, yd.b_2.USER, cg.a_2.c, null, false, 56)
                            } else {
                                monitors.put(rumCore, monitor)
                            }
                        }
                        // The flag is true only when DdRumContentProvider.a is exactly 100.
                        val appStartedInForeground = DdRumContentProvider.a == 100
                        monitor.q(RumRawEvent.SdkInit(appStartedInForeground))
                    }
                }
                val loggerBuilder = sf.b_2()
                // b is set before the handler is chosen, so the branches below see it as true.
                loggerBuilder.b = true
                val loggerCore = loggerBuilder.a
                val logsFeature = loggerCore.getFeature("logs")
                val logsFeatureImpl: tf.e_2? = if (logsFeature != null) {
                    logsFeature.b as tf.e_2
                } else {
                    null
                }
                // Sampling counts as enabled only for a rate strictly above zero; 0.0f means not
                // sampled.
                val sampled = loggerBuilder.e > 0.0f
                val logHandler: wf.g_2
                // When both flags hold, the two handlers are combined through wf.a_2. With only
                // sampling there is one Datadog handler, and with only b there is a handler named
                // after the core. With neither, pl.d_2(25) is used. The name falls back to
                // "unknown" when k() returns null.
                if (sampled && loggerBuilder.b) {
                    val datadogHandler = loggerBuilder.a(loggerCore, logsFeatureImpl)
                    val name = loggerCore.k() ?: "unknown"
                    val handlers = arrayOf<wf.g_2>(datadogHandler, wf.h_2(name))
                    logHandler = wf.a_2(0, handlers)
                } else if (sampled) {
                    logHandler = loggerBuilder.a(loggerCore, logsFeatureImpl)
                } else if (loggerBuilder.b) {
                    val name = loggerCore.k() ?: "unknown"
                    logHandler = wf.h_2(name)
                } else {
                    logHandler = pl.d_2(25)
                }
                return sf.c_2(logHandler)
            }
            3 -> {
                val remoteConfigModule = component.remoteConfigModule
                // This instance comes from the component registry of al.g_2.c() and is not built
                // here.
                val remoteConfig: am.d_2 = (al.g_2.c().b(am.n_2::class.java) as am.n_2).c()
                val settingsBuilder = am.i_2()
                settingsBuilder.a = bm.l.i
                val minimumFetchInterval = remoteConfigModule.a
                // A negative interval fails before any settings are applied. For example, -1
                // produces a message with -1 placed between the two fragments, thrown as
                // IllegalArgumentException.
                if (minimumFetchInterval < 0L) {
                    val message = lg.g_2.j(
                        minimumFetchInterval,
                        "Minimum interval between fetches has to be a non-negative number. ",
                        " is an invalid argument"
                    )
                    throw IllegalArgumentException(message)
                }
                settingsBuilder.a = minimumFetchInterval
                // A second settings object is built that copies only the interval from the
                // builder, and that copy is what gets passed on.
                val settings = am.i_2()
                settings.a = settingsBuilder.a
                zi.k.c(remoteConfig.c, am.a_2(0, remoteConfig, settings))
                val context = remoteConfig.a
                val defaults = HashMap<String, String>()
                // Read the key/value entries of the defaults XML
                try {
                    val resources: Resources? = context.resources
                    if (resources == null) {
                        Log.e(
                            "FirebaseRemoteConfig",
                            "Could not find the resources of the current context while trying to set defaults from an XML."
                        )
                    } else {
                        val xml: XmlPullParser = resources.getXml(R.xml.remote_config_defaults)
                        var eventType = xml.eventType
                        var tagName: String? = null
                        var key: String? = null
                        var value: String? = null
                        while (eventType != XmlPullParser.END_DOCUMENT) {
                            if (eventType == XmlPullParser.START_TAG) {
                                tagName = xml.name
                            } else if (eventType == XmlPullParser.END_TAG) {
                                // The pair is stored only when an entry closes with both parts
                                // set. A later duplicate key overwrites the earlier value in the
                                // map.
                                if (xml.name == "entry") {
                                    if (key != null && value != null) {
                                        defaults.put(key, value)
                                    } else {
                                        Log.w(
                                            "FirebaseRemoteConfig",
                                            "An entry in the defaults XML has an invalid key and/or value tag."
                                        )
                                    }
                                    // Both parts are cleared after every entry, so a half-filled
                                    // entry cannot leak into the next one.
                                    key = null
                                    value = null
                                }
                                // Any closing tag clears the current tag, so whitespace text
                                // between tags is ignored rather than read as a key or value.
                                tagName = null
                            } else if (eventType == XmlPullParser.TEXT && tagName != null) {
                                when (tagName) {
                                    "value" -> value = xml.text
                                    "key" -> key = xml.text
                                    else -> Log.w(
                                        "FirebaseRemoteConfig",
                                        "Encountered an unexpected tag while parsing the defaults XML."
                                    )
                                }
                            }
                            eventType = xml.next()
                        }
                    }
                } catch (e: XmlPullParserException) {
                    // A parse or IO error stops reading, but entries collected so far are still
                    // used as defaults.
                    Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
                } catch (e: IOException) {
                    Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
                }
                val defaultsConfig: bm.h_2
                try {
                    val configBuilder = bm.h_2.c()
                    configBuilder.b = JSONObject(defaults as Map<*, *>)
                    defaultsConfig = configBuilder.b()
                } catch (e: JSONException) {
                    Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e)
                    // If the map cannot become a config, remoteConfig is returned without
                    // defaults.
                    zi.k.e(null)
                    return remoteConfig
                }
                // The defaults are handed to remoteConfig.f.d, and only after that is the same
                // instance returned.
                remoteConfig.f.d(defaultsConfig).l(gl.i_2.INSTANCE, a0.f_2(6))
                return remoteConfig
            }
            4 -> {
                // The client id storage comes from another provider, which id 8 builds from
                // preferences and the region id flow.
                val repository: PortalRepository = component.portalRepository()
                val preferences = component.sharedPreferencesProvider.get() as SharedPreferences
                val settingsRepository = component.settingsRepository()
                val clientIdStorage = component.clientIdStorageProvider.get() as za.g_2
                return ma.a_2(repository, preferences, settingsRepository, clientIdStorage)
            }
            5 -> return cc.c_2()
            6 -> {
                val dataStoreModule = component.dataStoreModule
                val context: Context = component.androidModule.a
                // The data store comes from the module's delegate for this context; the result is
                // cast to l6.g_2.
                return dataStoreModule.a.a(context, ea.a_2.b[0]) as l6.g_2
            }
            7 -> {
                val dispatcher = h0_2.a
                i1_2.a(dispatcher)
                val remoteConfig = component.remoteConfigProvider.get() as am.d_2
                return qb.b_2(dispatcher, remoteConfig)
            }
            8 -> {
                val preferences = component.sharedPreferencesProvider.get() as SharedPreferences
                val regionIdFlow = component.regionIdFlowProvider.get() as wb.c_2
                return za.g_2(preferences, regionIdFlow)
            }
            9 -> return wb.c_2()
            10 -> {
                val preferences = component.defaultSharedPreferencesProvider.get() as SharedPreferences
                val dispatcher = h0_2.a
                i1_2.a(dispatcher)
                val repository: PortalRepository = component.portalRepository()
                val languageStore = component.languageStore()
                // The language store is wrapped in w7.c_2 before being passed in, and the language
                // source is wrapped in j9.f_2.
                val languageScope = w7.c_2(languageStore)
                val localeRepository = component.localeRepository()
                val remoteConfigFlags = component.remoteConfigFlagsProvider.get() as qb.b_2
                val languageSource = component.languageSource()
                val languageSourceWrapper = j9.f_2(languageSource)
                return LanguageSettings(
                    preferences,
                    dispatcher,
                    repository,
                    languageScope,
                    localeRepository,
                    remoteConfigFlags,
                    languageSourceWrapper
                )
            }
            11 -> {
                // This reads a different SharedPreferences instance than id 0, obtained through
                // ma_2.b.
                val preferences: SharedPreferences = ma_2.b(component.androidModule.a)
                return preferences
            }
            12 -> {
                // The default locale is read on each call, so a later change to the default is
                // seen by the next get().
                val locale = Locale.getDefault()
                i1_2.a(locale)
                return locale
            }
            13 -> {
                val messaging = component.firebaseMessagingProvider.get() as FirebaseMessaging
                val tokenOptions = xh.g_2()
                val apiClient = component.apiClientProvider.get() as jd.d_2
                val preferences = component.sharedPreferencesProvider.get() as SharedPreferences
                val tokenStore = i9.l(tokenOptions, apiClient, preferences)
                // The preferences provider is read again here, and the result goes straight to
                // sa.b_2.
                val preferences1 = component.sharedPreferencesProvider.get() as SharedPreferences
                val notificationService = component.notificationServiceProvider.get() as r_2
                val languageSettingsStore = component.languageSettingsStore()
                val context: Context = component.androidModule.a
                return sa.b_2(messaging, tokenStore, preferences1, notificationService, languageSettingsStore, context)
            }
            14 -> {
                // Locking on the FirebaseMessaging class means concurrent calls do not run
                // getInstance at the same time.
                val instance: FirebaseMessaging = synchronized(FirebaseMessaging::class.java) {
                    FirebaseMessaging.getInstance(al.g_2.c())
                }
                val app = al.g_2.c()
                app.a()
                // apply() writes the flag in the background, so the return does not wait for the
                // disk write.
                app.a.getSharedPreferences("com.google.firebase.messaging", 0).edit()
                    .putBoolean("export_to_big_query", true).apply()
                dd_2.h(instance.b, instance.c, instance.f())
                return instance
            }
            15 -> {
                val repository: PortalRepository = component.portalRepository()
                val httpClientFactory = component.httpClientFactory()
                val clientBuilder: w_2 = httpClientFactory.c().b()
                val interceptor = httpClientFactory.f as ob.a_2
                // The interceptor from the factory's f field is added to the builder's c list
                // before the client is built, so the client includes it.
                clientBuilder.c.add(interceptor)
                val httpClient = x_2(clientBuilder)
                val headers = LinkedHashMap<String, String>()
                val interceptors = ArrayList<Any?>()
                val httpInterceptors = ArrayList<Any?>()
                val listeners = ArrayList<Any?>()
                val executionContext = kd.j_2.a
                val portal = repository.c.value as cc.b_2?
                val serverUrl: String = portal?.h ?: "https://www.shop.example"
                val method = ld.d_2.Post
                vo.n_2.P(interceptors, r0_2(7))
                interceptors.add(rd.e_2(method, method))
                val engine = ud.k(httpClient)
                val clientWrapper = j9.f_2(httpClient)
                val interceptorFactory = a1.f_2(14)
                httpInterceptors.add(ud.n_2(interceptorFactory))
                val builder = jd.c_2()
                // Each list and map on the builder is cleared before it is filled, so only the
                // values set here are left.
                val headerHolder = builder.d as kd.g_2
                headerHolder.a.clear()
                headerHolder.a.putAll(headers)
                val builderInterceptors = builder.e as ArrayList<Any?>
                builderInterceptors.clear()
                vo.n_2.s(builderInterceptors, interceptors)
                builder.k_2 = executionContext
                builder.b = serverUrl
                builder.m = engine
                val builderHttpInterceptors = builder.g as ArrayList<Any?>
                builderHttpInterceptors.clear()
                builderHttpInterceptors.addAll(httpInterceptors)
                builder.l = true
                builder.n = clientWrapper
                val builderListeners = builder.i as ArrayList<Any?>
                builderListeners.clear()
                builderListeners.addAll(listeners)
                builder.c = true
                return jd.d_2(builder)
            }
            16 -> {
                // Builds a client from a fresh builder, with no interceptors or cache added here.
                val clientBuilder = w_2()
                return x_2(clientBuilder)
            }
            17 -> {
                // Ids 17 and 24 return the same provider's result. Id 18 builds
                // AuthenticationServiceImpl directly from storage and sessions.
                val authenticationService =
                    component.authenticationServiceProvider.get() as AuthenticationServiceImpl
                return authenticationService
            }
            18 -> {
                val authorizationService = component.authorizationServiceProvider.get() as w9.a_2
                val storage = component.authStorageProvider.get() as x9.a_2
                val sessionStorage = component.createSessionStorage()
                val callbackFactory = ah.a_2(26)
                return AuthenticationServiceImpl(storage, authorizationService, sessionStorage, callbackFactory)
            }
            19 -> {
                val context: Context = component.androidModule.a
                return w9.a_2(context)
            }
            20 -> {
                val context: Context = component.androidModule.a
                return x9.a_2(context)
            }
            21 -> {
                val context: Context = component.androidModule.a
                return r_2(context)
            }
            22 -> {
                val preferences = component.sharedPreferencesProvider.get() as SharedPreferences
                return ub.a_2(preferences)
            }
            23 -> {
                val context: Context = component.androidModule.a
                // Lazily create the shared data store once
                val delegate = jb.b_2.b
                var dataStore: z_2? = delegate.e
                // The field is read once without the lock, then checked again under delegate.d.
                // Callers that race here therefore build the store only once, and later calls skip
                // the lock.
                if (dataStore == null) {
                    synchronized(delegate.d) {
                        if (delegate.e == null) {
                            val applicationContext = context.applicationContext
                            val fileSystem = nr.m_2.a
                            val serializer = delegate.a
                            val produceFile = k6.a_2(delegate, applicationContext)
                            val storage = n6.d_2(fileSystem, serializer, produceFile)
                            val migrationsFactory = delegate.b
                            // Migrations come from the delegate's factory for the application
                            // context and are passed as the store's init tasks.
                            val migrations = migrationsFactory.b(applicationContext) as List<*>
                            val scope = delegate.c
                            val corruptionHandler = OptionalModuleFacade(15)
                            val initTasks = za_2.h(fq.n_2(migrations, null, 25))
                            delegate.e = z_2(storage, initTasks, corruptionHandler, scope)
                        }
                        dataStore = delegate.e
                    }
                }
                val store = dataStore as l6.g_2
                val ioDispatcher = iq.d_2.c
                i1_2.a(ioDispatcher)
                // The store is paired with the IO dispatcher; jb.e_2 gets both.
                return jb.e_2(store, ioDispatcher)
            }
            24 -> {
                val authenticationService =
                    component.authenticationServiceProvider.get() as AuthenticationServiceImpl
                return authenticationService
            }
            25 -> {
                // Returns the factory's base client; id 29 extends the client taken from the
                // factory's b field.
                return component.httpClientFactory().c()
            }
            26 -> return AnalyticsTracker()
            27 -> {
                val tracker = component.trackerProvider.get() as vc.a_2
                val repository: PortalRepository = component.portalRepository()
                // The tracker comes from the component's provider, which id 28 builds as a new
                // vc.a_2.
                return lc.i_2(tracker, repository)
            }
            28 -> return vc.a_2()
            29 -> {
                val httpClientFactory = component.httpClientFactory()
                val clientBuilder: w_2 = (httpClientFactory.b as x_2).b()
                val cacheInterceptor = httpClientFactory.g as br.a_2
                clientBuilder.d.add(cacheInterceptor)
                // The cache directory comes from the Context held by the cache interceptor, with
                // the "http-cache" folder inside it.
                val cacheDir = (cacheInterceptor.b as Context).cacheDir
                val file = File(cacheDir, "http-cache")
                clientBuilder.l = wq.g_2(file)
                return x_2(clientBuilder)
            }
            else -> {
                // Any id outside 0..29 throws AssertionError carrying that id.
                throw AssertionError(providerId)
            }
        }
    }
}
