/*
 * Groups the app's named mobile text styles into one value.
 */
package app.shared.typography

import androidx.compose.ui.text.TextStyle

data class CustomTypography(
    val mobileTitle:    TextStyle,
    val mobileLead:     TextStyle,
    val mobileCopy:     TextStyle,
    val mobileSmall:    TextStyle,
    val mobileButton:   TextStyle,
    val mobileDisplay1: TextStyle,
    val mobileDisplay2: TextStyle,
)
