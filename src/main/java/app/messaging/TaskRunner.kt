/*
 * Runs one of five background jobs chosen by an integer type, and casts first and second to that
 * job's inputs when call runs. Type 0 persists the fetch timeout and interval settings, type 1
 * writes text to an app-private file, and type 2 sends an HTTP request and returns its status.
 * Type 3 attaches a per-namespace event database to a container, and any other type queues an
 * intent, starts the app's messaging service and returns a result code. A type paired with
 * arguments of the wrong kind fails with a ClassCastException at the first cast.
 */
package app.messaging

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.net.TrafficStats
import android.util.Log
import app.async.LazyState
import app.calendar.CalendarItemStyle
import app.payment.lambdas.HttpCall
import app.config.FileContent
import app.config.FileStoreTarget
import app.database.EventDatabaseHelper
import app.http.HttpResponse
import app.logging.Logger
import app.network.RequestSender
import app.requests.Message
import app.support2.StateHolder
import app.support2.WakeLockService
import java.io.IOException
import java.util.ArrayDeque
import java.util.concurrent.Callable
import java.util.regex.Pattern

class TaskRunner : Callable<Any?> {

    /**
     * Selects the branch in call; every value other than 0 through 3 takes the service-start path.
     */
    val type: Int
    val first: Any?
    val second: Any?

    constructor(type: Int, first: Any?, second: Any?) {
        this.type = type
        this.first = first
        this.second = second
    }

    @Throws(IOException::class)
    override fun call(): Any? =
        when (type) {
            0 -> {
                val fetcher = this.first as ConfigFetcher
                val settings = this.second as FetchSettings
                val metadataStore = fetcher.metadataStore
                // commit writes synchronously while the store lock is held, so concurrent edits
                // cannot interleave.
                synchronized(metadataStore.lock) {
                    val editor = metadataStore.preferences.edit()
                    editor.putLong("fetch_timeout_in_seconds", settings.fetchTimeoutSeconds)
                        .putLong("minimum_fetch_interval_in_seconds", settings.minimumFetchIntervalSeconds).commit()
                }
                null
            }
            1 -> {
                val target = this.first as FileStoreTarget
                val content = this.second as FileContent
                val storage = target.storage
                synchronized(storage) {
                    // Mode 0 opens the file privately and truncates it, so each write replaces the
                    // earlier contents, and the lock on storage keeps two writers from
                    // interleaving.
                    val stream = storage.context.openFileOutput(storage.fileName, 0)
                    try {
                        // Content is turned into text with toString and encoded as UTF-8; the
                        // stream is closed even when the write throws, and the IOException
                        // propagates out of call.
                        stream.write(content.contents.toString().toByteArray(Charsets.UTF_8))
                    } finally {
                        stream.close()
                    }
                }
                null
            }
            2 -> {
                val sender = this.first as RequestSender
                val request = this.second as Message
                val tag = sender.tag
                // The code stays -1 when the sender has no client, no response comes back or the
                // request throws IOException, so every failure that gives no status returns -1.
                var code = -1
                try {
                    Logger.verbose(tag, "Sending request: %s", request)
                    // Tags this thread's socket traffic with 1, so the traffic is counted under
                    // that tag in traffic statistics.
                    TrafficStats.setThreadStatsTag(1)
                    val client = sender.client
                    val response: HttpResponse? = if (client != null) HttpCall(client, request, false).execute() else null
                    if (response != null) {
                        // The body is closed without being read, and only the status code is kept.
                        response.body?.close()
                        code = response.code
                    }
                } catch (e: IOException) {
                    Logger.error(tag, "Request sending failed: %s", e.toString())
                }
                code
            }
            3 -> {
                val container = this.first as LazyState
                val context = this.second as Context
                val namespace = container.namespace as String
                // One helper per namespace, shared across callers
                val helper = synchronized(EventDatabaseHelper.lock) {
                    val instances = EventDatabaseHelper.instances
                    if (instances.containsKey(namespace)) {
                        instances.get(namespace)!! as EventDatabaseHelper
                    } else {
                        // Each run of characters other than letters, digits and underscore
                        // collapses to one hyphen, so the namespace "my app.v2" becomes
                        // "my-app-v2" in the database file name.
                        val pattern = Pattern.compile("[^a-zA-Z0-9_]+")
                        val sanitizedNamespace = pattern.matcher(namespace).replaceAll("-")
                        val databaseName = "snowplowEvents-$sanitizedNamespace.sqlite"
                        // Renaming happens only when a namespace's helper is first created, inside
                        // the lock, so an old database and its wal and shm files move to the new
                        // name before the helper opens them.
                        CalendarItemStyle.renameDatabaseFiles(context, databaseName)
                        val applicationContext = context.applicationContext
                        // The cached helper outlives this call, so it is bound to the application
                        // context rather than to the context passed in.
                        val created = EventDatabaseHelper(applicationContext, databaseName, null, 1)
                        instances.put(namespace, created)
                        created
                    }
                }
                container.dbHelper = helper
                // An already open database is kept; otherwise the writable database is opened and
                // switched to write-ahead logging, and a null helper leaves database null.
                if (!container.isDatabaseOpen()) {
                    val dbHelper = container.dbHelper as EventDatabaseHelper?
                    val writableDatabase: SQLiteDatabase? = dbHelper?.writableDatabase
                    container.database = writableDatabase
                    writableDatabase?.enableWriteAheadLogging()
                }
                val database = container.database as SQLiteDatabase?
                Logger.debug("b", "DB Path: %s", database?.path)
                null
            }
            else -> {
                val context = this.first as Context
                val intent = this.second as Intent
                val starter = StateHolder.getInstance()
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    Log.d("FirebaseMessaging", "Starting service")
                }
                (starter.messagingEvents as ArrayDeque<Intent>).offer(intent)
                val serviceIntent = Intent("com.google.firebase.MESSAGING_EVENT")
                serviceIntent.setPackage(context.packageName)
                // Resolves the app's own messaging service once and caches its class name
                val serviceClassName: String? = synchronized(starter) {
                    val cachedName = starter.serviceClassName as String?
                    if (cachedName != null) {
                        cachedName
                    } else {
                        // Only a successful resolution is stored, so a null or foreign-package
                        // result is looked up again on the next call.
                        val serviceInfo = context.packageManager.resolveService(serviceIntent, 0)?.serviceInfo
                        if (serviceInfo == null) {
                            Log.e("FirebaseMessaging", "Failed to resolve target intent service, skipping classname enforcement")
                            null
                        } else if (context.packageName == serviceInfo.packageName && serviceInfo.name != null) {
                            // A manifest-relative name gets the package prefixed, so .MsgService
                            // in package com.example becomes com.example.MsgService.
                            if (serviceInfo.name.startsWith(".")) {
                                starter.serviceClassName = context.packageName + serviceInfo.name
                            } else {
                                starter.serviceClassName = serviceInfo.name
                            }
                            starter.serviceClassName as String?
                        } else {
                            Log.e(
                                "FirebaseMessaging",
                                "Error resolving target intent service, skipping classname enforcement. Resolved service was: "
                                        + serviceInfo.packageName + "/" + serviceInfo.name
                            )
                            null
                        }
                    }
                }
                if (serviceClassName != null) {
                    if (Log.isLoggable("FirebaseMessaging", 3)) {
                        Log.d("FirebaseMessaging", "Restricting intent to a specific service: $serviceClassName")
                    }
                    serviceIntent.setClassName(context.packageName, serviceClassName)
                }
                // -1 means the start went through; 404 means no service matched, 401 means a
                // SecurityException and 402 means an IllegalStateException from starting while in
                // the background.
                var result = -1
                try {
                    val name: ComponentName?
                    if (starter.hasWakeLockPermission(context)) {
                        name = WakeLockService.startWakefulService(context, serviceIntent)
                    } else {
                        name = context.startService(serviceIntent)
                        Log.d("FirebaseMessaging", "Missing wake lock permission, service start may be delayed")
                    }
                    if (name == null) {
                        Log.e("FirebaseMessaging", "Error while delivering the message: ServiceIntent not found.")
                        result = 404
                    }
                } catch (e: SecurityException) {
                    Log.e("FirebaseMessaging", "Error while delivering the message to the serviceIntent", e)
                    result = 401
                } catch (e: IllegalStateException) {
                    Log.e("FirebaseMessaging", "Failed to start service while in background: $e")
                    result = 402
                }
                result
            }
        }
}
