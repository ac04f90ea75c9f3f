/*
 * Holds a dialog's observable state for its observers: title, dismissal, result, dialog and
 * loading LiveData, plus completion and cancel events. showDialog packs its arguments into a
 * ToolbarTitleModel and posts it to dialogEvent.
 */
package app.payment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.l0_2

class DialogViewModel : ViewModel() {
    val titleState = MutableLiveData<ToolbarTitleModel>()
    val dismissEvent = MutableLiveData<ProcessingError>()
    val resultEvent = MutableLiveData<ReturnedResult>()
    val dialogEvent = MutableLiveData<ToolbarTitleModel>()
    val completionEvent = l0_2<Unit>(1)
    val cancelEvent = l0_2<Unit>(1)
    val loadingState = MutableLiveData<Boolean>()
    var sessionHolder: ProcessingError? = null
    fun showDialog(title: CharSequence, iconSpan: Boolean = true, tag: String? = null) {
        // Setting value directly requires the main thread.
        dialogEvent.value = ToolbarTitleModel(title, iconSpan, tag)
    }
}
