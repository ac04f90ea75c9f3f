package app.shop.routing;

import java.net.URI;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function6;
import app.async.LazyState;
import ch.jalnomex.app.auth.domain.AuthState;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class AuthGate extends SuspendLambda implements Function6<Object, Object, Object, Object, Object, Object, Object> {
    public boolean showingPrompt;
    public AuthState user;
    public boolean syncRequired;
    public boolean started;
    public URI pendingUri;
    public final LazyState sessionSource;

    public AuthGate(LazyState sessionSource, Continuation continuation) {
        super(6, continuation);
        this.sessionSource = sessionSource;
    }

    /** LazyState.flow's combine hands each set of its inputs to a new step, as a suspend lambda's invoke does. */
    @Override
    public final Object invoke(Object started, Object showingPrompt, Object user, Object syncRequired, Object pendingUri, Object continuation) {
        AuthGate gate = new AuthGate(this.sessionSource, (Continuation) continuation);
        gate.started = (Boolean) started;
        gate.showingPrompt = (Boolean) showingPrompt;
        gate.user = (AuthState) user;
        gate.syncRequired = (Boolean) syncRequired;
        gate.pendingUri = (URI) pendingUri;
        return gate.invokeSuspend(kotlin.Unit.INSTANCE);
    }

    /**
     * Earlier checks win. The result is inactive until started, then the prompt case, then the
     * sync prompt, then a deeplink with a session, and the tabs otherwise. The prompt (Paginator)
     * and the sync prompt (ResumableLambda) apply only while the router is inactive.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        boolean started = this.started;
        boolean showingPrompt = this.showingPrompt;
        AuthState session = this.user;
        boolean syncRequired = this.syncRequired;
        URI deeplinkUri = this.pendingUri;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        boolean routerActive = (Boolean) this.sessionSource.getDeeplinkRouter().isLinkHandled().getValue();
        if (!started) {
            return ViewStateCallback.INSTANCE;
        }
        if (showingPrompt && !routerActive) {
            return Paginator.INSTANCE;
        }
        if (session != null && syncRequired && !routerActive) {
            return ResumableLambda.INSTANCE;
        }
        if (session != null && deeplinkUri != null) {
            return new PortalMismatch(deeplinkUri);
        }
        return ViewStateReset.INSTANCE;
    }
}
