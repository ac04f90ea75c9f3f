/*
 * Shared defaults: two zero constants and a composable content built once from lambda variant 5.
 */
package app.ui2;

import app.lambda.ComposeLambda;

import composable.ComposeContent;

public abstract class Defaults {
    public static final int unsetCount = 0;
    public static final int unsetIndex = 0;
    public static final ComposeContent defaultConfig;
    static {
        ComposeLambda lambda = new ComposeLambda(5);
        // Built in the static block, so every reader shares one instance.
        defaultConfig = new ComposeContent(-2140372347, lambda, false);
    }


}
