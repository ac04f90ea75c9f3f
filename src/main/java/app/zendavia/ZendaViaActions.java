/*
 * No-argument callback for the ZendaVia screen whose behavior depends on id. With id 0 it either
 * dismisses the view model or, once the web view has fully loaded, launches a coroutine in the
 * view model's scope; any other id sets the close-requested flag to true. Both paths return Unit.
 */
package app.zendavia;

import androidx.lifecycle.ViewModelKt;
import app.webview.WebViewController;
import ch.jalnomex.app.zendavia.ZendaViaViewModel;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ZendaViaActions implements Function0 {
    // Selects which action runs: 0 closes or finishes the page, any other value requests closing.
    public final int id;
    public final ZendaViaViewModel $this_setupActions;

    public ZendaViaActions(ZendaViaViewModel zendaViaViewModel, int id) {
        this.id = id;
        this.$this_setupActions = zendaViaViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                {
                    ZendaViaViewModel viewModel = this.$this_setupActions;
                    WebViewController webViewController = (WebViewController) viewModel.webViewState.getValue();
                    // A missing controller or a page below 100 percent progress dismisses at once;
                    // only a fully loaded page takes the asynchronous path.
                    if (webViewController == null || webViewController.getWebView().getProgress() != 100) {
                        viewModel.dismiss();
                    } else {
                        // The lambda with selector 2 runs in the view model scope, so it is
                        // cancelled when that view model is cleared.
                        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new ZendaViaViewModelLambda(viewModel, 2));
                    }
                    return Unit.INSTANCE;
                }
            default:
                // Only sets the flag; no dismissal happens in this branch.
                this.$this_setupActions.closeRequested.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
        }
    }
}
