/*
 * Abstract subclass of BaseSurface that adds no members of its own.
 */
package app.ui.base;

import common.BaseSurface;

public abstract class SurfaceBase extends BaseSurface {
}
