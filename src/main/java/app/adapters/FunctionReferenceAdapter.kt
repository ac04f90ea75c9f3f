/*
 * Routes one single-argument call to one of about thirty unrelated actions, picked by the integer
 * dispatchId given at construction, and applies it to the bound receiver. Each branch casts
 * receiver and the argument to the types it expects, so a mismatched dispatchId and receiver fails
 * with a ClassCastException. Most branches update view-model state, log analytics or start
 * coroutine work through y_2.u and return Unit; branches 8, 10, 11, 20 and 25 return a computed
 * value instead. Key events for text input go through handleKeyEvent, which turns them into text
 * edits or editing commands.
 */
package app.adapters

import android.content.Context
import android.net.Uri
import android.print.PrintDocumentAdapter
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.View
import android.webkit.ValueCallback
import androidx.lifecycle.b1_2
import app.appearance.ThemeOption
import app.assistant.AssistantButtonViewModel
import app.assistant.AssistantRequestTask
import app.consent.ConsentViewModel
import app.consent.RefreshConsentTask
import app.home.HomeViewModel
import app.jobs.BackgroundTask
import app.messaging.MessageInput
import app.messaging.MessageSendController
import app.optin.OptInRecorder
import app.printing.PagePrinter
import app.printing.PrintTask
import app.prompt.PromptController
import app.provider.Provider
import app.searchfield.SearchFieldViewModel
import app.themesettings.ThemeController
import app.themestorage.ThemeMode
import app.themestorage.ThemePreferenceKeys
import app.themestorage.ThemePreferences
import app.toggle.SwitchViewModel
import app.visualsearch.VisualSearchViewModel
import app.webhost.WebViewHolder
import app.webview.WebViewController
import app.lambda.c1_2
import app.lambda.h0_2
import app.lambda.y_2
import ch.jalnomex.app.zendavia.ZendaViaFragment
import ch.jalnomex.app.shared.Deeplink
import ch.jalnomex.app.shared.analytics.PermissionAllowed
import ch.jalnomex.app.shared.analytics.PermissionDenied
import ch.jalnomex.app.shared.analytics.PermissionKind
import ch.jalnomex.app.shared.analytics.SwitchedOff
import ch.jalnomex.app.shared.analytics.SwitchedOn
import ch.jalnomex.app.shared.analytics.TrackedAction
import ch.jalnomex.app.shared.appcontract.VisualSearchConfiguration
import ch.jalnomex.app.shop.presentation.webview.WebViewFragment
import ch.datatrans.payment.paymentmethods.SavedPaymentMethod
import g2.n0_2
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import n4.m0_2
import app.util.za_2
import ri.y8_2
import s4.t_2
import v1.r0_2

/**
 * Bound function reference shared by several call sites; [dispatchId] selects the target.
 */
class FunctionReferenceAdapter(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    mask: Int,
    @JvmField val dispatchId: Int,
) : kotlin.jvm.internal.i_2(
    arity, receiver, owner, name, signature, flags, mask,
), jp.c_2 {
    /**
     * The argument's type and the meaning of the returned value both depend on dispatchId; callers
     * get Unit unless the branch returns something else.
     */
    override fun b(p1: Any?): Any? {
        val p1Unit = Unit

        when (dispatchId) {
            0 -> {
                val offset = (p1 as h3.b_2).a
                val node = receiver as OffsetTargetNode
                // If the lookup finds no target, the offset is dropped and nothing is started.
                val target = c4.l.h(node, c2.g_2.a) as c2.f_2?
                if (target != null) {
                    val request = OffsetRequest(node, offset)
                    // The SuspendLambdaAdapter built here is variant 0: it first waits on
                    // node.pending, if there is one, and only then hands the request to target.a.
                    y_2.u(node.y0(), null, SuspendLambdaAdapter(node, offset, target, request, null), 3)
                }
                return p1Unit
            }

            1 -> {
                val callback = p1 as jp.c_2
                (receiver as x1.a_2).b.a(callback)
                return p1Unit
            }

            2 -> {
                val throwable = p1 as Throwable
                (receiver as c1_2).l(throwable)
                return p1Unit
            }

            3 -> {
                val displayMode = p1 as ThemeOption
                val themeController = receiver as ThemeController
                val preferencesHolder = themeController.preferencesHolder
                // Relies on ThemeOption's declaration order; for example, ordinal 1 stores
                // ThemeMode.Dark. A fourth option would throw until a branch is added here.
                val themeMode = when (displayMode.ordinal) {
                    0 -> ThemeMode.Light
                    1 -> ThemeMode.Dark
                    2 -> ThemeMode.System
                    else -> throw NoWhenBranchMatchedException()
                }
                val themePreferences = preferencesHolder.b as ThemePreferences
                // Writes through the shared delegate keyed by the first ThemePreferenceKeys
                // property, so the value goes into the holder's preferences object rather than
                // into the controller.
                ThemePreferences.themeModeDelegate.setValue(
                    themePreferences.preferences, ThemePreferenceKeys.properties[0], themeMode
                )
                return p1Unit
            }

            4 -> {
                val uris = p1 as Array<Uri>
                (receiver as ValueCallback<Array<Uri>>).onReceiveValue(uris)
                return p1Unit
            }

            5 -> {
                val deeplink = p1 as Deeplink
                val webViewFragment = receiver as WebViewFragment
                y_2.u(
                    b1_2.i(webViewFragment), null,
                    androidx.lifecycle.k(webViewFragment, deeplink, null, 7), 3
                )
                return p1Unit
            }

            6 -> {
                val isChecked = p1 as Boolean
                val consentViewModel = receiver as ConsentViewModel
                val event = if (isChecked) {
                    SwitchedOn
                } else {
                    SwitchedOff
                }
                // The analytics event is sent before any state changes, so it is logged even if
                // the refresh that follows fails.
                consentViewModel.tracker.track(event)
                // disabled is the inverse of the switch, so checking it enables the consent
                // options and unchecking it disables them.
                consentViewModel.disabled.value = !isChecked
                val currentSelection = consentViewModel.currentSelection()
                consentViewModel.selection.value = currentSelection
                // Selection is refreshed before RefreshConsentTask starts, so the task sees the
                // updated selection.
                y_2.u(b1_2.k(consentViewModel), null, RefreshConsentTask(consentViewModel, null, 1), 3)
                return p1Unit
            }

            7 -> {
                val permissionGranted = p1 as Boolean
                val node = receiver as j1.w_2
                val pressInteractions = node.D0
                // When permission is granted, S0 handles the node and the stored presses are kept;
                // every other path below clears them.
                if (permissionGranted) {
                    node.S0()
                } else {
                    if (node.Y != null) {
                        // Walk the occupied slots of the map and launch a job for each stored press.
                        val values = pressInteractions.c
                        val metadata = pressInteractions.a
                        val lastIndex = metadata.size - 2
                        if (lastIndex >= 0) {
                            var i = 0
                            while (true) {
                                var slot = metadata[i]
                                // Skips a group of 8 slots when every metadata byte has its high
                                // bit set and its low bit clear, meaning no slot in the group is
                                // occupied.
                                if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                    // Full groups scan all 8 slots; on the last group (i ==
                                    // lastIndex) the complement of 0 is negative, so 1 is
                                    // subtracted and only 7 slots are read.
                                    val count = 8 - ((i - lastIndex).inv() ushr 31)
                                    for (j in 0 until count) {
                                        // A metadata byte below 128 marks an occupied slot;
                                        // shifting right by 8 moves the next slot's byte into the
                                        // low position.
                                        if ((slot and 0xffL) < 128L) {
                                            val press = values[(i shl 3) + j] as m1.m_2
                                            // Each stored press gets its own j1.d_2 job with mode
                                            // 0; the separately held F0 press below uses mode 1.
                                            y_2.u(node.y0(), null, j1.d_2(node, press, null, 0), 3)
                                        }
                                        slot = slot shr 8
                                    }
                                    if (count != 8) {
                                        break
                                    }
                                }
                                if (i == lastIndex) {
                                    break
                                }
                                i++
                            }
                        }
                        val press = node.F0
                        if (press != null) {
                            y_2.u(node.y0(), null, j1.d_2(node, press, null, 1), 3)
                        }
                    }
                    // The map and F0 are reset whether or not Y was set, so stored presses never
                    // outlive a denied permission.
                    pressInteractions.a()
                    node.F0 = null
                }
                return p1Unit
            }

            8 -> {
                val cont = p1 as Continuation<*>
                val zendaViaFragment = receiver as ZendaViaFragment
                // The object built from the caller's continuation is stored on the fragment before
                // the launcher fires, so the permission result callback can find it and complete
                // it.
                val cancellable = bq.h_2(1, y8_2.g(cont))
                cancellable.s()
                zendaViaFragment.permissionContinuation = cancellable
                // Requests the Android POST_NOTIFICATIONS runtime permission; the outcome arrives
                // later through the fragment's launcher callback, not from this call.
                zendaViaFragment.permissionLauncher.a("android.permission.POST_NOTIFICATIONS")
                // The value of r() is returned as this call's result, so the suspending caller
                // waits on it rather than on Unit.
                return cancellable.r()
            }

            9 -> {
                val printAdapter = p1 as PrintDocumentAdapter
                val pagePrinter = receiver as PagePrinter
                // The print job runs in a scope made from h0_2.a, not in a lifecycle scope, so it
                // is not tied to any fragment or view model.
                y_2.u(y_2.b(h0_2.a), null, PrintTask(pagePrinter, printAdapter, null), 3)
                return p1Unit
            }

            10 -> {
                val context = p1 as Context
                // Returns the display title resolved against the given context instead of Unit.
                return (receiver as SavedPaymentMethod).`getInternalDisplayTitle$lib_release`(context)
            }

            11 -> {
                val colorRes = (p1 as Number).toInt()
                // The argument may be any Number and is truncated to Int before being used as a
                // colour resource id; the resolved colour int is returned.
                return (receiver as Context).getColor(colorRes)
            }

            // These ids all forward the string unchanged to the same controller; 18 is handled
            // separately because it takes a View.
            12, 13, 14, 15, 16, 17, 19 -> {
                val javascript = p1 as String
                (receiver as WebViewController).handle(javascript)
                return p1Unit
            }

            18 -> {
                val view = p1 as View
                val webViewHolder = receiver as WebViewHolder
                webViewHolder.currentView.value = view
                return p1Unit
            }

            20 -> {
                val provider = receiver as Provider
                // Ignores the argument and returns the provider's current source value.
                return provider.source.value
            }

            21 -> {
                val shouldOptIn = p1 as Boolean
                val homeViewModel = receiver as HomeViewModel
                val analyticsTracker = homeViewModel.tracker
                if (shouldOptIn) {
                    // The opt-in is recorded only when the user opts in; opting out is logged to
                    // analytics but not recorded.
                    OptInRecorder.record(homeViewModel.optInRecorder, 11)
                    analyticsTracker.track(SwitchedOn)
                } else {
                    analyticsTracker.track(SwitchedOff)
                }
                // Refresh runs for both choices, so the home screen is reloaded after every
                // toggle.
                homeViewModel.refresh()
                return p1Unit
            }

            22 -> {
                val shouldOptIn = p1 as Boolean
                val resource = receiver as PromptController
                if (shouldOptIn) {
                    val optInDialogState = resource.pending
                    // A confirmation with no pending dialog submits nothing but still closes the
                    // prompt below.
                    if (optInDialogState != null) {
                        val value = optInDialogState.value
                        resource.handler.submit(optInDialogState.key, value)
                        resource.submitted.value = value
                    }
                }
                // The pending state is cleared and the prompt hidden whether the user confirmed or
                // declined.
                resource.pending = null
                resource.visible.value = false
                return p1Unit
            }

            23 -> {
                val assistantContextId = p1 as String
                val assistantButtonViewModel = receiver as AssistantButtonViewModel
                // Ignores the request while one is loading or a session already exists, so
                // repeated taps start at most one AssistantRequestTask.
                if (assistantButtonViewModel.loading.value || assistantButtonViewModel.session.value != null) {
                    return p1Unit
                }
                // loading is set before the task starts, so a second call arriving before the task
                // runs is caught by the guard above.
                assistantButtonViewModel.loading.value = true
                assistantButtonViewModel.tracker.trackAction(TrackedAction.ASSISTANT_REQUESTED)
                y_2.u(
                    b1_2.k(assistantButtonViewModel), null,
                    AssistantRequestTask(assistantButtonViewModel, assistantContextId, null, 0), 3
                )
                return p1Unit
            }

            24 -> {
                val isFocused = p1 as Boolean
                (receiver as SearchFieldViewModel).focused.value = isFocused
                return p1Unit
            }

            25 -> {
                val event = (p1 as u3.b_2).a
                val textFieldKeyInput = receiver as r0_2
                // The Boolean result tells the caller whether the key event was consumed.
                return handleKeyEvent(textFieldKeyInput, event)
            }

            26 -> {
                val hasPermission = p1 as Boolean
                val visualSearchViewModel = receiver as VisualSearchViewModel
                val source = visualSearchViewModel.source
                val analyticsTracker = visualSearchViewModel.tracker
                // The extra BackgroundTask runs only for the combined image-search and
                // barcode-scanner configuration, whatever the permission outcome.
                if (visualSearchViewModel.configuration ==
                    VisualSearchConfiguration.imageSearchAndBarcodeScanner
                ) {
                    y_2.u(b1_2.k(visualSearchViewModel), null, BackgroundTask(visualSearchViewModel, null, 12), 3)
                }
                if (hasPermission) {
                    val permission = PermissionKind.CAMERA
                    // Both outcomes are reported with the view model's source, so allowed and
                    // denied events can be told apart per entry point.
                    analyticsTracker.trackPermission(PermissionAllowed(source))
                } else {
                    val permission = PermissionKind.CAMERA
                    analyticsTracker.trackPermission(PermissionDenied(source))
                }
                return p1Unit
            }

            27 -> {
                val isChecked = p1 as Boolean
                val switchViewModel = receiver as SwitchViewModel
                val completed = switchViewModel.completed
                val event = if (isChecked) {
                    SwitchedOn
                } else {
                    SwitchedOff
                }
                switchViewModel.tracker.track(event)
                if (isChecked) {
                    // The opt-in is recorded only when switched on; completed ends up true in both
                    // cases.
                    OptInRecorder.record(switchViewModel.optInRecorder, 8)
                    completed.value = true
                }
                completed.value = true
                return p1Unit
            }

            28 -> {
                val model = p1 as MessageInput
                val messageSendController = receiver as MessageSendController
                messageSendController.input.value = model
                return p1Unit
            }

            else -> {
                // Any dispatchId above 28 lands here and expects a String argument and a
                // MessageSendController receiver.
                val str = p1 as String
                val messageSendController = receiver as MessageSendController
                messageSendController.text.value = str
                return p1Unit
            }
        }
    }

    /**
     * Returns true when the event produced a text edit in an editable field, or when a matched
     * editing command left the consumed flag set.
     */
    private fun handleKeyEvent(textFieldKeyInput: r0_2, event: KeyEvent): Boolean {
        val converterReference = textFieldKeyInput.f
        val editable = textFieldKeyInput.d
        var didConsume = false
        val bufferEdit: s4.a_2? =
            if (event.action == KeyEvent.ACTION_DOWN && !Character.isISOControl(event.unicodeChar)) {
                val deadKeys = textFieldKeyInput.i
                val unicodeChar = event.unicodeChar
                val codePoint: Int?
                if ((KeyCharacterMap.COMBINING_ACCENT and unicodeChar) != 0) {
                    // Remember the accent and wait for the next character to combine with it.
                    deadKeys.a = unicodeChar and KeyCharacterMap.COMBINING_ACCENT_MASK
                    codePoint = null
                } else {
                    val pendingAccent = deadKeys.a
                    if (pendingAccent != null) {
                        deadKeys.a = null
                        val deadChar = KeyCharacterMap.getDeadChar(pendingAccent, unicodeChar)
                        // getDeadChar returns 0 when the accent and the key do not combine; the
                        // plain key is then inserted and the accent is dropped. A combinable pair
                        // yields the single combined character instead.
                        codePoint = if (deadChar == 0) unicodeChar else deadChar
                    } else {
                        codePoint = unicodeChar
                    }
                }
                if (codePoint != null) {
                    // appendCodePoint also handles characters outside the Basic Multilingual
                    // Plane, which need two UTF-16 chars.
                    val text = StringBuilder().appendCodePoint(codePoint).toString()
                    s4.a_2(text, 1)
                } else {
                    null
                }
            } else {
                null
            }
        if (bufferEdit != null) {
            // In a read-only field the typed text is thrown away and the event is reported as not
            // consumed.
            if (editable) {
                textFieldKeyInput.a(za_2.h(bufferEdit))
                // Clearing the converter reference after inserting text keeps later edits from
                // reusing state left over from an earlier command.
                converterReference.a = null
                didConsume = true
            }
        } else if (u3.c_2.c(event) == 2) {
            val action = textFieldKeyInput.j.a(event)
            // Commands whose a flag is set are run only when the field is editable; the others,
            // where a is false, also run in read-only fields.
            if (action != null && (!action.a || editable)) {
                val consumed = Ref.BooleanRef()
                // Starts as consumed; the command built by a1.k gets this reference and can set it
                // to false.
                consumed.element = true
                val command = a1.k(action, textFieldKeyInput, consumed, 25)
                val value = textFieldKeyInput.c
                val offsetMapping = textFieldKeyInput.g
                val layout = textFieldKeyInput.a.d()
                val newState = n0_2(value, offsetMapping, layout, converterReference)
                // The command changes only the scratch n0_2 state, which is built from the current
                // value, offset mapping, layout and converter reference.
                command.b(newState)
                val sameSelection = m0_2.b(newState.f, value.b)
                val newText = newState.g
                // A new value is pushed only when the selection or the text actually changed, so
                // commands that do nothing cause no update.
                if (!sameSelection || newText != value.a) {
                    textFieldKeyInput.k.b(t_2.a(value, newText, newState.f, 4))
                }
                val undoManager = textFieldKeyInput.h
                if (undoManager != null) {
                    // The undo manager's flag is set after every matched command, even one that
                    // changed nothing.
                    undoManager.e = true
                }
                didConsume = consumed.element
            }
        }
        return didConsume
    }
}
