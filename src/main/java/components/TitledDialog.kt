/*
 * Arranges the three slots in one page-filling column whose middle part takes all spare height, so
 * the button area stays at the bottom however short the content is.
 */
package components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A full-page dialog: the title, the content (scrolling when [scrollable]) and the primary button
 * at the bottom.
 */
@Composable
fun TitledDialog(
    title: @Composable () -> Unit,
    content: @Composable () -> Unit,
    primaryButton: @Composable () -> Unit,
    scrollable: Boolean,
) {
    Column(Modifier.fillMaxSize().padding(horizontal = 16.dp, vertical = 24.dp)) {
        // The title slot inherits headlineSmall as its default text style.
        ProvideTextStyle(MaterialTheme.typography.headlineSmall) { title() }
        // weight(1f) gives the content all the height the title and button area don't use, and the
        // padding that follows sits inside that share.
        val body = Modifier.weight(1f).fillMaxWidth().padding(top = 16.dp)
        // With verticalScroll, the content is measured without a height limit and scrolls within
        // its share.
        Column(if (scrollable) body.verticalScroll(rememberScrollState()) else body) {
            content()
        }
        // An empty spacer with top padding acts as a 16dp gap above the button area.
        Spacer(Modifier.padding(top = 16.dp))
        Column(Modifier.fillMaxWidth()) { primaryButton() }
    }
}
