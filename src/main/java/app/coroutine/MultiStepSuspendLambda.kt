// SuspendLambda and a few other library declarations used here are internal to their libraries.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package app.coroutine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.activity.result.ActivityResultLauncher
import androidx.datastore.preferences.MIGRATE_ALL_KEYS
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScopeImpl
import androidx.lifecycle.k
import androidx.lifecycle.viewModelScope
import app.analytics.EventTrackerFlow
import app.analytics.event.TrackScreen
import app.cart.CartMergeService
import app.data.Holder
import app.zendavia.ZendaViaSuspendLambda
import app.zendavia.ZendaViaViewModel
import app.http.HttpHolder
import app.logging.logDebug
import app.navigation.Navigator
import app.network.ClientHolder
import app.observable.ObservableValue
import app.offline.OfflineViewModel
import app.permission.FragmentPermissionRequester
import actions.PortalTabViewModel
import app.screen.ActionFlagViewModel
import app.session.SessionHolder
import app.continuation.SettingsLanguageViewModel
import app.notification.settings.SettingsPushViewModel
import app.shop.ShopSuspendLambda
import app.state.Outcome
import app.state.Success
import app.search.VisualSearchViewModel
import app.webbridge.topicRequestOf
import app.webview.WebViewBridge
import ch.jalnomex.app.auth.domain.AuthDomainRepository
import ch.jalnomex.app.auth.domain.AuthState
import ch.jalnomex.app.auth.domain.AuthenticatedSession
import ch.jalnomex.app.auth.domain.Unauthenticated
import ch.jalnomex.app.auth.domain.error.ErrorReporter
import ch.jalnomex.app.checkout.presentation.CheckoutFragment
import ch.jalnomex.app.checkout.presentation.CheckoutSuspendLambda
import ch.jalnomex.app.checkout.presentation.DialogClickListener
import ch.jalnomex.app.zendavia.ZendaViaFragment
import ch.jalnomex.app.main.presentation.MainActivity
import ch.jalnomex.app.shared.analytics.AnalyticsScreen
import ch.jalnomex.app.shared.analytics.EventTrackerViewModel
import ch.jalnomex.app.shop.presentation.ShopFragment
import ch.jalnomex.app.shop.presentation.webview.WebViewModel
import com.galaxusapp.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.net.URI
import java.time.Instant
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Runs one of many small two-argument blocks, chosen by caseId, under the coroutine machinery of
 * SuspendLambda. Each block reads two operands, input and captured. Calling invoke builds a fresh
 * copy through create and runs invokeSuspend on it straight away. None of the case bodies calls a
 * suspending function, so every body finishes in that single invokeSuspend call and returns its
 * value directly.
 */
class MultiStepSuspendLambda : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Holds the first operand that the case body casts, such as a scope, view model, holder or
     * callback. It is set either by the two-capture constructor or by create from the argument
     * passed to invoke.
     */
    var input: Any? = null
    /**
     * Holds the fixed second operand, read as value in invokeSuspend. create hands it unchanged to
     * every copy, so all copies of one block share the same captured object.
     */
    val captured: Any?
    val caseId: Int

    /**
     * Used for cases whose input is filled in later by create. The arity 2 passed to super matches
     * the two parameters of invoke.
     */
    constructor(capture: Any?, completion: Continuation<*>?, caseId: Int) : super(2, completion as Continuation<Any?>?) {
        this.captured = capture
        this.caseId = caseId
    }

    /**
     * Used for cases whose input is fixed when the block is built, so create copies it instead of
     * taking invoke's first argument.
     */
    constructor(capture: Any?, capture2: Any?, completion: Continuation<*>?, caseId: Int) : super(2, completion as Continuation<Any?>?) {
        this.input = capture
        this.captured = capture2
        this.caseId = caseId
    }

    /**
     * Cases 1, 4, 5, 10, 15, 17, 18, 20, 24 and 25 take the argument as their new input. Every
     * other case ignores the argument and copies this.input, so case 6 called with any receiver
     * still tracks through the view model it was built with. Any caseId not listed becomes 29,
     * which invokeSuspend handles in its else branch.
     */
    override fun create(instance: Any?, completion: Continuation<*>): Continuation<Unit> {
        when (this.caseId) {
            1 -> {
                val lambda = MultiStepSuspendLambda(this.captured, completion, 1)
                lambda.input = instance
                return lambda
            }
            4 -> {
                val lambda = MultiStepSuspendLambda(this.captured, completion, 4)
                lambda.input = instance
                return lambda
            }
            5 -> {
                val lambda = MultiStepSuspendLambda(this.captured, completion, 5)
                lambda.input = instance
                return lambda
            }
            6 -> return MultiStepSuspendLambda(this.input, this.captured, completion, 6)
            9 -> return MultiStepSuspendLambda(this.input, this.captured, completion, 9)
            10 -> {
                val lambda = MultiStepSuspendLambda(this.captured, completion, 10)
                lambda.input = instance
                return lambda
            }
            11 -> return MultiStepSuspendLambda(this.input, this.captured, completion, 11)
            12 -> return MultiStepSuspendLambda(this.input, this.captured, completion, 12)
            13 -> return MultiStepSuspendLambda(this.input, this.captured, completion, 13)
            15 -> {
                val lambda = MultiStepSuspendLambda(this.captured, completion, 15)
                lambda.input = instance
                return lambda
            }
            16 -> return MultiStepSuspendLambda(this.input, this.captured, completion, 16)
            17 -> {
                val lambda = MultiStepSuspendLambda(this.captured, completion, 17)
                lambda.input = instance
                return lambda
            }
            20 -> {
                val lambda = MultiStepSuspendLambda(this.captured, completion, 20)
                lambda.input = instance
                return lambda
            }
            21 -> return MultiStepSuspendLambda(this.input, this.captured, completion, 21)
            24 -> {
                val lambda = MultiStepSuspendLambda(this.captured, completion, 24)
                lambda.input = instance
                return lambda
            }
            25 -> {
                val lambda = MultiStepSuspendLambda(this.captured, completion, 25)
                lambda.input = instance
                return lambda
            }
            2 -> return MultiStepSuspendLambda(this.input, this.captured, completion, 2)
            0 -> return MultiStepSuspendLambda(this.input, this.captured, completion, 0)
            3 -> return MultiStepSuspendLambda(this.input, this.captured, completion, 3)
            7 -> return MultiStepSuspendLambda(this.input, this.captured, completion, 7)
            8 -> return MultiStepSuspendLambda(this.input, this.captured, completion, 8)
            14 -> return MultiStepSuspendLambda(this.input, this.captured, completion, 14)
            18 -> {
                val lambda = MultiStepSuspendLambda(this.captured, completion, 18)
                lambda.input = instance
                return lambda
            }
            19 -> return MultiStepSuspendLambda(this.input, this.captured, completion, 19)
            22 -> return MultiStepSuspendLambda(this.input, this.captured, completion, 22)
            23 -> return MultiStepSuspendLambda(this.input, this.captured, completion, 23)
            26 -> return MultiStepSuspendLambda(this.input, this.captured, completion, 26)
            27 -> return MultiStepSuspendLambda(this.input, this.captured, completion, 27)
            28 -> return MultiStepSuspendLambda(this.input, this.captured, completion, 28)
            else -> return MultiStepSuspendLambda(this.input, this.captured, completion, 29)
        }
    }
    
    /**
     * p2 must be a Continuation, or the cast throws. A new instance is made per call, so this
     * object's fields are never changed by running it. Cases 10, 18, 19, 20, 22, 23 and 24 pass
     * the body's result back (a Boolean, Response or Bitmap). All others discard it and return
     * Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (this.caseId) {
            0 -> {
                val instance = this.create(p1, p2 as Continuation<*>) as MultiStepSuspendLambda
                instance.invokeSuspend(Result.success(Unit))
                return Unit
            }
            1 -> {
                val instance = this.create(p1, p2 as Continuation<*>) as MultiStepSuspendLambda
                instance.invokeSuspend(Result.success(Unit))
                return Unit
            }
            2 -> {
                val instance = this.create(p1, p2 as Continuation<*>) as MultiStepSuspendLambda
                instance.invokeSuspend(Result.success(Unit))
                return Unit
            }
            3 -> {
                val instance = this.create(p1, p2 as Continuation<*>) as MultiStepSuspendLambda
                instance.invokeSuspend(Result.success(Unit))
                return Unit
            }
            4 -> {
                val instance = this.create(p1, p2 as Continuation<*>) as MultiStepSuspendLambda
                instance.invokeSuspend(Result.success(Unit))
                return Unit
            }
            5 -> {
                val instance = this.create(p1, p2 as Continuation<*>) as MultiStepSuspendLambda
                instance.invokeSuspend(Result.success(Unit))
                return Unit
            }
            6 -> {
                val instance = this.create(p1, p2 as Continuation<*>) as MultiStepSuspendLambda
                instance.invokeSuspend(Result.success(Unit))
                return Unit
            }
            7 -> {
                val instance = this.create(p1, p2 as Continuation<*>) as MultiStepSuspendLambda
                instance.invokeSuspend(Result.success(Unit))
                return Unit
            }
            8 -> {
                val instance = this.create(p1, p2 as Continuation<*>) as MultiStepSuspendLambda
                instance.invokeSuspend(Result.success(Unit))
                return Unit
            }
            9 -> {
                val instance = this.create(p1, p2 as Continuation<*>) as MultiStepSuspendLambda
                instance.invokeSuspend(Result.success(Unit))
                return Unit
            }
            // Returns whether the newly launched job claimed the holder's slot.
            10 -> return (this.create(p1, p2 as Continuation<*>) as MultiStepSuspendLambda).invokeSuspend(Result.success(Unit))
            11 -> {
                val instance = this.create(p1, p2 as Continuation<*>) as MultiStepSuspendLambda
                instance.invokeSuspend(Result.success(Unit))
                return Unit
            }
            12 -> {
                val instance = this.create(p1, p2 as Continuation<*>) as MultiStepSuspendLambda
                instance.invokeSuspend(Result.success(Unit))
                return Unit
            }
            13 -> {
                val instance = this.create(p1, p2 as Continuation<*>) as MultiStepSuspendLambda
                instance.invokeSuspend(Result.success(Unit))
                return Unit
            }
            14 -> {
                val instance = this.create(p1, p2 as Continuation<*>) as MultiStepSuspendLambda
                instance.invokeSuspend(Result.success(Unit))
                return Unit
            }
            15 -> {
                val instance = this.create(p1, p2 as Continuation<*>) as MultiStepSuspendLambda
                instance.invokeSuspend(Result.success(Unit))
                return Unit
            }
            16 -> {
                val instance = this.create(p1, p2 as Continuation<*>) as MultiStepSuspendLambda
                instance.invokeSuspend(Result.success(Unit))
                return Unit
            }
            17 -> {
                val instance = this.create(p1, p2 as Continuation<*>) as MultiStepSuspendLambda
                instance.invokeSuspend(Result.success(Unit))
                return Unit
            }
            // These cases hand back the body's computed value rather than Unit.
            18 -> return (this.create(p1, p2 as Continuation<*>) as MultiStepSuspendLambda).invokeSuspend(Result.success(Unit))
            19 -> return (this.create(p1, p2 as Continuation<*>) as MultiStepSuspendLambda).invokeSuspend(Result.success(Unit))
            20 -> return (this.create(p1, p2 as Continuation<*>) as MultiStepSuspendLambda).invokeSuspend(Result.success(Unit))
            21 -> {
                val instance = this.create(p1, p2 as Continuation<*>) as MultiStepSuspendLambda
                instance.invokeSuspend(Result.success(Unit))
                return Unit
            }
            22 -> return (this.create(p1, p2 as Continuation<*>) as MultiStepSuspendLambda).invokeSuspend(Result.success(Unit))
            23 -> return (this.create(p1, p2 as Continuation<*>) as MultiStepSuspendLambda).invokeSuspend(Result.success(Unit))
            24 -> return (this.create(p1, p2 as Continuation<*>) as MultiStepSuspendLambda).invokeSuspend(Result.success(Unit))
            25 -> {
                val instance = this.create(p1, p2 as Continuation<*>) as MultiStepSuspendLambda
                instance.invokeSuspend(Result.success(Unit))
                return Unit
            }
            26 -> {
                val p = this.create(p1, p2 as Continuation<*>) as MultiStepSuspendLambda
                p.invokeSuspend(Result.success(Unit))
                return Unit
            }
            27 -> {
                val p = this.create(p1, p2 as Continuation<*>) as MultiStepSuspendLambda
                p.invokeSuspend(Result.success(Unit))
                return Unit
            }
            28 -> {
                val p = this.create(p1, p2 as Continuation<*>) as MultiStepSuspendLambda
                p.invokeSuspend(Result.success(Unit))
                return Unit
            }
            else -> {
                val p = this.create(p1, p2 as Continuation<*>) as MultiStepSuspendLambda
                p.invokeSuspend(Result.success(Unit))
                return Unit
            }
        }
    }

    /**
     * The result argument is never read, because no body suspends and so none is ever resumed with
     * a value. captured is read once into value before dispatch.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        val value = this.captured
        when (this.caseId) {
            1 -> {
                val scope = this.input as CoroutineScope
                val observer = value as LifecycleCoroutineScopeImpl
                val lifecycle = observer.lifecycle
                // Lifecycle states are ordered, so only DESTROYED fails this test. A destroyed
                // lifecycle cancels the receiver scope's job instead of registering the observer.
                if (lifecycle.currentState >= Lifecycle.State.INITIALIZED) {
                    lifecycle.addObserver(observer)
                } else {
                    scope.coroutineContext.cancel(null)
                }
                return@invokeSuspend Unit
            }
            // Stores the incoming state on the component before updateState runs.
            0 -> {
                (this.input as HostComponent).lifecycleState = (value as Lifecycle.State)
                (this.input as HostComponent).updateState()
                return@invokeSuspend Unit
            }
            // Hands the repository's errorHandler to the reporter. Nothing is returned.
            4 -> {
                (this.input as ErrorReporter).report((value as AuthDomainRepository).errorHandler)
                return@invokeSuspend Unit
            }
            8 -> {
                // Runs the captured callback only while the flag is true. The cast throws if the
                // flag's value is null or not a Boolean, and the same holds for the other
                // flag-gated cases below.
                if ((this.input as WebViewModel).actionRequested.value as Boolean)
                (value as () -> Unit).invoke()
                return@invokeSuspend Unit
            }
            // Swaps in a new job for the holder. The slot's contents are used as a
            // one-job-at-a-time marker.
            10 -> {
                val scope = this.input as CoroutineScope
                val holder = value as SessionHolder
                // getAndSet(null) empties the slot and takes the previous job in one atomic step,
                // so that job is handed to the new block exactly once.
                val oldJob = holder.activeJob.getAndSet(null) as Job?
                val activeJob = holder.activeJob
                // The new block receives both the previous job and the holder.
                val newJob = scope.launch(block = k(oldJob, holder, null, 22) as suspend CoroutineScope.() -> Unit)
                var started = true
                // Only claim the slot if no other job has taken it in the meantime.
                while (!activeJob.compareAndSet(null, newJob)) {
                    // A failed compareAndSet followed by a null read loops and tries again. A
                    // non-null slot means another job holds it, so the result becomes false.
                    if (activeJob.get() != null) {
                        started = false
                        break
                    }
                }
                return started
            }
            // Navigates back only once the view model's flag has turned true.
            11 -> {
                if ((this.input as SettingsLanguageViewModel).actionRequested.value as Boolean)
                (value as Navigator).navigateBack()
                return@invokeSuspend Unit
            }
            12 -> {
                val context = value as Context
                // Restarts the main activity from the captured context, but only when a restart
                // was requested.
                if ((this.input as PortalTabViewModel).restartRequested.value as Boolean) {
                    val intent = Intent(context, MainActivity::class.java)
                    intent.flags = 268468224 // Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    context.startActivity(intent)
                }
                return@invokeSuspend Unit
            }
            // Navigates up only when a close was requested.
            13 -> {
                if ((this.input as PortalTabViewModel).closeRequested.value as Boolean)
                (value as Navigator).navigateUp()
                return@invokeSuspend Unit
            }
            // Same flag-gated callback pattern, here for the push settings view model.
            14 -> {
                if ((this.input as SettingsPushViewModel).actionRequested.value as Boolean)
                (value as () -> Unit).invoke()
                return@invokeSuspend Unit
            }
            // Same flag-gated callback pattern, here for the action-flag view model.
            3 -> {
                if ((this.input as ActionFlagViewModel).actionRequested.value as Boolean)
                (value as () -> Unit).invoke()
                return@invokeSuspend Unit
            }
            16 -> {
                val viewModel = this.input as ZendaViaViewModel
                // Shows a dialog that cannot be cancelled, so the only way out is the positive
                // button. Its listener is built from the view model. requireContext throws if the
                // fragment is not attached.
                if (viewModel.showError.value as Boolean) {
                    val alert = MaterialAlertDialogBuilder((value as ZendaViaFragment).requireContext())
                    alert.setTitle(R.string.help_assistant_error_title)
                    alert.setMessage(R.string.help_assistant_error_body)
                    alert.setPositiveButton(R.string.help_assistant_error_button_title, DialogClickListener(1, viewModel))
                    alert.setCancelable(false)
                    alert.create().show()
                }
                return@invokeSuspend Unit
            }
            // Starts two sibling coroutines on the receiver scope, both bound to the captured
            // fragment. This block returns at once without waiting for either of them.
            17 -> {
                val scope = this.input as CoroutineScope
                value as ZendaViaFragment
                scope.launch(block = ZendaViaSuspendLambda(value, null, 0) as suspend CoroutineScope.() -> Unit)
                scope.launch(block = ZendaViaSuspendLambda(value, null, 1) as suspend CoroutineScope.() -> Unit)
                return@invokeSuspend Unit
            }
            23 -> {
                // The client is held lazily, so the first access builds it. execute blocks the
                // calling thread, and the Response is returned to the caller of invoke.
                val client = ((this.input as ClientHolder).client as Lazy<*>).value as OkHttpClient
                return client.newCall(value as Request).execute()
            }
            24 -> {
                // Collects the names of the keys stored in the preferences, to compare them with
                // the requested key names.
                val volumes = (this.input as Preferences).asMap().keys
                val allVolumes = volumes.map { it.name }
                val acceptedVolumes = value as Set<String>
                // The !== check compares by reference, so only the MIGRATE_ALL_KEYS object itself
                // counts as the migrate-everything sentinel. Any other set is checked name by
                // name.
                if (acceptedVolumes !== MIGRATE_ALL_KEYS) {
                    // Returns true if some requested name is not stored yet. With stored keys {a,
                    // b}, the request {a, c} gives true and {a} gives false. An empty request
                    // gives false.
                    return acceptedVolumes.any { it !in allVolumes }
                }
                return true
            }
            // Starts three sibling coroutines for the captured fragment, using variants 4, 5 and
            // 6.
            25 -> {
                val scope = this.input as CoroutineScope
                value as ShopFragment
                scope.launch(block = ShopSuspendLambda(value, null, 4) as suspend CoroutineScope.() -> Unit)
                scope.launch(block = ShopSuspendLambda(value, null, 5) as suspend CoroutineScope.() -> Unit)
                scope.launch(block = ShopSuspendLambda(value, null, 6) as suspend CoroutineScope.() -> Unit)
                return@invokeSuspend Unit
            }
            // Decides by the kind of auth state.
            20 -> {
                val state = this.input as AuthState
                if (state is AuthenticatedSession) {
                    // A session counts only while expiresAt, in epoch milliseconds, is strictly
                    // later than now. With expiresAt 1000, a time of 999 gives true and 1000 gives
                    // false.
                    return@invokeSuspend state.expiresAt > Instant.now().toEpochMilli()
                } else if (state !is Unauthenticated) {
                    throw NoWhenBranchMatchedException()
                }
                return@invokeSuspend true
            }
            // Logs the screen name first, then sends a screen event if the tracker's client is
            // present.
            6 -> {
                val viewModel = this.input as EventTrackerViewModel
                val screen = value as AnalyticsScreen
                val tracker = viewModel.eventTracker
                val screenName = screen.name
                logDebug("Track screen $screenName")
                // When no client is present, the screen is logged but no event is sent.
                val client = tracker.client.value as EventTrackerFlow?
                if (client == null) return@invokeSuspend Unit
                client.events().track(TrackScreen(screenName, null))
                return@invokeSuspend Unit
            }
            // Navigates back when the holder's flag is true.
            9 -> {
                if ((this.input as Holder).actionRequested.value as Boolean)
                (value as Navigator).navigateBack()
                return@invokeSuspend Unit
            }
            // Starts two sibling coroutines for the captured checkout fragment.
            5 -> {
                val scope = this.input as CoroutineScope
                value as CheckoutFragment
                scope.launch(block = CheckoutSuspendLambda(value, null, 0) as suspend CoroutineScope.() -> Unit)
                scope.launch(block = CheckoutSuspendLambda(value, null, 1) as suspend CoroutineScope.() -> Unit)
                return@invokeSuspend Unit
            }
            // Navigates back when the visual search view model's flag is true.
            28 -> {
                if ((this.input as VisualSearchViewModel).actionRequested.value as Boolean)
                (value as Navigator).navigateBack()
                return@invokeSuspend Unit
            }
            // Same flag-gated callback pattern, here for the offline view model.
            26 -> {
                if ((this.input as OfflineViewModel).actionRequested.value as Boolean)
                (value as () -> Unit).invoke()
                return@invokeSuspend Unit
            }
            // Sends the cart-merge request and logs when the server rejects it. The outcome is
            // never returned.
            2 -> {
                val service = this.input as CartMergeService
                val builder = value as Request.Builder
                // runCatching catches exceptions from both building and executing the request. A
                // failure is dropped without logging.
                val mergeResult = runCatching {
                    val client = service.httpClient as OkHttpClient
                    client.newCall(builder.build()).execute()
                }
                if (mergeResult.exceptionOrNull() == null) {
                    val response = mergeResult.getOrThrow()
                    // isSuccessful covers codes 200 to 299, so a 409 logs "Failed to merge cart,
                    // code: 409".
                    if (!response.isSuccessful) {
                        logDebug("Failed to merge cart, code: ${response.code}")
                    }
                    // The response is closed whether or not the status was successful, so the
                    // connection is released.
                    response.close()
                }
                return@invokeSuspend Unit
            }
            27 -> {
                // Here the roles are swapped: captured is the observable flag and input is the
                // callback to run.
                if ((value as ObservableValue<*>).value as Boolean) (this.input as () -> Unit).invoke()
                return@invokeSuspend Unit
            }
            // Subscribes to a pending topic once, using the captured activity.
            7 -> {
                val viewModel = this.input as WebViewModel
                val topic = viewModel.pendingTopic.value
                if (topic != null) {
                    val activity = value as Activity
                    val subscription = viewModel.topicSubscriber.subscribe(activity, topicRequestOf(topic))
                    // The pending topic is cleared before the launch, so a later run finds null
                    // and does not subscribe a second time.
                    viewModel.pendingTopic.value = null
                    // Launched in the view model's scope, so the follow-up work is tied to the
                    // view model and not to the scope running this block.
                    viewModel.viewModelScope.launch(block = k(viewModel, subscription, null, 12) as suspend CoroutineScope.() -> Unit)
                }
                return@invokeSuspend Unit
            }
            // Returns true only if the current outcome is a Success whose version is at most the
            // incoming one's. Current v3 with incoming v5 gives true, and v5 with v3 gives false.
            // A non-Success current gives false without casting value at all.
            18 -> {
                val current = this.input as Outcome<*>
                return@invokeSuspend current is Success && current.version <= (value as Success<*>).version
            }
            // Downloads an image and decodes it.
            19 -> {
                val holder = this.input as ClientHolder
                val client = (holder.client as Lazy<*>).value as OkHttpClient
                // A null body returns a null bitmap.
                val body = client.newCall(value as Request).execute().body
                var bitmap: Bitmap? = null
                if (body != null) {
                    // use closes the body after decoding. decodeStream yields null when the bytes
                    // are not a decodable image.
                    body.use { bitmap = BitmapFactory.decodeStream(it.byteStream()) }
                }
                return bitmap
            }
            // Builds and runs a HEAD request for the input URI.
            22 -> {
                val builder = Request.Builder()
                // toURL throws for a URI that is not absolute. toHttpUrl then throws for a scheme
                // other than http or https.
                val url = (this.input as URI).toURL()
                val urlString = url.toString()
                builder.url(urlString.toHttpUrl())
                builder.head()
                val holder = value as HttpHolder
                builder.header("User-Agent", "Shop-app=true;Shop-app-platform=android;")
                val request = builder.build()
                val client = holder.client as OkHttpClient
                // Returns the Response to the caller of invoke.
                return@invokeSuspend client.newCall(request).execute()
            }
            // Passes the input preferences to the captured callback.
            15 -> {
                val preferences = this.input as Preferences
                (value as (Preferences) -> Unit).invoke(preferences)
                return@invokeSuspend Unit
            }
            // value is inserted verbatim as the second argument of setItem, so it must already be
            // a valid JavaScript expression, such as a quoted string literal. The null callback
            // means the script's result is ignored.
            21 -> {
                (this.input as WebViewBridge).webView.evaluateJavascript("localStorage.setItem('.idt', " + (value as String) + ")", null)
                return@invokeSuspend Unit
            }
            else -> {
                // Asks for the external storage write permission only after the requester's flag
                // has turned true.
                if ((this.input as FragmentPermissionRequester).permissionRequested.value as Boolean)
                (value as ActivityResultLauncher<String>).launch("android.permission.WRITE_EXTERNAL_STORAGE")
                return@invokeSuspend Unit
            }
        }
    }
}
