/*
 * Compose pieces for a screen's top bar: a row that lays out a start action, a centred title and
 * an end action over a background colour, plus icon buttons to place in it. The row applies the
 * status bar inset before its fixed 56 dp height, so the bar's own content sits below the status
 * bar while its background extends behind it. Icon tints come from IconButtonColors, whose icon
 * value is turned into a Compose Color.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconToggleButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.IconButtonColors
import com.galaxusapp.R

/** A bar with an action at the start, the title in the middle and an action at the end. */
@Composable
fun TopBar(
    startAction: @Composable () -> Unit,
    title: @Composable () -> Unit,
    endAction: @Composable () -> Unit,
    background: Color,
    overlay: Boolean = false,
) {
    Row(
        modifier = Modifier.fillMaxWidth().background(background).statusBarsPadding().height(56.dp).padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        startAction()
        // The weighted box takes all the width the two actions leave, so the title is centred on
        // the bar only when both actions have the same width.
        Box(Modifier.weight(1f), contentAlignment = Alignment.Center) { title() }
        endAction()
    }
}

/** An icon button that switches something on and off. */
@Composable
fun ToggleIconButton(
    modifier: Modifier,
    icon: Painter,
    checked: Boolean,
    contentDescription: String,
    onCheckedChange: (Boolean) -> Unit,
    colors: IconButtonColors,
) {
    IconToggleButton(checked = checked, onCheckedChange = onCheckedChange, modifier = modifier) {
        // toULong() turns colors.icon into the packed 64-bit value that the Color constructor
        // expects.
        Icon(icon, contentDescription, tint = Color(colors.icon.toULong()))
    }
}

/**
 * A close icon button whose content description is the localised close label.
 */
@Composable
fun CloseButton(onClick: () -> Unit, colors: IconButtonColors) {
    IconButton(onClick = onClick) {
        Icon(painterResource(R.drawable.ic_close), stringResource(R.string.close), tint = Color(colors.icon.toULong()))
    }
}
