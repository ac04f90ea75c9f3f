/*
 * Abstract subclass of BaseFrame that adds no members of its own.
 */
package app.ui.base;

import common.BaseFrame;

public abstract class FrameBase extends BaseFrame {
}
