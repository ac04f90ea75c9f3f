/*
 * Holds one captured state object and an integer kind, and on each invoke casts the state and the
 * argument to the types that kind expects and runs a small body on them. Kinds 0 to 28 have their
 * own branches, and any other value falls to the last branch, which removes the argument from a
 * StateSet. Several branches return new objects (LifecycleEventHandler, ComposeLambda,
 * ScreenInstance) that carry the captured state onward, and kind 3 hands the state to a
 * TaskDispatcher as a completion handler. The casts do not depend on anything but kind, so a
 * caller must pair each kind with a state and argument of the matching types, or a
 * ClassCastException is thrown. Bodies that only act return Unit, kind 19 returns null, and the
 * rest return a Boolean, String, Float or object.
 */
package app.dispatch3

import app.compose.ComposeLambda
import app.compose2.ComposeBlock
import app.coroutine.LifecycleEventHandler
import app.wallet.PendingResult
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.runtime.Recomposer
import ch.datatrans.payment.api.TransactionRegistry
import e1.IndexedSet
import i7.EntryHolder
import i9.ElementHolder
import i9.ScreenRegistry
import app.payment.RequestBase
import jp.ElementBlock
import app.continuations.TaskDispatcher
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.ObjectSerializer
import kotlinx.serialization.internal.TripleSerializer
import lg.Names
import m7.EqualityWrapperHolder
import n1.Log
import app.payment.CardFormFragment
import app.payment.CardScanController
import app.payment.DccCardData
import app.payment.PaginationFragment
import app.payment.PaymentConfig
import app.payment.PaymentOptions
import app.payment.RequestSigner
import app.payment.TransactionRequest
import app.payment.WalletStateHolder
import app.payment.XmlElementBuilder
import profile.installer.InstallerHolder
import app.list.ItemsHolder
import app.list.ScrollState
import q6.PrefsEditor
import q6.PrefsKey
import q7.ScreenEntry
import q7.ScreenInstance
import r1.OwnerHolder
import r1.OwnerHolder2
import r4.RequestArgs
import r4.Requester
import y2.Filter
import y2.Recorder
import z2.Done
import z2.StateSet
import java.util.concurrent.CancellationException
import kotlin.math.abs

/** Runs one of several small function bodies, selected by [kind], on the captured [state]. */
class LambdaDispatcher(
    val kind: Int,
    val state: Any?
) : ElementBlock {
    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> {
            val entryIndex = this.state as EntryIndex
            val trackedEntry = arg as TrackedEntry
            // True when the entry's key is one of the index's keys.
            entryIndex.keys.contains(trackedEntry.key)
        }
        1 -> {
            // True when the reference points at an entry equal to the captured one.
            val trackedEntry = this.state as TrackedEntry
            (arg as EntryReference).entry == trackedEntry
        }
        2 -> {
            (this.state as ValueObserver).onValue(arg)
            Unit
        }
        3 -> {
            val recomposer = this.state as Recomposer
            // The argument is null when the effect job completed normally, and it becomes the
            // cause of the new cancellation exception.
            val throwable = arg as Throwable?
            val cancellationException = CancellationException("Recomposer effect job completed")
            cancellationException.initCause(throwable)
            // State, runnerJob and workContinuation are read and changed together under the
            // recomposer's lock.
            synchronized(recomposer.stateLock) {
                val runnerJob = recomposer.runnerJob
                // With a runner job, the recomposer moves to ShuttingDown, the job is cancelled,
                // and the last step is left to a completion handler that gets the original
                // throwable. Without one, it goes straight to ShutDown with the exception kept as
                // closeCause.
                if (runnerJob != null) {
                    recomposer._state.value = Recomposer.State.ShuttingDown
                    runnerJob.cancel(cancellationException)
                    recomposer.workContinuation = null
                    runnerJob.invokeOnCompletion(TaskDispatcher(11, recomposer, throwable))
                } else {
                    recomposer.closeCause = cancellationException
                    recomposer._state.value = Recomposer.State.ShutDown
                }
            }
            Unit
        }
        4 -> {
            val indexedSet = this.state as IndexedSet
            // A Done argument is signalled before it is stored, and any other value is only added.
            if (arg is Done) {
                arg.signal(4)
            }
            indexedSet.add(arg)
            Unit
        }
        5 -> {
            val equalityWrapperHolder = this.state as EqualityWrapperHolder
            val entryHolder = arg as EntryHolder
            // Builds and returns a handler for the entry and does not run it here.
            LifecycleEventHandler(4, equalityWrapperHolder, entryHolder)
        }
        6 -> {
            val cardScanController = this.state as CardScanController
            val pendingResult = arg as PendingResult
            cardScanController.intentSender = pendingResult.pendingIntent.intentSender
            cardScanController.setBusy(true)
            Unit
        }
        7 -> {
            val elementHolder = this.state as ElementHolder
            // True opens the model's option list, and false submits the whole model to the wallet
            // view model.
            if (arg as Boolean) {
                elementHolder.open((elementHolder.model as PaymentOptions).options, null)
            } else {
                (elementHolder.viewModel as WalletStateHolder).submit(elementHolder.model as PaymentOptions)
            }
            Unit
        }
        8 -> {
            val map = this.state as Map<*, *>
            val xmlElementBuilder = arg as XmlElementBuilder
            // Each map entry becomes one parameter element named by its key. For example, the
            // entry "a" to "1" becomes a parameter element with name a and text 1. Keys and values
            // must be Strings.
            for ((key, value) in map) {
                xmlElementBuilder.element("parameter", Names.of("name", key as String), value as String)
            }
            Unit
        }
        9 -> {
            val requestBase: RequestBase = this.state as TransactionRequest
            val xmlElementBuilder = arg as XmlElementBuilder
            xmlElementBuilder.textElement("uppTransactionId", requestBase.transactionId)
            Unit
        }
        10 -> {
            val paymentConfig = this.state as PaymentConfig
            val xmlElementBuilder = arg as XmlElementBuilder
            val transactionState = paymentConfig.transactionState
            // Each of the three parts is appended only when present, always in the order
            // transaction state, card data, wallet state. A config holding only card data
            // therefore adds only card elements.
            if (transactionState != null) {
                RequestSigner.append(transactionState.toElements(), xmlElementBuilder)
            }
            val cardData = paymentConfig.cardData
            if (cardData != null) {
                RequestSigner.append(cardData.toElements(), xmlElementBuilder)
            }
            val walletState = paymentConfig.walletState
            if (walletState != null) {
                RequestSigner.append(walletState.elements, xmlElementBuilder)
            }
            Unit
        }
        11 -> {
            val button = this.state as Button
            // The button's enabled flag follows the Boolean argument.
            button.isEnabled = arg as Boolean
            Unit
        }
        12 -> {
            val cardFormFragment = this.state as CardFormFragment
            val dccCardData = arg as DccCardData?
            val paymentViewModel = cardFormFragment.viewModelLazy.value
            paymentViewModel.cardData.update(dccCardData!!)
            Unit
        }
        13 -> {
            val appCompatTextView = this.state as AppCompatTextView
            appCompatTextView.text = arg as String
            Unit
        }
        14 -> {
            val paginationFragment = this.state as PaginationFragment
            // Both lazies are read before the model is registered. The progress holder is shown
            // when a payment method is selected and hidden otherwise.
            val progressHolder = paginationFragment.progressLazy.value
            val model = paginationFragment.paymentMethodsLazy.value.model
            TransactionRegistry.`setTransactionModel$lib_release`(model)
            if (model.selectedMethod != null) {
                progressHolder.show()
            } else {
                progressHolder.hide()
            }
            Unit
        }
        15 -> {
            // Returns the captured View and ignores the argument.
            this.state as View
        }
        16 -> {
            val serializer = this.state as ObjectSerializer<*>
            val descriptorBuilder = arg as ClassSerialDescriptorBuilder
            descriptorBuilder.annotations = serializer._annotations
            Unit
        }
        17 -> {
            val descriptor = this.state as SerialDescriptor
            val index = arg as Int
            // For element 0 named first with an Int descriptor, this yields "first: kotlin.Int".
            descriptor.getElementName(index) + ": " + descriptor.getElementDescriptor(index).serialName
        }
        18 -> {
            val serializer = this.state as TripleSerializer<*, *, *>
            val descriptorBuilder = arg as ClassSerialDescriptorBuilder
            // This call order gives the three elements indices 0, 1 and 2.
            descriptorBuilder.element("first", serializer.aSerializer.descriptor)
            descriptorBuilder.element("second", serializer.bSerializer.descriptor)
            descriptorBuilder.element("third", serializer.cSerializer.descriptor)
            Unit
        }
        19 -> {
            val installerHolder = this.state as InstallerHolder
            val prefsEditor = arg as PrefsEditor
            val countKey = InstallerHolder.countKey
            var keptCount = 0L
            // Only Set-valued entries are looked at. A set that contains the formatted current
            // time is cut down to that one string and counted, and any other set is removed. For
            // example, with three sets of which two hold the string, two become single-item sets,
            // one is removed, and the count key becomes 2.
            for (pair in prefsEditor.asMap().entries) {
                if (pair.value !is Set<*>) {
                    continue
                }
                val key = pair.key as PrefsKey<Set<String>>
                val set = pair.value as Set<*>
                val dateString = installerHolder.format(System.currentTimeMillis())
                if (set.contains(dateString)) {
                    prefsEditor.set(key, java.util.Set.of(dateString))
                    keptCount++
                    continue
                }
                prefsEditor.remove(key)
            }
            // The count key is removed rather than stored as zero.
            if (keptCount == 0L) {
                prefsEditor.remove(countKey)
            } else {
                prefsEditor.set(countKey, keptCount)
            }
            null
        }
        20 -> {
            val scrollState = this.state as ScrollState
            // The drag amount is negated into a scroll delta, and the branch returns it negated
            // again as the amount consumed. Dragging toward an end that cannot scroll further sets
            // delta to zero, so nothing is consumed.
            var delta = -(arg as Float)
            if (delta < 0.0f && !scrollState.canScrollForward() || delta > 0.0f && !scrollState.canScrollBackward()) {
                delta = 0.0f
            } else {
                // Pending scroll is expected to be at most half a pixel when a drag begins. A
                // larger leftover is only logged here.
                if (!(abs(scrollState.pendingScroll) <= 0.5f)) {
                    Log.error("entered drag with non-zero pending scroll")
                }
                scrollState.dragStarted = true
                // Deltas add up in pendingScroll, and the layout moves only once the sum passes
                // half a pixel, by its rounded value. For example, a leftover of 0.3 plus 1.4
                // gives 1.7, so the layout moves by 2.
                scrollState.pendingScroll += delta
                if (abs(scrollState.pendingScroll) > 0.5f) {
                    val pending = scrollState.pendingScroll
                    val roundToInt = Math.round(pending)
                    var itemState: ItemsHolder? = null
                    // The direction flag is inverted for reversed layouts. When a nextLayout
                    // exists, it must also scroll by the same amount, or the quick path is
                    // dropped.
                    val scrolled = scrollState.layoutState.value.scrolledBy(roundToInt, !scrollState.reversed)
                    if (scrolled != null) {
                        val nextLayout = scrollState.nextLayout
                        if (nextLayout != null) {
                            val nextScrolled = nextLayout.scrolledBy(roundToInt, true)
                            if (nextScrolled != null) {
                                scrollState.nextLayout = nextScrolled
                                itemState = scrolled
                            }
                        } else {
                            itemState = scrolled
                        }
                    }
                    // If either layout could not be shifted, the node is remeasured and onScrolled
                    // gets the current layout.
                    if (itemState != null) {
                        scrollState.applyLayout(itemState, scrollState.reversed, true)
                        scrollState.scrollUpdates.value = Unit
                        // The amount reported is the pending value before applying minus what
                        // remains after it.
                        scrollState.onScrolled(pending - scrollState.pendingScroll, itemState)
                    } else {
                        val layoutNode = scrollState.layoutNode
                        if (layoutNode != null) {
                            layoutNode.remeasure()
                        }
                        scrollState.onScrolled(pending - scrollState.pendingScroll, scrollState.currentLayout())
                    }
                }
                // Any amount beyond half a pixel left after layout counts as not consumed and is
                // cleared. For example, with an argument of 10, delta is -10. If -4 remains after
                // layout, delta becomes -6 and the branch returns 6.
                if (!(abs(scrollState.pendingScroll) <= 0.5f)) {
                    delta -= scrollState.pendingScroll
                    scrollState.pendingScroll = 0.0f
                }
            }
            -delta
        }
        21 -> {
            val screenRegistry = this.state as ScreenRegistry
            val key = arg!!
            // Entries are found by the key's runtime class, and a key of an unregistered class
            // throws.
            val screenEntry = screenRegistry.entriesByClass[key::class] as? ScreenEntry
            screenRegistry.scopes[key]
            if (screenEntry == null) {
                throw IllegalStateException("Unknown screen $key")
            }
            // The screen comes from the entry's factory, with an empty map and the entry's scope.
            ScreenInstance(key, screenEntry.factory.create(key), emptyMap(), screenEntry.scope)
        }
        22 -> {
            val recorder = this.state as Recorder
            recorder.record(arg)
            Unit
        }
        23 -> {
            val composeBlock = this.state as ComposeBlock
            // Returns whatever the block returns.
            composeBlock.invoke()
        }
        24 -> {
            val ownerHolder = this.state as OwnerHolder
            // Returns a new lambda over the holder, which is not run here.
            ComposeLambda(10, ownerHolder)
        }
        25 -> {
            val ownerHolder2 = this.state as OwnerHolder2
            ComposeLambda(12, ownerHolder2)
        }
        26 -> {
            val filter = this.state as Filter?
            if (filter != null) filter.accepts(arg) else true
        }
        27 -> {
            val requester = this.state as Requester
            val requestArgs = arg as RequestArgs
            val variant = requestArgs.variant
            val flags = requestArgs.flags
            val mode = requestArgs.mode
            val cacheKey = requestArgs.cacheKey
            // Resolves a copy of the arguments with the first field cleared and all others kept,
            // then returns the resolved value.
            requester.resolve(RequestArgs(null, variant, flags, mode, cacheKey)).value
        }
        28 -> {
            val screenInstance = this.state as ScreenInstance
            (arg as ScreenInstance).screen == screenInstance.screen
        }
        else -> {
            // Reached for any kind outside 0 to 28.
            val stateSet = this.state as StateSet
            stateSet.remove(arg)
            Unit
        }
    }
}
