package app.advert

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.colors.ColorKey
import app.colors.ColorPalette
import app.media.roundToDecimals
import app.media.themeNameRes
import com.google.accompanist.flowlayout.FlowRow
import com.welririx.soundrecorder.R

/** Theme picker: the four theme indexes of app.theme.ConfiguredTheme. */
@Composable
fun ThemeDialog(current: Int, onDismiss: () -> Unit, onSelect: (Int) -> Unit) {
    Column {
        Spacer(Modifier.height(16.dp))
        showDialogTitle(text = stringResource(R.string.theme))
        for (index in 0..3) {
            Row(
                Modifier.fillMaxWidth().selectable(current == index) { onSelect(index) }.padding(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                RadioButton(selected = current == index, onClick = null)
                Text(stringResource(themeNameRes(index)), Modifier.padding(start = 8.dp), color = MaterialTheme.colorScheme.onSurface)
            }
        }
        Row { ShowDialogButton(btnTextId = R.string.btn_cancel, icon = Icons.Rounded.Close, isSubmit = false, onClick = onDismiss) }
    }
}

/** Colour picker over app.colors' palette; current is the stored "#RRGGBB" key. */
@Composable
fun ColorDialog(current: String, onDismiss: () -> Unit, onSelect: (String) -> Unit) {
    val selected = ColorPalette.find(ColorKey(current))
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Spacer(Modifier.height(16.dp))
        showDialogTitle(text = stringResource(R.string.color))
        showDialogMessage(text = selected.value.label)
        FlowRow(Modifier.padding(8.dp)) {
            for ((key, entry) in ColorPalette.colors) {
                Box(
                    Modifier.padding(6.dp).size(44.dp).background(entry.color, CircleShape)
                        .border(2.dp, MaterialTheme.colorScheme.onSurface, CircleShape).clickable { onSelect(key.hex) },
                    contentAlignment = Alignment.Center
                ) {
                    if (key == selected.key) Icon(Icons.Rounded.Check, entry.label, tint = MaterialTheme.colorScheme.onPrimary)
                }
            }
        }
        Row { ShowDialogButton(btnTextId = R.string.btn_ok, icon = Icons.Rounded.Check, isSubmit = true, onClick = onDismiss) }
    }
}

/** Corner radius picker, 0 to 30 dp. */
@Composable
fun RadiusDialog(current: Float, onDismiss: () -> Unit, onSelect: (Float) -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Spacer(Modifier.height(16.dp))
        showDialogTitle(text = stringResource(R.string.corner_radius))
        showDialogMessage(text = "${current.roundToDecimals(1)} ${stringResource(R.string.px)}")
        Slider(current, onSelect, Modifier.padding(horizontal = 16.dp), valueRange = 0f..30f)
        Row { ShowDialogButton(btnTextId = R.string.btn_ok, icon = Icons.Rounded.Check, isSubmit = true, onClick = onDismiss) }
    }
}
