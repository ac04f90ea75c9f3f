package app.zendavia;

import androidx.lifecycle.ViewModelKt;
import jp.Function0;
import uo.Unit;
import webview.WebViewController;

/**
 * Back or close handler in two modes chosen by id, sharing one view model.
 */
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
                    WebViewController webViewController = (WebViewController) viewModel.webViewState.state.getValue();
                    // A missing controller or a page still loading (progress below 100) dismisses
                    // at once; only a fully loaded page takes the coroutine path.
                    if (webViewController == null || webViewController.webView.getProgress() != 100) {
                        viewModel.dismiss();
                    } else {
                        // The work runs in the view model scope, so it is cancelled when the view
                        // model is cleared.
                        bq.y_2.u(ViewModelKt.getViewModelScope(viewModel), null, new ZendaViaViewModelLambda(viewModel, null, 2), 3);
                    }
                    return Unit.INSTANCE;
                }
            default:
                this.$this_setupActions.closeRequested.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
        }
    }
}
