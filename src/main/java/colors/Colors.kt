/*
 * Groups the colours that screens read through LocalColors; the default factory runs only when no
 * provider is present.
 */
package colors

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/** The design system's colours, by the part of a screen that shows them. */
class Colors(val text: TextColors, val divider: DividerColors)

class TextColors(val primary: Color)

class DividerColors(val default: Color)

/** The colours of the light theme, which the screens read unless one provides others. */
val LocalColors = staticCompositionLocalOf {
    /**
     * A static local: providing a different value recomposes everything under the provider, not
     * only the readers.
     */
    Colors(text = TextColors(primary = Color(0xFF1A1A1A)), divider = DividerColors(default = Color(0xFFDDDDDD)))
}
