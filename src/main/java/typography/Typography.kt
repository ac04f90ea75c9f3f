/*
 * Defines the text style roles and their default values for Compose.
 */
package typography

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** The design system's text styles, by role. */
class Typography(val title: TextStyle, val body: TextStyle)

/**
 * The default, an 18sp bold title and a 16sp body, applies where no provider overrides it.
 */
val LocalTypography = staticCompositionLocalOf {
    Typography(
        title = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold),
        body = TextStyle(fontSize = 16.sp),
    )
}
