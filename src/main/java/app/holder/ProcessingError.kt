/*
 * Implements several callback and policy interfaces on one class. Each instance stores an integer
 * kind and two untyped slots, first and second, and each method casts those slots to the types it
 * needs. Each constructor fixes the kind and fills the slots, so callers must only invoke the
 * methods that match the slot contents they supplied. Most methods read the slots without changing
 * them. The kind itself is checked only in onComplete, cancel and toString, which choose a branch
 * from it.
 */
package app.holder

import android.content.Context
import android.database.Cursor
import android.os.Build
import android.os.IBinder
import android.os.Looper
import android.os.Messenger
import android.os.RemoteException
import android.provider.Settings
import android.util.Log
import android.view.Choreographer
import android.view.View
import android.view.autofill.AutofillId
import android.view.contentcapture.ContentCaptureSession
import android.widget.EditText
import androidx.lifecycle.i1_2
import androidx.work.impl.WorkDatabase
import java.io.IOException
import java.net.URI
import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.Objects
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import org.json.JSONException
import app.atomic.AtomicFlag
import app.calls.CancelAction
import app.calls.NetworkCall
import app.calls.WriterTask
import app.camera.CameraController
import app.camera.SessionHandle
import app.camerastate.StateError
import app.collection.IndexedMap
import app.collection.LinkedScatterSet
import app.collection.LongIndexedArray
import app.collection.ObjectIntCounter
import app.collection.SparseMarkers
import app.components.Component
import app.composition.ApplyResult
import app.composition.CompositionHost
import app.composition.LinkedEntrySet
import app.composition.NodeContent
import app.composition.NodeState
import app.composition.PausedComposition
import app.composition.SetTrimmer
import app.configerrors.ConfigClientError
import app.continuations.ResumableContinuation
import app.coroutines2.CompletableSignal
import app.lambda.CoroutineBuilders
import app.lambda.CoroutineDispatcher
import app.dispatch2.FlagRecord
import app.dispatch2.TransactionInfo
import app.emoji.EmojiWatcher
import app.emoji.WatchingEditableFactory
import app.encoding.ValueSerializer
import app.executors.CameraExecutors
import app.functions.Mapper
import app.futures.FutureListener
import app.io.SinkBuffer
import app.io.SourceBuffer
import app.ipc.MessengerCompat
import app.itemanim.ItemInfo
import app.keys.KeyMapper
import app.links.PageAvailable
import app.links.PageMissing
import app.links.UnableToCheckPageAvailability
import app.list.HttpClient
import app.list.HttpResponse
import app.list.WebAddress
import app.logmessages.MessageSupplier
import app.nethelpers.NetInfo
import app.nethelpers.NetUtil
import app.nodes.CompositionNode
import app.options.RequestOptions
import app.pool.ObjectPool
import app.registry.Registry
import app.remoteconfig.ConfigSnapshot
import app.remoteconfig.ConfigStore
import app.remoteconfig.PauseCheck
import app.request.HttpRequest
import app.rollouts.AssignmentBuilder
import app.rollouts.RolloutsSnapshot
import app.runnables.IndexedRunnable
import app.serializers.CacheEntry
import app.serializers.SerializerCache
import app.snapshots.Snapshots
import app.sql.BoundQuery
import app.state.EquivalencePolicy
import app.state.ObservableValue
import app.state.StateFactory
import app.storage.CoroutineScopeHolder
import app.storage3.BytesFileWriter
import app.streams.StreamHolder
import app.surfaces.SurfaceClosedError
import app.surfaces.SurfaceConfig
import app.taskqueue.NamedTask
import app.tasks.CompletionListener
import app.tasks.PendingTask
import app.tasks.TaskSource
import app.obfuscated.dispatch.StringUtils2
import app.time.Moment
import app.time.ParseError
import app.time.ParseOutcome
import app.time.ParseText
import app.types.TypeToken
import app.util.CameraLog
import app.util.ClassMappings
import app.util.Logger
import app.viewfinder.InternalLogger
import app.viewfinder.LogTarget
import app.websocket.ExtensionSettings
import app.websocket.FrameReader
import app.websocket.FrameWriter
import app.websocket.PingTask
import app.websocket.WebSocketSession

class ProcessingError : PausedComposition, EquivalencePolicy, SerializerCache, SetTrimmer, CompletionListener,
    ParseOutcome, FutureListener {
    /**
     * Chooses the branch taken in onComplete, cancel and toString. Every other method ignores it
     * and relies only on what the slots hold.
     */
    @JvmField
    val kind: Int
    /**
     * The two slots carry whatever the chosen constructor stored. A mismatch between a slot's
     * contents and the cast a method applies to it fails with ClassCastException when that method
     * runs.
     */
    @JvmField
    var first: Any?
    @JvmField
    var second: Any?

    constructor(kind: Int, first: Any?, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * Stores the arguments in swapped order. For example, (5, a, b, true) gives first = b and
     * second = a. The boolean only selects this overload and is never read.
     */
    constructor(kind: Int, first: Any?, second: Any?, ignored: Boolean) {
        this.kind = kind
        this.second = first
        this.first = second
    }

    /**
     * Wraps the binder according to its interface descriptor. The platform messenger descriptor
     * puts a Messenger in first and leaves second null. The compat descriptor puts a
     * MessengerCompat in second and leaves first null. Any other descriptor is logged and raises
     * RemoteException, so no half-filled instance escapes.
     */
    @Throws(RemoteException::class)
    constructor(binder: IBinder) : this(24, null, null) {
        val interfaceDescriptor = binder.getInterfaceDescriptor()
        if (Objects.equals(interfaceDescriptor, "android.os.IMessenger")) {
            this.first = Messenger(binder)
            this.second = null
            return
        }
        if (!Objects.equals(interfaceDescriptor, "com.google.android.gms.iid.IMessengerCompat")) {
            Log.w("MessengerIpcClient", "Invalid interface descriptor: ${interfaceDescriptor}")
            throw RemoteException()
        }
        this.second = MessengerCompat(binder)
        this.first = null
    }

    constructor(registry: Registry, component: Component) : this(12, registry, component as i1_2)

    /**
     * The list collects "name=value" strings from appendKeyValue, and the owner is kept so
     * toString can print its simple class name.
     */
    constructor(owner: Any?) : this(2, ArrayList<String>(), owner)

    /**
     * Only kinds 9, 17 and 26 get their slots prefilled here. Any other kind leaves both slots
     * null. Kind 17 records the Choreographer and Looper of the calling thread, so it must be
     * built on a thread that has a looper.
     */
    constructor(kind: Int) : this(kind, null, null) {
        when (kind) {
            9 -> {
                this.first = ObjectPool(0)
                this.second = ObjectPool(0)
            }

            17 -> {
                this.first = Choreographer.getInstance()
                this.second = Looper.myLooper()
            }

            26 -> {
                this.first = IndexedMap(0)
                this.second = LongIndexedArray(null)
            }
        }
    }

    constructor(context: Context, internalLogger: InternalLogger) : this(
        8,
        context,
        internalLogger
    )

    constructor(okHttpClient: HttpClient, options: RequestOptions, dispatcher: CoroutineDispatcher) : this(
        13,
        okHttpClient,
        dispatcher
    )

    constructor(internalLogger: InternalLogger) : this(
        7,
        internalLogger,
        LinkedHashMap<Any, Any>()
    )

    constructor(internalLogger: InternalLogger, fileWriter: BytesFileWriter) : this(
        25,
        internalLogger,
        fileWriter
    )

    constructor(database: WorkDatabase) : this(0, database, SessionHelper(database))

    constructor(node: CompositionNode, content: NodeContent) : this(3, node, StateFactory.of(content))

    constructor(action: CancelAction) : this(10, action, AtomicFlag(0))

    constructor(factory: Mapper) : this(14, factory, ConcurrentHashMap<Any, Any>())

    constructor(keyMapper: KeyMapper) : this(16, keyMapper, ObjectIntCounter())

    /**
     * Attaches a new EmojiWatcher to the field and installs one shared editable factory. The
     * factory is created lazily with double-checked locking, so concurrent constructions build
     * only one. The ChangeWatcher class lookup can fail without harm; it then simply stays unset.
     */
    constructor(editText: EditText) : this(20, editText, null) {
        val watcher = EmojiWatcher(editText)
        this.second = watcher
        editText.addTextChangedListener(watcher)
        if (WatchingEditableFactory.instance == null) {
            synchronized(WatchingEditableFactory.lock) {
                if (WatchingEditableFactory.instance == null) {
                    val factory = WatchingEditableFactory()
                    try {
                        WatchingEditableFactory.changeWatcherClass = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher",
                            false,
                            WatchingEditableFactory::class.java.classLoader
                        )
                    } catch (e: Throwable) {
                        // the watcher class is optional; leave it unset when unavailable
                    }
                    WatchingEditableFactory.instance = factory
                }
            }
        }
        editText.setEditableFactory(WatchingEditableFactory.instance)
    }

    constructor(error: String, input: String?) : this(19, error, input)

    // keeps at most seven entries per key and removes the rest from the set
    override fun trim(entrySet: LinkedEntrySet) {
        val counts = this.second as ObjectIntCounter
        counts.clear()
        val scatterSet = entrySet.entries as LinkedScatterSet
        val elements = scatterSet.elements
        val links = scatterSet.links
        var index = scatterSet.head
        while (index != Int.MAX_VALUE) {
            // The next index sits in bits 31 to 61 of the link word. Int.MAX_VALUE marks the end
            // of the chain, which ends the loop.
            val next = ((links[index] shr 31) and 0x7fffffffL).toInt()
            val element = elements[index]
            val key = (this.first as KeyMapper).keyOf(element)
            val slot = counts.findKey(key)
            var count = if (slot >= 0) counts.values[slot] else 0
            if (count == 7) {
                entrySet.remove(element)
            } else {
                count++
                counts.store(count, key)
            }
            index = next
        }
    }

    /**
     * Any state already recorded for this key is disposed before the host applies it again.
     */
    override fun apply(): ApplyResult {
        val host = this.first as CompositionHost
        val state = findWorkRecord()
        if (state != null) {
            host.disposeState(state, false)
        }
        return host.applyFor(this.second)
    }

    /**
     * Kind 18 resumes the continuation with the task's result, or with null when the task did not
     * succeed, so failures arrive as null rather than as an exception. Every other kind removes
     * this source from the registry's pending map.
     */
    override fun onComplete(task: PendingTask) {
        when (kind) {
            18 -> {
                val continuation = this.second as ResumableContinuation
                if (task.succeeded()) {
                    continuation.resumeWith(task.resultValue())
                } else {
                    continuation.resumeWith(null)
                }
            }

            else -> ((this.second as RequestRegistry).pending as MutableMap<Any?, Any?>).remove(this.first as TaskSource)
        }
    }

    /**
     * Two values count as equivalent when the key mapper gives them equal keys, even if the values
     * themselves differ.
     */
    override fun equivalent(a: Any?, b: Any?): Boolean {
        val keyMapper = this.first as KeyMapper
        return keyMapper.keyOf(a) == keyMapper.keyOf(b)
    }

    /**
     * For kind 1, the host is asked to cancel only while a pending task exists. For other kinds,
     * the compare-and-set from 0 to 1 makes the cancel action run at most once, however many times
     * cancel is called.
     */
    override fun cancel() {
        when (kind) {
            1 -> {
                val state = findWorkRecord()
                if (state?.pendingTask != null) {
                    CompositionHost.cancelFor(this.first as CompositionHost, this.second)
                }
            }

            else -> if ((this.second as AtomicFlag).compareAndSet(0, 1)) {
                (this.first as CancelAction).invoke()
            }
        }
    }

    /**
     * Moves the controller from state 10 to 11, but only when its coordinator reports operating
     * mode 2. Otherwise the state is left unchanged.
     */
    override fun onSuccess(result: Any?) {
        if ((this.second as CameraController).coordinator.operatingMode() == 2 && (this.second as CameraController).state == 10) {
            (this.second as CameraController).setState(11)
        }
    }

    /**
     * The entries accumulate in call order and appear later in toString. Duplicate names are kept,
     * not replaced.
     */
    fun appendKeyValue(value: Any?, name: String) {
        val s1: String = StringUtils2.concat(name, "=", value.toString())
        (this.first as ArrayList<String>).add(s1)
    }

    /**
     * Reuses the holder's record if one exists, otherwise takes one from the pool. It then stores
     * the post info and sets bit 8, leaving any other flag bits as they were.
     */
    fun setPostListener(holder: TransactionInfo, info: ItemInfo) {
        val records = this.first as IndexedMap
        var record = records.get(holder) as FlagRecord?
        if (record == null) {
            record = FlagRecord.obtain()
            records.put(holder, record)
        }
        record.post = info
        record.flags = record.flags or 8
    }

    /**
     * Builds one assignment per rollout entry, but only for the first affected parameter key.
     * Extra keys are only logged, and an empty key array gives the key "". The value comes from
     * first's active config. If that is missing, it comes from second's defaults, and if that is
     * missing too, it becomes "".
     */
    fun buildRolloutsState(container: ConfigSnapshot): RolloutsSnapshot {
        val rolloutsMetadata = container.rolloutsMetadata
        val templateVersion = container.templateVersion
        val assignments = HashSet<Any?>()
        var i = 0
        while (i < rolloutsMetadata.length()) {
            try {
                val rollout = rolloutsMetadata.getJSONObject(i)
                val rolloutId = rollout.getString("rolloutId")
                val affectedKeys = rollout.getJSONArray("affectedParameterKeys")
                if (affectedKeys.length() > 1) {
                    Log.w(
                        "FirebaseRemoteConfig",
                        String.format(
                            "Rollout has multiple affected parameter keys.Only the first key will be included in RolloutsState. rolloutId: %s, affectedParameterKeys: %s",
                            rolloutId,
                            affectedKeys
                        )
                    )
                }
                val parameterKey = affectedKeys.optString(0, "")
                val active = (this.first as ConfigStore).current()
                var fallback: String? = null
                var parameterValue: String?
                if (active != null) {
                    // A key missing from the active config is treated like an absent config, so
                    // the lookup falls through to the defaults.
                    parameterValue = try {
                        active.configs.getString(parameterKey)
                    } catch (e: JSONException) {
                        null
                    }
                } else {
                    parameterValue = null
                }
                if (parameterValue == null) {
                    val defaults = (this.second as ConfigStore).current()
                    if (defaults != null) {
                        try {
                            fallback = defaults.configs.getString(parameterKey)
                        } catch (e: JSONException) {
                            // key is absent from the defaults as well
                        }
                    }
                    parameterValue = fallback ?: ""
                }
                val builder = AssignmentBuilder()
                if (rolloutId == null) {
                    throw NullPointerException("Null rolloutId")
                }
                builder.rolloutId = rolloutId
                val variantId = rollout.getString("variantId")
                if (variantId == null) {
                    throw NullPointerException("Null variantId")
                }
                builder.variantId = variantId
                if (parameterKey == null) {
                    throw NullPointerException("Null parameterKey")
                }
                builder.parameterKey = parameterKey
                builder.parameterValue = parameterValue
                builder.templateVersion = templateVersion
                // Bit 1 of setFlags is set after every field has been filled.
                builder.setFlags = builder.setFlags or 1
                assignments.add(builder.build())
                i++
            } catch (e: JSONException) {
                throw ConfigClientError("Exception parsing rollouts metadata to create RolloutsState.", e)
            }
        }
        return RolloutsSnapshot(assignments)
    }

    /**
     * Reports complete when there is no recorded state or no pending task. Otherwise it defers to
     * the task.
     */
    override fun isComplete(): Boolean {
        val state = findWorkRecord()
        if (state != null) {
            val task = state.pendingTask
            if (task != null) {
                return task.isComplete()
            }
        }
        return true
    }

    /**
     * Caches one serializer per Java class derived from the token. Under contention the mapper may
     * run more than once. Because putIfAbsent keeps the first stored entry, every caller still
     * gets that same entry. A null serializer is cached too, wrapped in its entry.
     */
    override fun get(key: TypeToken): ValueSerializer? {
        val cache = this.second as ConcurrentHashMap<Any, Any>
        val javaClass = ClassMappings.javaClassOf(key)
        var entry = cache.get(javaClass)
        if (entry == null) {
            entry = CacheEntry((this.first as Mapper).apply(key) as ValueSerializer?)
            val previous = cache.putIfAbsent(javaClass, entry)
            if (previous != null) {
                entry = previous
            }
        }
        return (entry as CacheEntry).serializer
    }

    /**
     * Resumes the pending task inside the snapshot current at the time of the call, restoring it
     * in finally. The node's isResuming is set for the duration of task.resume. Returns the task's
     * own completion result, or true when there is nothing left to resume.
     */
    override fun resume(shouldPause: PauseCheck): Boolean {
        val state = findWorkRecord()
        var readObserver: Mapper? = null
        val task = state?.pendingTask
        if (task != null && !task.isComplete()) {
            val host = this.first as CompositionHost
            val current = Snapshots.currentOrNull()
            if (current != null) {
                readObserver = current.readObserver()
            }
            // The read observer is captured before switching, so restoreCurrent can put back the
            // exact previous configuration.
            val previous = Snapshots.makeCurrent(current)
            val completed = try {
                val node = host.node
                node.isResuming = true
                val result = try {
                    task.resume(shouldPause)
                } catch (e: Throwable) {
                    throw e
                }
                node.isResuming = false
                result
            } finally {
                Snapshots.restoreCurrent(current, previous, readObserver)
            }
            return completed
        }
        return true
    }

    /**
     * Returns Int.MIN_VALUE when the brightness setting does not exist. The failure is also
     * logged, so callers must treat that value as "unknown".
     */
    fun readScreenBrightness(): Int {
        return try {
            Settings.System.getInt((first as Context).contentResolver, "screen_brightness")
        } catch (settingNotFoundException: Settings.SettingNotFoundException) {
            Logger.log(
                this.second as InternalLogger,
                4,
                LogTarget.MAINTAINER,
                MessageSupplier(0),
                settingNotFoundException,
                false,
                48
            )
            Int.MIN_VALUE
        }
    }

    /**
     * Returns null both when no row matches and when the column holds SQL NULL. The cursor is
     * closed and the query released in finally, even if reading fails.
     */
    fun queryLongPreference(key: String): Long? {
        val database = this.first as WorkDatabase
        val query = BoundQuery.acquire(1, "SELECT long_value FROM Preference where `key`=?")
        query.bindString(1, key)
        database.b()
        val cursor: Cursor = database.m(query)
        return try {
            if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getLong(0) else null
        } finally {
            cursor.close()
            query.release()
        }
    }

    fun resolveValue(): NodeContent {
        return (this.second as ObservableValue).value as NodeContent
    }

    /**
     * Takes two lookups: the node for the key in second, then that node's state. Either miss gives
     * null.
     */
    fun findWorkRecord(): NodeState? {
        val host = this.first as CompositionHost
        val node = host.nodesByKey.find(this.second) as CompositionNode?
        return if (node != null) host.statesByNode.find(node) as NodeState? else null
    }

    /**
     * The helper's insert runs between the database's c() and o() calls. k() runs in finally
     * whether or not insert throws.
     */
    fun runInTransactionDelete(preference: PreferenceEntry) {
        val database = this.first as WorkDatabase
        database.b()
        database.c()
        try {
            (this.second as SessionHelper).insert(preference)
            database.o()
        } finally {
            database.k()
        }
    }

    /**
     * Runs the request on the dispatcher held in second. Only status 404 counts as missing, so a
     * 500 or a redirect still yields PageAvailable. Any exception, including one thrown by the
     * dispatcher call, becomes UnableToCheckPageAvailability.
     */
    suspend fun requestUri(uri: URI): Any {
        val result = runCatching {
            CoroutineBuilders.withContext(this.second as CoroutineDispatcher) {
                (first as HttpClient).newCall(HttpRequest(uri)).execute()
            } as HttpResponse
        }
        val error = result.exceptionOrNull()
        return if (error == null) {
            if (result.getOrThrow().code != 404) PageAvailable else PageMissing
        } else {
            UnableToCheckPageAvailability(error)
        }
    }

    /**
     * Content capture autofill ids exist only from API 29. Below that this returns null, so
     * callers must handle null.
     */
    fun createAutofillId(l: Long): AutofillId? {
        return if (Build.VERSION.SDK_INT >= 29) CoroutineScopeHolder.newAutofillId(
            this.first as ContentCaptureSession,
            (this.second as View).autofillId,
            l
        ) else null
    }

    /**
     * Reports the failed call on the session with code 6.
     */
    fun onFailure(call: NetworkCall, t: IOException) {
        WebSocketSession.fail(this.first as WebSocketSession, t, 6)
    }

    /**
     * Opens the streams, then parses the negotiated permessage-deflate parameters and stores them
     * on the session. It sets up the writer, the optional ping schedule and the reader, then reads
     * frames on this thread until a close code arrives. If the streams cannot be opened, the
     * session fails with code 4, and the response and both channel ends are closed.
     */
    fun onWebSocketResponse(call: NetworkCall, response: HttpResponse) {
        val streams = try {
            (this.first as WebSocketSession).openStreams(response)
        } catch (e: IOException) {
            WebSocketSession.fail(this.first as WebSocketSession, e, 4)
            NetUtil.closeQuietly(response)
            val channel = response.channel
            if (channel != null) {
                val inputEnd = channel.inputEnd()
                if (inputEnd != null) {
                    NetUtil.closeQuietly(inputEnd)
                }
            }
            val channel1 = response.channel
            if (channel1 != null) {
                val outputEnd = channel1.outputEnd()
                if (outputEnd != null) {
                    NetUtil.closeQuietly(outputEnd)
                }
            }
            return
        }
        // parse the negotiated permessage-deflate parameters
        val headers = response.headers
        val size = headers.size()
        var perMessageDeflate = false
        var clientNoContextTakeover = false
        var serverNoContextTakeover = false
        var unexpectedValues = false
        var clientMaxWindowBits: Int? = null
        var serverMaxWindowBits: Int? = null
        // Every Sec-WebSocket-Extensions header is scanned, so a second deflate offer in another
        // header also sets unexpectedValues.
        for (i in 0 until size) {
            if (headers.nameAt(i).equals("Sec-WebSocket-Extensions", ignoreCase = true)) {
                val header = headers.valueAt(i)
                var pos = 0
                while (pos < header.length) {
                    val extensionEnd = NetUtil.indexOfDelimiter(header, ',', pos, 0, 4)
                    val extensionTokenEnd = NetUtil.indexOfChar(header, ';', pos, extensionEnd)
                    val extensionToken = NetUtil.trimSubstring(pos, header, extensionTokenEnd)
                    pos = extensionTokenEnd + 1
                    // Example: "permessage-deflate; client_no_context_takeover;
                    // server_max_window_bits=10" sets deflate, client no-takeover and server bits
                    // 10, with no unexpected values. A repeated parameter, an unknown name, or a
                    // value on a no-takeover flag sets unexpectedValues.
                    if (extensionToken.equals("permessage-deflate", ignoreCase = true)) {
                        if (perMessageDeflate) {
                            unexpectedValues = true
                        }
                        while (pos < extensionEnd) {
                            val parameterEnd = NetUtil.indexOfChar(header, ';', pos, extensionEnd)
                            val equalsIndex = NetUtil.indexOfChar(header, '=', pos, parameterEnd)
                            val name = NetUtil.trimSubstring(pos, header, equalsIndex)
                            var value: String?
                            if (equalsIndex < parameterEnd) {
                                value = NetUtil.trimSubstring(equalsIndex + 1, header, parameterEnd)
                                // Surrounding quotes are stripped, so server_max_window_bits="10"
                                // parses the same as 10. A lone quote character is left as is.
                                if (value.length >= 2 && (value.startsWith("\"") && value.endsWith("\""))) {
                                    value = value.substring(1, value.length - 1)
                                }
                            } else {
                                value = null
                            }
                            pos = parameterEnd + 1
                            if (name.equals("client_max_window_bits", ignoreCase = true)) {
                                if (clientMaxWindowBits != null) {
                                    unexpectedValues = true
                                }
                                clientMaxWindowBits = value?.toIntOrNull()
                                if (clientMaxWindowBits == null) {
                                    unexpectedValues = true
                                }
                            } else if (name.equals("client_no_context_takeover", ignoreCase = true)) {
                                if (clientNoContextTakeover) {
                                    unexpectedValues = true
                                }
                                if (value != null) {
                                    unexpectedValues = true
                                }
                                clientNoContextTakeover = true
                            } else if (name.equals("server_max_window_bits", ignoreCase = true)) {
                                if (serverMaxWindowBits != null) {
                                    unexpectedValues = true
                                }
                                serverMaxWindowBits = value?.toIntOrNull()
                                if (serverMaxWindowBits == null) {
                                    unexpectedValues = true
                                }
                            } else if (name.equals("server_no_context_takeover", ignoreCase = true)) {
                                if (serverNoContextTakeover) {
                                    unexpectedValues = true
                                }
                                if (value != null) {
                                    unexpectedValues = true
                                }
                                serverNoContextTakeover = true
                            } else {
                                unexpectedValues = true
                            }
                        }
                        perMessageDeflate = true
                    } else {
                        unexpectedValues = true
                    }
                }
            }
        }
        val settings = ExtensionSettings(
            perMessageDeflate,
            clientMaxWindowBits,
            clientNoContextTakeover,
            serverMaxWindowBits,
            serverNoContextTakeover,
            unexpectedValues
        )
        (this.first as WebSocketSession).extensions = settings
        // Accepts the response only with no unexpected values, no client_max_window_bits at all,
        // and server bits absent or within 8 to 15. For example, server_max_window_bits=7 fails,
        // and the session is then closed with code 1010.
        val valid = !unexpectedValues && clientMaxWindowBits == null &&
            (serverMaxWindowBits == null || serverMaxWindowBits in 8..15)
        if (!valid) {
            val session = this.first as WebSocketSession
            synchronized(session) {
                session.messageQueue.clear()
                session.close(1010, "unexpected Sec-WebSocket-Extensions in response header")
            }
        }
        // The connection name is built from the redacted URL, and the ping task name is derived
        // from it below.
        val name = NetInfo.clientName + " WebSocket " + ((this.second as HttpRequest).url as WebAddress).redacted()
        val session = this.first as WebSocketSession
        val holder = StreamHolder(streams)
        val extensions = session.extensions!!
        // Writer, writer task and ping are set up under the session lock, so a message queued
        // concurrently is either seen here and flushed by runWriter, or queued after the writer
        // exists.
        synchronized(session) {
            session.name = name
            session.streams = holder
            session.writer = FrameWriter(
                holder.output as SinkBuffer,
                session.random,
                extensions.perMessageDeflate,
                extensions.clientNoContextTakeover,
                session.minimumDeflateSize
            )
            session.writerTask = WriterTask(session)
            val pingIntervalMillis = session.pingIntervalMillis
            // A ping interval of 0 disables pings entirely. Otherwise the first ping is scheduled
            // one interval from now.
            if (pingIntervalMillis != 0L) {
                val intervalNanos = TimeUnit.MILLISECONDS.toNanos(pingIntervalMillis)
                val queue = session.taskQueue
                val pingName = "$name ping"
                val ping = PingTask(0, intervalNanos, session)
                queue.schedule(NamedTask(pingName, ping), intervalNanos)
            }
            if (!session.messageQueue.isEmpty()) {
                session.runWriter()
            }
        }
        // The reader is created outside the lock. It inflates only when deflate was negotiated,
        // honouring the server's no-takeover flag.
        session.reader = FrameReader(
            holder.input as SourceBuffer,
            session,
            extensions.perMessageDeflate,
            extensions.serverNoContextTakeover
        )
        val socket = this.first as WebSocketSession
        try {
            (socket.listener.opened as CompletableSignal).complete(Unit)
            while (socket.receivedCloseCode == -1) {
                socket.reader!!.readNextFrame()
            }
        } catch (e: Exception) {
            WebSocketSession.fail(socket, e, 6)
            return
        } finally {
            socket.closeStreams()
        }
    }

    /**
     * Clears the given bit and returns the matching info: pre for 4, post for 8. The flag must be
     * 4 or 8, otherwise IllegalArgumentException is thrown. Returns null when the holder has no
     * record or the bit was not set.
     */
    fun removeFlags(holder: TransactionInfo, flag: Int): ItemInfo? {
        val records = this.first as IndexedMap
        val index = records.indexOfKey(holder)
        if (index >= 0) {
            val record = records.valueAt(index) as FlagRecord?
            if (record != null) {
                val flags = record.flags
                if ((flags and flag) != 0) {
                    record.flags = flags and flag.inv()
                    val remaining = record.flags
                    val info: ItemInfo?
                    if (flag == 4) {
                        info = record.pre
                    } else {
                        if (flag != 8) {
                            throw IllegalArgumentException("Must provide flag PRE or POST")
                        }
                        info = record.post
                    }
                    // Once neither 4 nor 8 remains (mask 0xc), the record is dropped and recycled.
                    // For example, flags 12 minus 4 leaves 8 and the record stays. Removing 8 next
                    // leaves 0, and the record returns to the pool.
                    if ((remaining and 0xc) == 0) {
                        records.removeAt(index)
                        record.flags = 0
                        record.pre = null
                        record.post = null
                        FlagRecord.pool.release(record)
                    }
                    return info
                }
            }
        }
        return null
    }

    /**
     * Always throws ParseError with the stored message and the input, shortened to 64 characters
     * for display. It never returns a Moment.
     */
    override fun toInstant(): Moment {
        throw ParseError(
            (this.first as String) + " when parsing an Instant from \"" + ParseText.truncate(64, this.second as String?) + "\""
        )
    }

    override fun toString(): String {
        when (kind) {
            // Kind 2 renders as OwnerClass{a=1, b=2}, using the owner's simple class name and the
            // appended entries in order. An empty list gives OwnerClass{}.
            2 -> {
                val builder = StringBuilder(100)
                builder.append(this.second!!.javaClass.simpleName)
                builder.append('{')
                val entries = this.first as ArrayList<String>
                val size = entries.size
                for (i in 0 until size) {
                    builder.append(entries[i])
                    if (i < size - 1) {
                        builder.append(", ")
                    }
                }
                return builder.append('}').toString()
            }

            else -> return super.toString()
        }
    }

    /**
     * Clears only bit 1 and leaves the record in place even if no bits remain. A holder with no
     * record is ignored.
     */
    fun clearPendingFlag(holder: TransactionInfo) {
        val record = (this.first as IndexedMap).get(holder) as FlagRecord? ?: return
        record.flags = record.flags and 1.inv()
    }

    /**
     * Handles a failed camera configuration. A closed-surface error is routed to the error
     * listener of the config that owns the surface, or ignored when none matches. A cancellation
     * is only logged. Any other error moves state 10 into an error state, is logged, and resets
     * the session if it is still this attempt's session.
     */
    override fun onFailure(t: Throwable) {
        if (t is SurfaceClosedError) {
            val camera = this.second as CameraController
            val surface = t.surface
            var found: SurfaceConfig? = null
            for (config in camera.attachState.attachedConfigs() as Collection<SurfaceConfig>) {
                if (config.surfaces().contains(surface)) {
                    found = config
                    break
                }
            }
            if (found != null) {
                val camera2 = this.second as CameraController
                val executor = CameraExecutors.mainThread()
                val listener = found.errorListener
                if (listener != null) {
                    camera2.debugLog("Posting surface closed", Throwable())
                    // The listener is posted to the main thread rather than called here, so it
                    // runs on that thread whatever thread reported the failure.
                    executor.execute(IndexedRunnable(18, listener, found))
                    return
                }
            }
            return
        }
        if (t is CancellationException) {
            (this.second as CameraController).debugLog("Unable to configure camera cancelled", null)
            return
        }
        if ((this.second as CameraController).state == 10) {
            (this.second as CameraController).setStateWithError(10, StateError(4, t), true)
        }
        CameraLog.error("Camera2CameraImpl", "Unable to configure camera " + (this.second as CameraController), t)
        val camera = this.second as CameraController
        // Compares by identity, so a session replaced by a newer configuration attempt is left
        // alone.
        if (camera.captureSession === (this.first as SessionHandle)) {
            camera.resetSession()
        }
    }

    /**
     * Searches from the end for the first slot holding exactly this holder. It marks that slot
     * DELETED and flags the array for compaction rather than shifting entries. The holder's flag
     * record is then removed and returned to the pool. Either part is skipped when nothing
     * matches.
     */
    fun removeEntry(holder: TransactionInfo) {
        val oldHolders = this.second as LongIndexedArray
        var i = oldHolders.size() - 1
        while (i >= 0) {
            if (holder !== oldHolders.valueAt(i)) {
                i--
                continue
            }
            val values = oldHolders.values
            val value = values[i]
            val deleted = SparseMarkers.DELETED
            if (value !== deleted) {
                values[i] = deleted
                oldHolders.garbage = true
            }
            break
        }
        val record = (this.first as IndexedMap).remove(holder) as FlagRecord?
        if (record != null) {
            record.flags = 0
            record.pre = null
            record.post = null
            FlagRecord.pool.release(record)
        }
    }
}
