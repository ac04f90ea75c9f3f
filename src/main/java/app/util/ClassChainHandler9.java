/*
 * Registers five nested CardScanner links around ResultsState(1) during class initialization, with
 * steps numbered 2 through 5 from the inside out; handle always throws the failure built from its
 * first argument.
 */
package app.util;

import chain.Chains;
import errors.Failures;
import handler.PairHandler;

public final class ClassChainHandler9 implements PairHandler {
    public static final ClassChainHandler9 INSTANCE = new ClassChainHandler9();

    static {
        Chains.register(Chains.link(CardScanner.class, Chains.step(Chains.link(CardScanner.class, Chains.step(Chains.link(CardScanner.class, Chains.step(Chains.link(CardScanner.class, Chains.step(Chains.link(CardScanner.class, new ResultsState(1)), 2)), 3)), 4)), 5)));
    }

    @Override
    public final void handle(Object obj, Object obj2) {
        throw Failures.unsupported(obj);
    }
}
