/*
 * Registers five nested CardScanner links around ResultsState(1) at class initialization, with the
 * steps between them numbered 2, 4, 5 and 6 from the inside out; handle always throws for its
 * first argument.
 */
package app.util;

import chain.Chains;
import errors.Failures;
import handler.PairHandler;

public final class ClassChainHandler7 implements PairHandler {
    public static final ClassChainHandler7 INSTANCE = new ClassChainHandler7();

    static {
        Chains.register(Chains.link(CardScanner.class, Chains.step(Chains.link(CardScanner.class, Chains.step(Chains.link(CardScanner.class, Chains.step(Chains.link(CardScanner.class, Chains.step(Chains.link(CardScanner.class, new ResultsState(1)), 2)), 4)), 5)), 6)));
    }

    @Override
    public final void handle(Object obj, Object obj2) {
        throw Failures.unsupported(obj);
    }
}
