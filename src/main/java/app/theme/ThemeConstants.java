/*
 * Exposes one shared static ValueHolder created from a DefaultFactory.
 */
package app.theme;

import app.defaults.DefaultFactory;
import app.dispatch3.ValueHolder;

public abstract class ThemeConstants {

    public static final ValueHolder defaultHolder = new ValueHolder(new DefaultFactory(21));
}
