package forceupdate

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.galaxusapp.R

/*
 * The design pieces the forced-update screen names, which the tree doesn't hold (the compiled
 * app.ui.compose.Components.RenderPanel, out of the build, is the panel's original).
 */

/** The spacing between the screen's blocks. */
object Space {
    val small = 8.dp
    val medium = 16.dp
}

/** The text styles the screen names. */
enum class TextStyle { Body, ScreenTitle }

/** The button labels the screen takes from the translations. */
enum class Translation(@StringRes val id: Int) {
    ErrorScreenUpdateAppButton(R.string.app_update_button);

    @Composable
    fun text(): String = stringResource(id)
}

/** A panel: [onSwipe] as its top bar, [buttonBar] at its bottom and [snackbar] as its content. */
@Composable
fun RenderPanel(onSwipe: @Composable () -> Unit, buttonBar: @Composable () -> Unit, snackbar: @Composable () -> Unit) {
    Scaffold(topBar = onSwipe, bottomBar = buttonBar) { padding ->
        Box(Modifier.padding(padding)) { snackbar() }
    }
}

/** The panel's footer: keeps the content clear of the navigation bar. */
@Composable
fun FooterComponent() {
    Spacer(Modifier.navigationBarsPadding())
}

/** The update illustration above the headline. */
@Composable
fun forceRestart() {
    Icon(Icons.Filled.Refresh, contentDescription = null)
}

@Composable
fun text(value: String, modifier: Modifier = Modifier, typography: TextStyle = TextStyle.Body, alignment: TextAlign? = null) {
    val style = if (typography == TextStyle.ScreenTitle) MaterialTheme.typography.headlineSmall else MaterialTheme.typography.bodyMedium
    Text(value, modifier, style = style, textAlign = alignment)
}

/** A full-width button; while [showProgress] it shows a progress indicator instead of [label] and can't be pressed. */
@Composable
fun button(onClick: () -> Unit, label: String, showProgress: Boolean) {
    Button(onClick = onClick, enabled = !showProgress, modifier = Modifier.fillMaxWidth().padding(Space.medium)) {
        if (showProgress) CircularProgressIndicator() else Text(label)
    }
}
