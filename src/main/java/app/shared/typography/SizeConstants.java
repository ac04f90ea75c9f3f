/*
 * Three fixed Dp sizes, 250, 400 and 600, that MotionThresholds uses as keys.
 */
package app.shared.typography;

import units.Dp;

public abstract class SizeConstants {

    public static final Dp SMALL = new Dp(250);
    public static final Dp MEDIUM = new Dp(400);
    public static final Dp LARGE = new Dp(600);
}
