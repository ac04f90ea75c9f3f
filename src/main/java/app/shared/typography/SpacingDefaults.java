/*
 * Provides the Spacing composition local, whose default wraps a SpacingValue of 12.
 */
package app.shared.typography;

import defaults.SpacingValue;

import runtime.Spacing;

public abstract class SpacingDefaults {

    public static final Spacing LOCAL = new Spacing(new SpacingValue(12));
}
