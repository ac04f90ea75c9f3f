/*
 * Registers a single CardScanner link wrapping ResultsState(1) when the class initializes; handle
 * always throws the failure built from its first argument.
 */
package app.util;

import chain.Chains;
import errors.Failures;
import handler.PairHandler;

public final class ClassChainHandler3 implements PairHandler {
    public static final ClassChainHandler3 INSTANCE = new ClassChainHandler3();

    static {
        Chains.register(Chains.link(CardScanner.class, new ResultsState(1)));
    }

    @Override
    public final void handle(Object obj, Object obj2) {
        throw Failures.unsupported(obj);
    }
}
