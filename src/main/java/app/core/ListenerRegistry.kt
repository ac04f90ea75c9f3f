/*
 * Holds either a listener registry or the data for an item comparison, depending on which
 * constructor built it. Fields are typed Any and cast at each use, so addListener works only on an
 * instance from the first constructor and isSameItem only on one from the second. In registry
 * form, lock guards the map from listener to wrapper and the copy-on-write set of wrappers. Every
 * wrapper shares the one AtomicReference holding state.
 */
package app.core

import app.collection.ItemVector
import app.handle.Handle
import app.modifier.ModifierItem
import app.modifier.ModifierNode
import app.observable.LoadStateListener
import app.observable.ObserverWrapper
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference

// Serves two uses: a listener registry (first constructor) and an item comparison (second constructor).
class ListenerRegistry {
    val listeners: Any
    var lock: Any
    var version: Int
    var state: Any?
    var pending: Any?
    var ready: Boolean
    constructor(initialValue: Any?) {
        lock = Any()
        version = 0
        ready = false
        pending = HashMap<Any?, ObserverWrapper>()
        listeners = CopyOnWriteArraySet<ObserverWrapper>()
        state = AtomicReference(initialValue)
    }

    constructor(listeners: NodeChain, lock: ModifierNode, version:Int,
                state: ItemVector, pending: ItemVector, ready:Boolean) {
        this.listeners = listeners
        this.lock = lock
        this.version = version
        this.state = state
        this.pending = pending
        this.ready = ready
    }

    fun addListener(executor: Executor, listener: LoadStateListener) {
        var oldListener: ObserverWrapper?
        val newListener: ObserverWrapper
        synchronized(lock) {
            // A listener added again replaces its earlier wrapper, which is deactivated.
            oldListener = (pending as HashMap<Any?, ObserverWrapper>).remove(listener as Handle)
            oldListener?.let {
                it.active.set(false)
                (listeners as CopyOnWriteArraySet<ObserverWrapper>).remove(it)
            }
            newListener = ObserverWrapper(state as AtomicReference<Any?>, executor, listener as Handle)
            (pending as HashMap<Any?, ObserverWrapper>)[listener] = newListener
            (listeners as CopyOnWriteArraySet<ObserverWrapper>).add(newListener)
        }
        // update(0) runs after the lock is released, so the first delivery to the new wrapper
        // happens outside the lock.
        newListener.update(0)
    }

    fun isSameItem(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // version offsets both positions: with version 2, old position 3 reads state slot 5.
        val oldItem = ((state as ItemVector).content[(oldItemPosition + version)] as ModifierItem?)
        val newItem = ((pending as ItemVector).content[(version + newItemPosition)] as ModifierItem?)
        // Items count as the same when equal or of the same class. If they differ and either is
        // null, the !! throws.
        return oldItem == newItem || oldItem!!.javaClass === newItem!!.javaClass
    }

}
