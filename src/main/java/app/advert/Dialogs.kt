/*
 * Builds the inner content of the app's dialogs as Compose UI: several two-button confirmations, a
 * read-only record info list and a rename form. Each confirmation uses the same centered column: a
 * header icon, a title and message drawn by showDialogTitle and showDialogMessage, a 16 dp gap, a
 * full-width row holding a cancel ShowDialogButton followed by a submit one, and a closing 16 dp
 * gap. These functions hold no state apart from the rename field's text. The caller owns the
 * loading and error flags, passes them in, and gets results back only through the onCancel, onOk
 * and onError callbacks. showInfoDialogContent instead fills InfoText rows from a nullable Record
 * and falls back to a default for each missing value.
 */
package app.advert

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.sharp.Delete
import androidx.compose.material.icons.sharp.Language
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.listplayer.InfoText
import app.media.formatDateTimeLocale
import app.media.formatSize
import com.welririx.soundrecorder.R
import com.welririx.soundrecorder.data.model.Record

/**
 * Shows the shared confirmation layout with the delete title and text. The wrapped onCancel and
 * onOk run only when their buttons are clicked, and nothing here dismisses the dialog, so the
 * caller must do that inside the callbacks.
 */
@Composable
fun showDeleteDialogContent(onCancel: () -> Unit, onOk: () -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        DeleteDialogHeader()
        showDialogTitle(text = stringResource(id = R.string.delete_dialog_title))
        showDialogMessage(text = stringResource(id = R.string.delete_dialog_text))
        Spacer(modifier = Modifier.height(16.dp))
        // Inside ShowDialogButton each button gets weight(1f) from this RowScope, so the two
        // buttons split the full-width row evenly, with cancel first and OK second.
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            ShowDialogButton(
                btnTextId = R.string.btn_cancel,
                icon = Icons.Rounded.Close,
                isSubmit = false,
                isLoading = false,
                onClick = { onCancel() })
            ShowDialogButton(
                btnTextId = R.string.btn_ok,
                icon = Icons.Rounded.Check,
                isSubmit = true,
                isLoading = false,
                onClick = { onOk() } )
        }
        Spacer(modifier = Modifier.height(16.dp))
    }
}

/**
 * Same layout as showDeleteDialogContent, but the submit button uses the delete label and icon.
 * Here the callbacks go straight to the buttons instead of being wrapped in lambdas, which behaves
 * the same on click.
 */
@Composable
fun showDeleteForeverDialogContent(onCancel: () -> Unit, onOk: () -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        DeleteDialogHeader()
        showDialogTitle(text = stringResource(id = R.string.delete_forever_dialog_title))
        showDialogMessage(text = stringResource(id = R.string.delete_forever_dialog_message))
        Spacer(modifier = Modifier.height(16.dp))
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            ShowDialogButton(
                btnTextId = R.string.btn_cancel,
                icon = Icons.Rounded.Close,
                isSubmit = false,
                isLoading = false,
                onClick = onCancel)
            ShowDialogButton(
                btnTextId = R.string.delete,
                icon = Icons.Sharp.Delete,
                isSubmit = true,
                isLoading = false,
                onClick = onOk )
        }
        Spacer(modifier = Modifier.height(16.dp))
    }
}

/**
 * The download confirmation uses the same two-button layout with its own header, title and
 * message. Neither button ever shows a loading state.
 */
@Composable
fun showDownloadDialogContent(onCancel: () -> Unit, onOk: () -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        DownloadDialogHeader()
        showDialogTitle(text = stringResource(id = R.string.dialog_download_title))
        showDialogMessage(text = stringResource(id = R.string.dialog_download_message))
        Spacer(modifier = Modifier.height(16.dp))
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            ShowDialogButton(
                btnTextId = R.string.btn_cancel,
                icon = Icons.Rounded.Close,
                isSubmit = false,
                isLoading = false,
                onClick = { onCancel() })
            ShowDialogButton(
                btnTextId = R.string.btn_ok,
                icon = Icons.Rounded.Check,
                isSubmit = true,
                isLoading = false,
                onClick = { onOk() })
        }
        Spacer(modifier = Modifier.height(16.dp))
    }
}

/**
 * A null record still renders every row. Text fields become null, numeric fields fall back to 0,
 * and the channel row falls back to an empty string.
 */
@Composable
fun showInfoDialogContent(record: Record?) {
    Column {
        Spacer(modifier = Modifier.height(16.dp))
        InfoText(
            label = stringResource(id = R.string.rec_name),
            text = record?.name,
            isError = false)
        InfoText(
            label = stringResource(id = R.string.rec_format),
            text = record?.format,
            isError = false)
        // Divides bits per second by 1000 for the kbps string, so 128000 shows as 128, and a null
        // record or bitrate shows 0.
        InfoText(
            label = stringResource(id = R.string.bitrate),
            text = stringResource(id = R.string.value_kbps, (record?.bitrate ?: 0) / 1000),
            isError = false)

        InfoText(
            label = stringResource(id = R.string.channels),
            text = when(record?.channelCount ?: 0) {
                1 -> stringResource(id = R.string.mono)
                2 -> stringResource(id = R.string.stereo)
                else -> ""
            },
            isError = false)
        // The sample rate goes to the format string unchanged, so a missing record shows 0 rather
        // than a blank.
        InfoText(
            label = stringResource(id = R.string.sample_rate),
            text = stringResource(id = R.string.value_hz, (record?.sampleRate ?: 0)),
            isError = false
        )
        // The safe calls give null text when either the record or its size is missing, and
        // formatSize runs only on a present size.
        InfoText(
            label = stringResource(id = R.string.rec_size),
            text = record?.size?.formatSize(),
            isError = false)
        // A missing record or timestamp is replaced by 0L and still goes through
        // formatDateTimeLocale, so this row shows the formatted value of 0 instead of an empty
        // field. The deleted row below follows the same rule.
        InfoText(
            label = stringResource(id = R.string.rec_created),
            text = (record?.createdMS ?: 0L).formatDateTimeLocale,
            isError = false)
        InfoText(
            label = stringResource(id = R.string.rec_deleted),
            text = (record?.deletedMS ?: 0L).formatDateTimeLocale,
            isError = false)
        Spacer(modifier = Modifier.height(16.dp))
    }
}

/**
 * Unlike the other confirmations, this one draws its header icon inline at 50 dp with 16 dp
 * padding and shows a title with no message line.
 */
@Composable
fun showLanguageDialogContent(onCancel: () -> Unit, onOk: () -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(
            imageVector = Icons.Sharp.Language,
            contentDescription = null,
            modifier = Modifier
                .padding(16.dp)
                .size(50.dp),
            tint = MaterialTheme.colorScheme.secondary
        )
        showDialogTitle(text = stringResource(id = R.string.dialog_language_title))
        Spacer(modifier = Modifier.height(16.dp))
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            ShowDialogButton(
                btnTextId = R.string.btn_cancel,
                icon = Icons.Rounded.Close,
                isSubmit = false,
                isLoading = false,
                onClick = { onCancel() })
            ShowDialogButton(
                btnTextId = R.string.contact_us,
                icon = Icons.Rounded.Check,
                isSubmit = true,
                isLoading = false,
                onClick = { onOk() })
        }
        Spacer(modifier = Modifier.height(16.dp))
    }
}

/**
 * isError and isLoading are owned by the caller and passed back in on each recomposition. onError
 * lets the text field clear the error flag, and onOk receives the edited text for the caller to
 * validate.
 */
@Composable
fun showRenameDialogContent(
	currentName: String,
    isError: Boolean,
	isLoading: Boolean,
	onError: (Boolean) -> Unit,
    onCancel: () -> Unit,
	onOk: (text: String) -> Unit
) {
	// remember has no key, so the field starts from currentName once. A later change to
	// currentName does not reset the text while this content stays composed.
	val newText = remember { mutableStateOf(currentName) }
	Column(horizontalAlignment = Alignment.CenterHorizontally) {
		RenameDialogHeader()
		showDialogTitle(text = stringResource(id = R.string.rename))
		Spacer(modifier = Modifier.height(16.dp))
		// Every keystroke stores the new text and calls onError(false), so an error shown after a
		// rejected submit clears as soon as the user edits the name.
		OutlinedTextField(
            value = newText.value,
            onValueChange = {
                newText.value = it
				onError(false)
            },
			modifier = Modifier
				.padding(top = 16.dp, bottom = 4.dp),
            trailingIcon = {
                if (isError) {
                    Icon(
                        imageVector = Icons.Filled.Error,
                        contentDescription = "Error",
                        tint = MaterialTheme.colorScheme.error
                    )
                }
            },
            isError = isError,
            singleLine = true
		)
		// This Text is always composed and shows an empty string when there is no error, so the
		// message appears under the field without adding or removing a composable.
		Text(
            text = if(isError) { stringResource(id = R.string.rename_dialog_error) } else "",
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.bodyMedium
        )
		Spacer(modifier = Modifier.height(16.dp))
		Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
			ShowDialogButton(
				btnTextId = R.string.btn_cancel,
				icon = Icons.Rounded.Close,
				isSubmit = false,
				isLoading = false,
				onClick = { onCancel() })
			// This is the only button here that forwards the caller's isLoading. While it is true,
			// the button is disabled and shows a spinner, so onOk cannot fire again until the
			// caller clears the flag. Cancel stays enabled the whole time.
			ShowDialogButton(
				btnTextId = R.string.btn_ok,
				icon = Icons.Rounded.Check,
				isSubmit = true,
				isLoading = isLoading,
				onClick = {  onOk(newText.value) } )
		}
		Spacer(modifier = Modifier.height(16.dp))
	}
}

/**
 * The reset confirmation uses the same two-button layout with the reset header, title and text. OK
 * simply forwards to onOk.
 */
@Composable
fun showResetConfigurationDialogContent(onCancel: () -> Unit, onOk: () -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        ResetDialogHeader()
        showDialogTitle(text = stringResource(id = R.string.reset_dialog_title))
        showDialogMessage(text = stringResource(id = R.string.reset_dialog_text))
        Spacer(modifier = Modifier.height(16.dp))
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            ShowDialogButton(
                btnTextId = R.string.btn_cancel,
                icon = Icons.Rounded.Close,
                isSubmit = false,
                isLoading = false,
                onClick = { onCancel() })
            ShowDialogButton(
                btnTextId = R.string.btn_ok,
                icon = Icons.Rounded.Check,
                isSubmit = true,
                isLoading = false,
                onClick = { onOk() } )
        }
        Spacer(modifier = Modifier.height(16.dp))
    }
}

/**
 * The restore message resource is formatted with folderName as its argument. The submit button
 * uses the restore label with the check icon.
 */
@Composable
fun showRestoreDialogContent(onCancel: () -> Unit, onOk: () -> Unit) {
    val folderName = "TEST"
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        ResetDialogHeader()
        showDialogTitle(text = stringResource(id = R.string.restore))
        showDialogMessage(text = stringResource(id = R.string.restore_dialog_message, folderName))
        Spacer(modifier = Modifier.height(16.dp))
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            ShowDialogButton(
                btnTextId = R.string.btn_cancel,
                icon = Icons.Rounded.Close,
                isSubmit = false,
                isLoading = false,
                onClick = { onCancel() })
            ShowDialogButton(
                btnTextId = R.string.restore,
                icon = Icons.Rounded.Check,
                isSubmit = true,
                isLoading = false,
                onClick = { onOk() })
        }
        Spacer(modifier = Modifier.height(16.dp))
    }
}

/**
 * A RowScope extension, so it can only be placed inside a Row, which supplies weight(1f) for the
 * equal split. isSubmit chooses the filled primary style, while others get a transparent container
 * with the same 1 dp primary border.
 */
@Composable
fun RowScope.ShowDialogButton(btnTextId: Int, icon: ImageVector, isSubmit: Boolean, isLoading: Boolean = false, onClick: () -> Unit) {
    // enabled is false only when the button is both submit and loading. For example, isSubmit=true
    // and isLoading=true gives false || false, which disables it, while a cancel button
    // (isSubmit=false) stays enabled whatever isLoading is.
    Button(
        onClick = onClick,
        modifier = Modifier
            .weight(1f)
            .padding(8.dp),
        enabled = !isLoading || !isSubmit,
        colors = ButtonDefaults.buttonColors(
            containerColor = if (isSubmit) MaterialTheme.colorScheme.primary else Color.Transparent
        ),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary)
    ) {
        // A submit button in the isLoading state shows a progress indicator instead of its icon and text
        if(isSubmit && isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = MaterialTheme.colorScheme.onPrimary,
                strokeWidth = 2.dp
            )
        } else {
            // The icon and label use the same tint rule. They are onPrimary on the filled submit
            // container and primary on the transparent cancel container, so each stays readable
            // against its own background.
            Icon(
                imageVector = icon,
                contentDescription = "",
                modifier = Modifier
                    .size(26.dp)
                    .padding(end = 2.dp),
                tint = if (isSubmit) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.primary
            )
            Text(
                text = stringResource(id = btnTextId),
                modifier = Modifier.padding(start = 2.dp, top = 6.dp, bottom = 6.dp),
                color = if (isSubmit) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

/**
 * Centered body text, full width with 8 dp padding on all sides, used for a confirmation's message
 * under its title.
 */
@Composable
fun showDialogMessage(text: String) {
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        color = MaterialTheme.colorScheme.onSurface,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodyMedium
    )
}

/**
 * Centered full-width title in titleLarge, padded only horizontally, so the spacing around it
 * comes from the header above and the message below.
 */
@Composable
fun showDialogTitle(text: String) {
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
        color = MaterialTheme.colorScheme.onSurface,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.titleLarge
    )
}
