/*
 * Sends each value a flow emits to one receiver, chosen by the integer kind fixed at construction;
 * target holds that receiver and is cast to the type the chosen branch expects. All the work
 * happens in emit, which casts value and target and then forwards, stores or starts work. A kind
 * and target that do not match fail with ClassCastException at the first emission, not at
 * construction. Some branches suspend the collecting coroutine, by emitting into another flow or
 * sending into a channel, and any kind outside 0 to 14 is treated as an onboarding auth action.
 */
package app.coroutine2

import android.os.Build
import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.NavHostFragment
import ch.jalnomex.app.auth.domain.AuthAction
import app.onboarding2.OnboardingViewModel
import app.pushupdate.GaldeLixEvent
import app.galdelix.GaldeLixViewModel
import app.stateflow.DisplayMode
import app.tabs.Ignored
import navigation.NavigationController
import app.tabs.Reselected
import app.tabs.Selected
import app.tabs.TabEvent
import navigation.TabSelected
import app.tabs.WebViewEvent
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import com.galaxusapp.R
import ch.jalnomex.app.shared.tabs.Tab
import ch.jalnomex.app.shop.presentation.webview.TabSelectedCommand
import ch.jalnomex.app.shop.presentation.webview.WebViewFragment2
import ch.jalnomex.app.shop.presentation.webview.WebViewModel
import ch.jalnomex.app.shop.presentation.webview.WebViewTabViewModel
import ch.jalnomex.app.auth.domain.AuthDomainRepository
import ch.jalnomex.app.auth.domain.AuthState
import ch.jalnomex.app.auth.domain.AuthenticatedSession

/**
 * Collects a flow value and dispatches it to the target based on [kind].
 */
class StateCollector(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) : FlowCollector<Any?> {
    /**
     * Runs in the collecting coroutine once per emission, and branches share no state apart from
     * target.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> (target as OnboardingViewModelHolder).displayModes.submit(value as DisplayMode)
            1 -> {
                val state = value as AuthState
                val repo = target as AuthDomainRepository
                // The update lambda ignores the old value, so the repository's session state
                // always becomes the most recent AuthState collected.
                repo.sessionState.update { state }
            }
            2 -> {
                val frag = target as WebViewFragment2
                // Looks up the nested host by container id; the cast throws if that container
                // holds anything other than a NavHostFragment.
                val navHost =
                    frag.e().E(R.id.nav_host_container)
                        as NavHostFragment
                // Falls back to the view model when the web view screen can't be popped back to.
                if (!navHost.navController.popBackStack(R.id.webViewFragment, false, false)) {
                    val vm = frag.viewModel.value as WebViewTabViewModel
                    // launch returns at once, so the collector does not wait for the start tab to
                    // open before taking the next value.
                    vm.viewModelScope.launch {
                        vm.openWebViewFromStartTab()
                    }
                }
            }
            // The emitted value is ignored and Unit is emitted, so each emission acts as a bare
            // signal; emit can suspend while the events flow cannot take it.
            3 -> (target as WebViewTabViewModel).events.emit(Unit)
            4 -> {
                val event = value as WebViewEvent
                val vm = target as WebViewModel
                // TabEvent is tested first and only reloads the current page; if pageState holds
                // null, the emission is dropped.
                if (event is TabEvent) {
                    val controller = vm.pageState.value ?: return
                    controller.reload()
                } else {
                    // Ignored does nothing, Selected suspends until the channel takes the command,
                    // and any other event type throws NoWhenBranchMatchedException.
                    when (event) {
                        is Ignored -> return
                        is Reselected -> {
                            // Reselection runs in a new coroutine in the view model's scope, so
                            // emit returns without waiting for it.
                            vm.viewModelScope.launch { vm.onTabReselected() }
                            return
                        }
                        is Selected -> vm.eventChannel.send(TabSelectedCommand)
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
            }
            // A number of any type is converted to Float before it is passed on.
            5 -> (target as d4.a2_2).a.h((value as Number).toFloat())
            6 -> {
                val w = target as e2.k
                // Handwriting starts only when SDK_INT is at least 34; on older releases the
                // emission has no effect.
                if (Build.VERSION.SDK_INT >= 34) {
                    w.w().startStylusHandwriting(w.a as View)
                }
            }
            // Every value is appended, duplicates and null included.
            7 -> (target as MutableCollection<Any?>).add(value)
            8 -> {
                val interactions = target as MutableList<Any?>
                // Three event types add the event object itself and four remove the object held in
                // their a field. Because remove matches by equality, an a that is not in the list
                // leaves it unchanged.
                when (val ce = value as m1.j_2) {
                    is m1.h_2 -> interactions.add(ce)
                    is m1.i_2 -> interactions.remove(ce.a)
                    is m1.d_2 -> interactions.add(ce)
                    is m1.e_2 -> interactions.remove(ce.a)
                    is m1.m_2 -> interactions.add(ce)
                    is m1.n_2 -> interactions.remove(ce.a)
                    is m1.l -> interactions.remove(ce.a)
                }
            }
            // The value is ignored; each emission requests the home tab.
            9 -> (target as NavigationController).tabSelections.emit(
                TabSelected(Tab.HOME)
            )
            // send suspends while the producer's channel is full and throws if the channel is
            // closed.
            10 -> (target as ProducerScope<Any?>).send(value)
            11 -> {
                val r = target as l6.z_2
                // value is not used; the static call runs only when r.h.p() is not an l6.i0_2.
                if (r.h.p() !is l6.i0_2) {
                    l6.z_2.f(r, true)
                }
            }
            12 -> {
                // Only the GaldeLixEvent object is accepted; any other value throws before the
                // callback runs.
                if (value != GaldeLixEvent) {
                    throw NoWhenBranchMatchedException()
                }
                (target as () -> Any?).invoke()
            }
            13 -> {
                val st = value as AuthState
                val vm = target as GaldeLixViewModel
                // An update event goes out only when suppression is off and the new state is an
                // authenticated session, so other states and suppressed periods emit nothing.
                if (!vm.isSuppressed.value &&
                    st is AuthenticatedSession
                ) {
                    vm.updateEvents.emit(GaldeLixEvent)
                }
            }
            // Passes the value through unchanged to the wrapped collector.
            14 -> (target as FlowCollector<Any?>).emit(value)
            else -> (target as OnboardingViewModel).onAuthAction(value as AuthAction)
        }
    }
}
