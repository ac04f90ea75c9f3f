package app.shop.routing;

import java.net.URI;

import ap.SuspendLambda;
import app.async.LazyState;
import app.links.DeeplinkRouter;
import app.sync.work.SyncRequired;
import app.sync.work.SyncStatus;
import ch.jalnomex.app.auth.domain.AuthState;
import app.coroutines3.Continuation;
import zo.CoroutineSingletons;

public final class AuthGate extends SuspendLambda implements jp.i_2 {
    public boolean showingPrompt;
    public AuthState user;
    public SyncStatus authState;
    public boolean started;
    public URI pendingUri;
    public final LazyState sessionSource;

    public AuthGate(LazyState sessionSource, Continuation continuation) {
        super(6, continuation);
        this.sessionSource = sessionSource;
    }

    /**
     * Earlier checks win. The result is inactive until started, then the prompt case, then the
     * sync prompt, then a deeplink with a session, and Page2 otherwise. EmptyValue and SyncPrompt
     * apply only while the router is inactive.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        boolean started = this.started;
        boolean showingPrompt = this.showingPrompt;
        AuthState session = this.user;
        SyncStatus syncStatus = this.authState;
        URI deeplinkUri = this.pendingUri;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        qi.ja_2.d(obj);
        boolean syncRequired = syncStatus instanceof SyncRequired;
        boolean routerActive = (Boolean) ((DeeplinkRouter) this.sessionSource.d).r.getValue();
        if (!started) {
            return Inactive.a;
        }
        if (showingPrompt && !routerActive) {
            return EmptyValue.a;
        }
        if (session != null && syncRequired && !routerActive) {
            return SyncPrompt.a;
        }
        if (session != null && deeplinkUri != null) {
            return new PortalMismatch(deeplinkUri);
        }
        return Page2.a;
    }
}
