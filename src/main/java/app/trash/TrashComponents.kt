/*
 * Compose pieces for the trash screen: a bottom bar with restore and delete buttons, a tappable
 * info banner, and one row per deleted record. None of them hold state. They draw from the
 * SelectableRecord values they are given and report taps upward. The bar hands its whole list to
 * the callbacks, and the row reports a tick as the new value plus its index, so the caller owns
 * the selection and must rebuild the list for a change to show.
 */
package app.trash

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.media.formatDuration
import com.welririx.soundrecorder.R
import com.welririx.soundrecorder.data.model.Record
import models.SelectableRecord

/**
 * The restore and delete bar at the bottom of the trash; it acts only on ticked records.
 */
@Composable
fun BoxScope.TrashActionBar(
    list: List<SelectableRecord>,
    onRestoreClick: (Context, List<SelectableRecord>) -> Unit,
    onDeleteClick: (Context, List<SelectableRecord>) -> Unit,
) {
    // LocalContext can only be read during composition, so the context is captured here for the
    // click lambdas to use later.
    val context = LocalContext.current
    // Both buttons are disabled when nothing is ticked, which includes an empty list. When enabled
    // they still pass every item, ticked or not, so the callbacks must filter on isSelected
    // themselves.
    val enabled = list.any { it.isSelected }
    // Modifier.align is only available inside a BoxScope, which is why this is a BoxScope
    // extension. It pins the 65 dp bar to the bottom of the parent box.
    Row(
        Modifier.align(Alignment.BottomCenter).fillMaxWidth().height(65.dp)
            .background(MaterialTheme.colorScheme.surface).padding(8.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
    ) {
        Button({ onRestoreClick(context, list) }, enabled = enabled) {
            Text(stringResource(R.string.restore))
        }
        // Delete takes the theme's error colour as its container, setting it apart from restore.
        Button(
            { onDeleteClick(context, list) }, enabled = enabled,
            colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error),
        ) {
            Text(stringResource(R.string.delete))
        }
    }
}

/**
 * A full-width banner that calls onClick when tapped. clip comes before background and clickable,
 * so both the fill and the ripple follow the rounded corners. The outer 8 dp padding stays outside
 * the tappable area and the inner 12 dp lies inside it.
 */
@Composable
fun TrashInfoBox(onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().padding(8.dp).clip(RoundedCornerShape(8.dp))
            .background(MaterialTheme.colorScheme.secondaryContainer).clickable(onClick = onClick).padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The null content description leaves the icon unlabelled; the text beside it carries the
        // message.
        Icon(Icons.Rounded.Info, null, Modifier.padding(end = 8.dp).size(24.dp))
        Text(stringResource(R.string.trash_info), color = MaterialTheme.colorScheme.onSecondaryContainer)
    }
}

/**
 * One deleted record: a tap opens its info, the box ticks it.
 */
@Composable
fun trashItemRow(
    cornerRadius: Dp,
    item: SelectableRecord,
    index: Int,
    onClick: (Context, Record) -> Unit,
    onCheck: (Boolean, Int) -> Unit,
) {
    val context = LocalContext.current
    // The cornerRadius is chosen by the caller, so rows in one list can have different shapes. The
    // clip, background and clickable order matches the info box, so the ripple stays inside the
    // rounded shape.
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp).clip(RoundedCornerShape(cornerRadius))
            .background(MaterialTheme.colorScheme.surfaceVariant).clickable { onClick(context, item.record) }
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the name all the width left over, which pushes the duration and the
        // checkbox to the end.
        Text(item.record.name, Modifier.weight(1f), color = MaterialTheme.colorScheme.onSurfaceVariant)
        // Integer division drops the remainder, so 65 999 ms is shown as 65 seconds.
        Text(formatDuration(item.record.durationMS / 1000), color = MaterialTheme.colorScheme.onSurfaceVariant)
        // The checked value the Checkbox passes is ignored. The row sends the negation of its
        // current state along with its index, so a tick only shows once the caller replaces the
        // item at that index.
        Checkbox(item.isSelected, { onCheck(!item.isSelected, index) })
    }
}
