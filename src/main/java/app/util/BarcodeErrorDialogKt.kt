/*
 * Draws the body of a barcode error dialog from the title, message, image and button resources
 * held by a BarcodeError. The body scrolls vertically. The close icon and the bottom button both
 * call onDismiss. Separately, a cursor helper resolves a column name to its index and throws when
 * the column is absent.
 */
package app.util

import android.database.Cursor
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import barcode.BarcodeError
import colors.LocalColors
import com.galaxusapp.R
import components.HegButton
import components.ImageButton
import typography.LocalTypography

/**
 * Every visible string and the image come from resource ids in state, so this composable holds no
 * text of its own.
 */
@Composable
fun BarcodeErrorContent(
    state: BarcodeError,
    onDismiss: () -> Unit,
) {
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
    ) {
        // The header row puts the title and the close icon on one centred line above the divider.
        Row(
            modifier = Modifier.padding(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) lets the title take all the width the icon leaves, which pushes the icon
            // to the row's end. The heading semantics mark the title as a heading for
            // accessibility services.
            Text(
                text = stringResource(state.titleRes),
                modifier = Modifier
                    .padding(start = 16.dp, top = 10.dp, bottom = 10.dp)
                    .weight(
                        1f,
                    )
                    .semantics { heading() },
                color = LocalColors.current.text.primary,
                style = LocalTypography.current.title,
            )

            ImageButton(
                painter = painterResource(R.drawable.ic_close),
                contentDescription = stringResource(R.string.barcode_scanner_error_dialog_close_button_description),
                onClick = onDismiss,
            )
        }

        HorizontalDivider(
            modifier = Modifier.background(LocalColors.current.divider.default),
        )

        Column(
            modifier = Modifier.padding(24.dp),
        ) {
            // Each entry of messageArgs is spread into a separate format argument for the message
            // string.
            Text(
                text = stringResource(state.messageRes, *state.messageArgs),
                style = LocalTypography.current.body,
            )

            // A null contentDescription marks the image as decorative. Its height is fixed at
            // 201dp, while its width follows the column.
            Image(
                painter = painterResource(state.imageRes),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 40.dp)
                    .height(201.dp),
            )

            // This is a second way to dismiss, equivalent to the close icon.
            HegButton(
                onClick = onDismiss,
                modifier = Modifier.fillMaxWidth(),
                text = {
                    Text(stringResource(state.buttonTextRes))
                },
            )
        }
    }
}

/**
 * First tries the plain name, then the name wrapped in backticks. For example, if "id" is not
 * found, "`id`" is tried next. Any index of 0 or more is returned. If both lookups fail, an
 * IllegalArgumentException listing the available columns is thrown.
 */
fun getColumnIndexOrThrow(c: Cursor, name: String?): Int {
    var columnIndex = c.getColumnIndex(name)
    if (columnIndex < 0) {
        // the column may have been stored with backticks around its name
        columnIndex = c.getColumnIndex("`$name`")
        if (columnIndex < 0) {
            columnIndex = -1
        }
    }
    if (columnIndex >= 0) {
        return columnIndex
    }
    // The column names are collected only for the error message. If reading them fails, the
    // failure is logged and "unknown" is used, so the IllegalArgumentException below is still
    // thrown.
    val availableColumns = try {
        c.columnNames.joinToString()
    } catch (e: Exception) {
        Log.d("RoomCursorUtil", "Cannot collect column names for debug purposes", e)
        "unknown"
    }
    throw IllegalArgumentException("column '$name' does not exist. Available columns: $availableColumns")
}
