/*
 * Registers three nested CardScanner links around ResultsState(1), joined by steps 2 and 3, when
 * the class initializes; handle throws for every input, whatever the second argument is.
 */
package app.util;

import chain.Chains;
import errors.Failures;
import handler.PairHandler;

public final class ClassChainHandler6 implements PairHandler {
    public static final ClassChainHandler6 INSTANCE = new ClassChainHandler6();

    static {
        Chains.register(Chains.link(CardScanner.class, Chains.step(Chains.link(CardScanner.class, Chains.step(Chains.link(CardScanner.class, new ResultsState(1)), 2)), 3)));
    }

    @Override
    public final void handle(Object obj, Object obj2) {
        throw Failures.unsupported(obj);
    }
}
