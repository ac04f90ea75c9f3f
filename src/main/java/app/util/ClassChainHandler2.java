/*
 * Registers, once at class initialization, a chain of three nested CardScanner links around
 * ResultsState(1) with steps 2 and 3; handle rejects every call by throwing.
 */
package app.util;

import chain.Chains;
import errors.Failures;
import handler.PairHandler;

public final class ClassChainHandler2 implements PairHandler {
    public static final ClassChainHandler2 INSTANCE = new ClassChainHandler2();

    static {
        Chains.register(Chains.link(CardScanner.class, Chains.step(Chains.link(CardScanner.class, Chains.step(Chains.link(CardScanner.class, new ResultsState(1)), 2)), 3)));
    }

    @Override
    public final void handle(Object obj, Object obj2) {
        throw Failures.unsupported(obj);
    }
}
