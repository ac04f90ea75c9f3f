/*
 * Licence screen in Compose. readLibs parses the bundled aboutlibraries JSON into the serializable
 * classes here, and LicensesContent loads it off the main thread and lists the libraries that have
 * an author. A tap stores the chosen Library in state, so LicenseDescription shows a dialog over
 * the list until it is dismissed.
 */
package app.ui

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.galaxusapp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

// The open-source licences screen, as LicensesScreenKt.kt (decompiled, out of the build) draws
// it: the libraries of res/raw/aboutlibraries.json (the aboutlibraries format) in a list, each
// with name, version, author and first licence; a tap shows that licence's text.

@Serializable
class Libs(val libraries: List<Library> = emptyList(), val licenses: Map<String, License> = emptyMap())

/**
 * A missing name falls back to uniqueId, so {"uniqueId":"x"} gives the name x. uniqueId itself is
 * required, and licenses holds keys into Libs.licenses.
 */
@Serializable
class Library(
    val uniqueId: String,
    val artifactVersion: String? = null,
    val name: String = uniqueId,
    val developers: List<Developer> = emptyList(),
    val organization: Organization? = null,
    val licenses: List<String> = emptyList(),
)

@Serializable
class Developer(val name: String? = null)

@Serializable
class Organization(val name: String)

@Serializable
class License(val name: String, val url: String? = null, val content: String? = null)

/**
 * ignoreUnknownKeys lets the parser skip any fields in the file that these classes do not declare.
 */
private val libsJson = Json { ignoreUnknownKeys = true }

/** Reads the libraries and their licences from R.raw.aboutlibraries. */
fun readLibs(context: Context): Libs =
    libsJson.decodeFromString(Libs.serializer(), context.resources.openRawResource(R.raw.aboutlibraries).bufferedReader().use { it.readText() })

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LicensesContent(modifier: Modifier, onBackIconClicked: () -> Unit) {
    // The context also keys the produceState below, so a new context reloads the file; the read
    // runs on Dispatchers.IO.
    val context = LocalContext.current
    // Null until loading finishes; the list stays empty until then.
    val libs by produceState<Libs?>(null, context) { value = withContext(Dispatchers.IO) { readLibs(context) } }
    // Entries without organization and developers are left out: they would have no author line.
    val libraries = libs?.libraries.orEmpty().filter { it.organization != null || it.developers.isNotEmpty() }
    // Remembered across recompositions; null means no dialog, and a Library means its licence
    // dialog is requested.
    var selected by remember { mutableStateOf<Library?>(null) }
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(onClick = onBackIconClicked) {
                        // Uses the app's own arrow drawable, unlike the mirrored icon in
                        // AppTopBar.
                        Icon(painter = painterResource(R.drawable.ic_arrow_left), contentDescription = stringResource(R.string.back))
                    }
                }
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
    ) { contentPadding ->
        Column(modifier = Modifier.padding(contentPadding).verticalScroll(rememberScrollState())) {
            // clickable comes before padding, so the whole padded area takes the tap, which sets
            // selected.
            libraries.forEach { library ->
                LibraryRow(library, libs?.licenses.orEmpty(), Modifier.fillMaxWidth().clickable { selected = library }.padding(16.dp))
            }
        }
    }
    // Placed outside the Scaffold; its callback sets selected back to null.
    selected?.let { library -> LicenseDescription(library, libs?.licenses.orEmpty()) { selected = null } }
}

/** Name with weight 1 and the version beside it, then the author, then the first licence's name. */
@Composable
private fun LibraryRow(library: Library, licenses: Map<String, License>, modifier: Modifier) {
    Column(modifier = modifier, verticalArrangement = Arrangement.Top) {
        Row {
            Text(text = library.name, modifier = Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
            Spacer(Modifier.width(8.dp))
            // The Spacer is always placed, so a row without a version still keeps 8 dp after the
            // name.
            library.artifactVersion?.let { Text(text = it) }
        }
        // Organization name, else the first developer's name
        (library.organization?.name ?: library.developers.firstOrNull()?.name)?.let { Text(text = it) }
        // Only the first licence key counts; a key missing from the map shows no licence line.
        library.licenses.firstOrNull()?.let { licenses[it] }?.let {
            Text(text = it.name, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/**
 * The full text of the library's first licence, or nothing when it has no licence, no text, or
 * only blank text.
 */
@Composable
private fun LicenseDescription(library: Library, licenses: Map<String, License>, onBackPressed: () -> Unit) {
    // Returns without a dialog when the first key is absent or not in the map.
    val license = library.licenses.firstOrNull()?.let { licenses[it] } ?: return
    // The licence text may come with HTML line breaks
    val text = license.content?.replace("<br />", "\n")?.replace("<br/>", "\n") ?: return
    // Checked after the replacements, so content of only "<br/>" becomes a single line break,
    // counts as blank and shows nothing.
    if (text.isBlank()) return
    // Both a tap outside and the button call onBackPressed; the text scrolls for long licences.
    AlertDialog(
        onDismissRequest = onBackPressed,
        confirmButton = { TextButton(onClick = onBackPressed) { Text(text = stringResource(R.string.back)) } },
        title = { Text(text = license.name) },
        text = { Text(text = text, modifier = Modifier.verticalScroll(rememberScrollState())) },
    )
}
