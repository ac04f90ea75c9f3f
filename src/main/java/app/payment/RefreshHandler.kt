/*
 * When notified of completion, hides the fragment's refresh spinner and then asks the fragment to
 * reload its data.
 */
package app.payment

import listeners.CompletionListener
import listeners.RefreshListener

class RefreshHandler(@JvmField val fragment: SwipeFragment) : RefreshListener, CompletionListener {
    override fun onComplete() {
        fragment.swipeRefreshLayout.isRefreshing = false
        fragment.refreshData()
    }
}
