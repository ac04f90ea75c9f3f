/*
 * Lays out an onboarding page as one column: top bar, a scrolling middle that takes the remaining
 * height, a spacer and the footer, so the footer stays at the bottom however long the content is.
 */
package app.ui.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * An onboarding page: the title on top, the scrolling content, then after [spacing] the footer
 * pinned below it; with [withImePadding] the page keeps clear of the keyboard.
 */
@Composable
fun OnboardingScaffold(
    topBar: @Composable () -> Unit,
    content: @Composable () -> Unit,
    footer: @Composable () -> Unit,
    spacing: Dp,
    withImePadding: Boolean,
) {
    // imePadding is applied first, so the keyboard inset shrinks the whole page and the footer
    // moves above the keyboard.
    val modifier = Modifier.fillMaxSize().let { if (withImePadding) it.imePadding() else it }
    Column(modifier.padding(horizontal = 16.dp, vertical = 24.dp).widthIn(max = 400.dp)) {
        topBar()
        // weight(1f) gives the content only the leftover height, and the scroll lets taller
        // content move inside it.
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState())) {
            content()
        }
        Spacer(Modifier.height(spacing))
        footer()
    }
}
