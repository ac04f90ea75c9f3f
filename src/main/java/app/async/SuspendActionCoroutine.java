package app.async;

import app.account.SessionData;
import app.util.ja_2;

public final class SuspendActionCoroutine extends ap.i_2 implements jp.g_2 {
    public SessionData cache;

    public SuspendActionCoroutine(int arity, yo.c_2 completion) {
        super(arity, completion);
    }

    @Override
    public final Object c(Object session, Object first, Object second, Object continuation) {
        SuspendActionCoroutine coroutine = new SuspendActionCoroutine(4, (yo.c_2) continuation);
        coroutine.cache = (SessionData) session;
        return coroutine.invokeSuspend(uo.z_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        SessionData session = this.cache;
        zo.a_2 singletons = zo.a_2.COROUTINE_SUSPENDED;
        ja_2.d(result);
        return session;
    }
}
