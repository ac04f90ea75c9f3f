/*
 * Compose building blocks for settings screens: a title-less top bar with a back arrow, and a
 * scaffold that places a given top bar over padded content.
 */
package app.shared.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.galaxusapp.R

/** The settings screens' top bar: a back button only. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppTopBar(onBackClick: () -> Unit) {
    TopAppBar(
        title = {},
        navigationIcon = {
            IconButton(onClick = onBackClick) {
                // AutoMirrored flips the arrow in right-to-left layouts; the description lets
                // screen readers announce the button.
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
            }
        },
    )
}

/** A settings screen: [topBar] above [content], which is kept clear of the bars. */
@Composable
fun SettingsScaffold(topBar: @Composable () -> Unit, content: @Composable () -> Unit) {
    // The padding that Scaffold supplies covers the bar's height; applying it to the Box keeps the
    // content from sitting under the bar.
    Scaffold(topBar = topBar) { padding ->
        Box(Modifier.padding(padding)) { content() }
    }
}
