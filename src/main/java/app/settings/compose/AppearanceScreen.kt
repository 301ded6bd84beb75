/*
 * Builds the appearance settings page in Compose. The route collects theme, color, date format and
 * 24-hour state from the view model's flows and passes them, along with view-model callbacks, into
 * a stateless screen. That screen lists value buttons for theme, color and corner radius, followed
 * by a spacer and the date-format and time-format settings. Every control is sized from the corner
 * radius read from LocalCornerRadius. Picker callbacks receive a Context, while the date and time
 * callbacks receive the chosen value directly.
 */
package app.settings.compose

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.sharp.Palette
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.advert.CollapseTopBar
import app.colors.ColorKey
import app.colors.ColorPalette
import app.media.roundToDecimals
import app.media.themeNameRes
import app.theme.LocalCornerRadius
import com.welririx.soundrecorder.ui.viewModels.SettingsVM
import com.google.accompanist.flowlayout.FlowRow
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

@Composable fun AppearanceRoute(nav: DestinationsNavigator, vm: SettingsVM) {
    // collectAsState turns each flow into Compose state, so the route recomposes whenever the view
    // model emits a new value.
    val theme by vm.theme.collectAsState()
    val color by vm.color.collectAsState()
    val dateFormat by vm.dateFormat.collectAsState()
    val is24Hour by vm.time24.collectAsState()

    Box(Modifier.fillMaxSize()) {
        CollapseTopBar(
            stringResource(com.welririx.soundrecorder.R.string.appearance),
            Icons.Sharp.Palette,
            "",
            onBack = { nav.popBackStack() }
        ) {
            // State flows down as plain values and changes go back only through the callbacks, so
            // AppearanceScreen keeps no state of its own.
            AppearanceScreen(
                theme = theme,
                color = color,
                dateFormat = dateFormat,
                is24Hour = is24Hour,
                onTheme = vm::showThemePicker,
                onColor = vm::showColorPicker,
                onRadius = vm::showRadiusPicker,
                onDate = vm::setDateFormat,
                onTime = vm::setTime24
            )
        }
    }
}

@Composable fun AppearanceScreen(
    theme: Int,
    color: String,
    dateFormat: Int,
    is24Hour: Boolean,
    onTheme: (Context) -> Unit,
    onColor: (Context) -> Unit,
    onRadius: (Context) -> Unit,
    onDate: (Int) -> Unit,
    onTime: (Boolean) -> Unit
) {
    // The radius is a Float from the composition local; it is wrapped in Dp for each control's
    // corners and also shown as the radius button's value.
    val radius = LocalCornerRadius.current
    SettingsLazyColumn {
        item {
            SettingsValueButton(
                Dp(radius),
                stringResource(com.welririx.soundrecorder.R.string.theme),
                stringResource(themeNameRes(theme)),
                onTheme
            )
        }
        item {
            // The stored color string is wrapped in ColorKey and looked up in ColorPalette, and
            // the found entry's value label is what the button displays.
            SettingsValueButton(
                Dp(radius),
                stringResource(com.welririx.soundrecorder.R.string.color),
                ColorPalette.find(ColorKey(color)).value.label,
                onColor
            )
        }
        item {
            // The displayed value is the radius passed through roundToDecimals(1), followed by a
            // space and the px unit string.
            SettingsValueButton(
                Dp(radius),
                stringResource(com.welririx.soundrecorder.R.string.corner_radius),
                "${radius.roundToDecimals(1)} ${stringResource(com.welririx.soundrecorder.R.string.px)}",
                onRadius
            )
        }
        item { Spacer(Modifier.height(16.dp)) }
        // Both settings are extension functions on Float, so the radius travels as the receiver
        // rather than as an argument.
        item { radius.DateFormatSetting(dateFormat, is24Hour, onDate) }
        item { radius.Time24Setting(is24Hour, onTime) }
    }
}

@Composable fun Float.DateFormatSetting(dateFormat: Int, is24Hour: Boolean, onSelect: (Int) -> Unit) {
    DateFormatButton(Dp(this), dateFormat, is24Hour) { onSelect(it) }
}

@Composable fun Float.Time24Setting(is24Hour: Boolean, onSelect: (Boolean) -> Unit) {
    ConfigCard(Dp(this), stringResource(com.welririx.soundrecorder.R.string.time)) {
        FlowRow {
            // Inside the FlowRow lambda, plain this would not name the Float receiver, so
            // this@Time24Setting is used; the two buttons take is24Hour and its negation, so
            // exactly one shows as selected.
            SelectableItemButton(Dp(this@Time24Setting), !is24Hour, title = "12-hour") { onSelect(false) }
            SelectableItemButton(Dp(this@Time24Setting), is24Hour, title = "24-hour") { onSelect(true) }
        }
    }
}
