/*
 * Draws the language list: a title, then one row per UiLanguage passed in, each radio button
 * checked when its language equals state's value. Tapping a row sets state first and then calls
 * chooseLanguage, so the checked button moves before the caller reacts. The caller owns both the
 * list and the state, and an empty list shows only the title.
 */
package app.continuation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.galaxusapp.R

/** The title and one radio row per language; a row marks its language and chooses it. */
@Composable
fun ScreenContent(
    modifier: Modifier,
    languages: List<UiLanguage>,
    chooseLanguage: (UiLanguage) -> Unit,
    state: MutableState<UiLanguage>,
) {
    Column(modifier.padding(16.dp)) {
        // heading() lets screen readers treat the title as a heading and jump to it.
        Text(
            text = stringResource(R.string.language),
            modifier = Modifier.semantics { heading() },
            style = MaterialTheme.typography.titleLarge,
        )
        Spacer(Modifier.height(32.dp))
        // Rows keep the order of the languages list.
        languages.forEach { language ->
            val onClick = {
                state.value = language
                chooseLanguage(language)
            }
            // selectable makes the whole row the click target and reports its selected state to
            // accessibility services.
            Row(
                modifier = Modifier
                    .selectable(selected = language == state.value, onClick = onClick)
                    .padding(vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // With onClick null the button takes no clicks of its own, so a tap anywhere on
                // the row goes through the row's onClick.
                RadioButton(selected = language == state.value, onClick = null)
                Text(text = stringResource(language.labelRes), modifier = Modifier.padding(start = 8.dp))
            }
        }
    }
}
