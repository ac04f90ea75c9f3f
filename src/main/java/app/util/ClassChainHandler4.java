/*
 * Registers eleven nested CardScanner links during class initialization. The innermost link wraps
 * ResultsState(1), and each outer link wraps a step numbered 2 through 11, from the inside out.
 * handle never completes normally: it throws the failure built from its first argument.
 */
package app.util;

import chain.Chains;
import errors.Failures;
import handler.PairHandler;

public final class ClassChainHandler4 implements PairHandler {
    public static final ClassChainHandler4 INSTANCE = new ClassChainHandler4();

    static {
        Chains.register(Chains.link(CardScanner.class, Chains.step(Chains.link(CardScanner.class, Chains.step(Chains.link(CardScanner.class, Chains.step(Chains.link(CardScanner.class, Chains.step(Chains.link(CardScanner.class, Chains.step(Chains.link(CardScanner.class, Chains.step(Chains.link(CardScanner.class, Chains.step(Chains.link(CardScanner.class, Chains.step(Chains.link(CardScanner.class, Chains.step(Chains.link(CardScanner.class, Chains.step(Chains.link(CardScanner.class, new ResultsState(1)), 2)), 3)), 4)), 5)), 6)), 7)), 8)), 9)), 10)), 11)));
    }

    @Override
    public final void handle(Object obj, Object obj2) {
        throw Failures.unsupported(obj);
    }
}
