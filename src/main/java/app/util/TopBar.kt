/*
 * Wraps Material 3's TopAppBar, turning the title string into a Text and passing the navigation
 * and action slots through; the opt-in covers its experimental API.
 */
package app.util

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable

/** A top bar: [title], with [navigationIcon] before it and [actions] at its end. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopBar(title: String, navigationIcon: @Composable () -> Unit, actions: @Composable () -> Unit) {
    TopAppBar(title = { Text(title) }, navigationIcon = navigationIcon, actions = { actions() })
}
