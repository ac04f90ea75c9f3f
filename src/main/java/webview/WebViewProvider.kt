/*
 * Keeps one WebViewSession per WebViewType in a shared map and keeps the sessions in step with app
 * state. Assistant states are forwarded to the ZendaVia session, and each login-state emission
 * sends every session to its configured path. createWebView creates or reuses a session and hands
 * it out through a flow. clearSessions and removeSession close or destroy sessions on the main
 * thread. sessionFactory must be set before the first createWebView flow is collected, or the
 * lateinit read throws.
 */
package webview

import android.app.Activity
import app.async.GoToPath
import app.async.NavigationTarget
import app.async.SessionStateCollector
import app.async.ZendaVia
import android.webkit.DownloadListener
import app.util.UriUtils.transformUri
import app.util.UriUtils.withPath
import app.webbridge.AssistantStateProvider
import app.webbridge.ChangeListener
import app.webbridge.DialogCallbacks
import app.webbridge.EventListener
import app.webbridge.VisualSearchListener
import app.webbridge.WebBridgeCallbacks
import app.webview.WebViewSession
import ch.jalnomex.app.auth.domain.AuthDomainRepository
import ch.jalnomex.app.shared.webview.WebViewType
import ch.jalnomex.app.shop.presentation.webview.UrlHandler
import ch.jalnomex.app.shop.presentation.webview.WebViewStateManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference
import java.net.URI

/**
 * Construction starts two collectors on coroutineDispatcher, each in a scope this class creates
 * for it.
 */
class WebViewProvider(
    private val authenticationController: AuthDomainRepository,
    zendaViaStateProvider: WebViewStateManager,
    coroutineDispatcher: CoroutineDispatcher
) {
    var activity: WeakReference<Activity>? = null
    /**
     * Keyed by type, so each type has at most one session. Entries leave only through
     * removeSession; clearSessions closes sessions but keeps them in the map.
     */
    val sessions = mutableMapOf<WebViewType, WebViewSession>()

    /** Builds each new session; set by the module that provides the per-WebView controller. */
    lateinit var sessionFactory: WebViewSession.Factory

    /**
     * Created with no replay and no buffer: emit waits until every current collector has taken the
     * value, and with no collector the value is dropped.
     */
    internal val events = MutableSharedFlow<Any?>()
    /**
     * The read-only view for observers; only code in this module can emit through events.
     */
    val uiState = events.asSharedFlow()

    init {
        // States that arrive while no ZendaVia session exists are ignored and not kept for a later
        // session.
        zendaViaStateProvider.stateFlow
            .onEach { state ->
                val session = sessions[ZendaVia] ?: return@onEach
                // Waits for the state to reach the assistant bridge before the next state is
                // handled, keeping states in order.
                coroutineScope { launch(block = SessionStateCollector(session, state)) }
            }
            .launchIn(CoroutineScope(coroutineDispatcher))
        // collectRequests suspends the collector, so a new login-state emission waits until the
        // previous pass over the sessions has finished.
        CoroutineScope(coroutineDispatcher).launch {
            // Every auth state emission, including the first, reloads or sets up all open
            // sessions.
            authenticationController.observeLoginState().collect {
                // The emitted value is not read; only its arrival starts a pass.
                collectRequests()
            }
        }
    }

    /**
     * For each session the config store picks a target. None reruns setup. A GoToPath rebuilds the
     * session's current URL with the target's path and query, clears the fragment, and loads the
     * result with fresh app-config headers.
     */
    private suspend fun collectRequests() {
        // Iterates over a snapshot copy so sessions added or removed while this suspends cannot
        // break the loop.
        sessions.toMap().values.forEach { session ->
            val newDestination = when (val navTarget = session.configStore?.invoke() ?: NavigationTarget.None) {
                is NavigationTarget.None -> {
                    // With no target the session is only set up again and nothing is reloaded.
                    session.runSetup()
                    // return@forEach moves on to the next session, as continue would in a loop.
                    return@forEach
                }

                is GoToPath -> navTarget.path
            }

            // The headers are built once per session, before the load is scheduled, and are passed
            // to it unchanged.
            val headers: Map<String, String> = session.buildAppConfigHeaders()
            // Throws if the target path is not a valid URI, which stops the loop for all remaining
            // sessions.
            val target = URI(newDestination)

            // The current URL keeps everything except the path and query, which come from the
            // target, and the fragment, which is cleared. currentUrl must also parse as a URI, or
            // this throws the way the target does.
            val builder = URI(session.currentUrl)
                .withPath(target.path)
                .transformUri { query(target.query) }
                .transformUri { fragment(null) }
                .toString()

            // Loading happens on the main thread in a fresh scope, so this function returns before
            // the load runs.
            CoroutineScope(Dispatchers.Main).launch {
                // builder and headers are local values, so this load uses this session's URL even
                // after the loop has moved on.
                session.loadUrl(builder, headers)
            }
        }
    }

    /**
     * Closes each session in turn on the main thread, then calls loadUrl(null) on it from the
     * caller's context. The entries stay in the map, so a later createWebView for that type gets
     * the same, closed session back.
     */
    suspend fun clearSessions() {
        sessions.values.forEach { session ->
            withContext(Dispatchers.Main) {
                with(session) {
                    close()
                }
            }
            // Runs after close() has finished on the main thread, but not itself on the main
            // thread.
            session.loadUrl(null)
        }
    }

    /**
     * Returns a cold callbackFlow: nothing is created until the flow is collected, and every
     * collection of a type gets the same session instance.
     */
    fun createWebView(
        webViewType: WebViewType,
        url: String?,
        headers: String,
        showDialogOnBack: Boolean = false,
        actionCreator: WebBridgeCallbacks,
        onbackcallbacks: ChangeListener? = null,
        onMessageCallbacks: VisualSearchListener? = null,
        dialogCallbacks: DialogCallbacks? = null,
        onJsStatsChange: AssistantStateProvider? = null,
        checkoutViewModel: EventListener? = null,
        downloadListener: DownloadListener? = null,
        onFileChooser: UrlHandler,
        viewStateCallbacks: Any,
        onJsClick: () -> Unit,
        uploadInfo: (() -> Any?)? = null,
    ): Flow<Any> =
        callbackFlow {
            // An existing session of this type is reused as is; the other arguments only take
            // effect on first creation.
            val session = sessions.getOrPut(webViewType) {
                // The arguments are passed by position, not by name, so their order must match
                // Factory.create's parameter list; viewStateCallbacks is typed Any and would
                // accept a value passed in the wrong slot.
                sessionFactory.create(
                    showDialogOnBack,
                    viewStateCallbacks,
                    webViewType,
                    url,
                    headers,
                    actionCreator,
                    onbackcallbacks,
                    onMessageCallbacks,
                    dialogCallbacks,
                    onJsStatsChange,
                    checkoutViewModel,
                    downloadListener,
                    onFileChooser,
                    onJsClick,
                    uploadInfo
                )
            }
            // Emits the session once, then keeps the flow open until the collector cancels;
            // cancelling does not remove the session.
            send(session)
            awaitClose()
        }

    /**
     * The session is destroyed on the main thread before its entry is dropped; an unknown type is
     * a no-op.
     */
    suspend fun removeSession(type: WebViewType) {
        val controller = sessions[type]
        if (controller != null) {
            withContext(Dispatchers.Main) {
                with(controller) {
                    destroy()
                }
            }
        }
        // Runs after destroy has returned from the main thread, back on the caller's dispatcher.
        sessions.remove(type)
    }
}
