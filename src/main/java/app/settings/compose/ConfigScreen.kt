package app.settings.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.welririx.soundrecorder.R
import com.welririx.soundrecorder.ui.viewModels.SettingsVM

import com.google.accompanist.flowlayout.FlowRow

import app.advert.CollapseTopBar

import app.theme.LocalSize

/**
 * Settings screen for recording. Each value is read from a flow in the view model, and every
 * choice is reported back through its handler.
 */
@Composable
fun ConfigurationScreen(
    nav: g8.d_2, vm: SettingsVM
) {
    val size = LocalSize.current
    // Collecting as state recomposes the screen whenever the view model emits a new value.
    val s by vm.summary.collectAsState()
    val showHints by vm.showHints.collectAsState()
    val formatText by vm.format.collectAsState()
    val sampleRateValue by vm.sampleRate.collectAsState()
    val bitrateValue by vm.bitrate.collectAsState()
    val channelsValue by vm.channels.collectAsState()
    val style by vm.style.collectAsState()

    // The top button resets the settings through the view model.
    CollapseTopBar(
        title = stringResource(id = R.string.configuration),
        icon = h0.a_2.a(d0.a_2.d_2.a),
        summary = s,
        topBtn = true,
        onTop = vm::onReset,
        back = { nav.b() }
    ) {
        settingsLazyColumn(
            list = {
                item {
                    KeepScreenOn(
                        checked = showHints,
                        size = size,
                        onSelect = vm::onScreen
                    )
                }

                item {
                    Format(
                        size = size,
                        format = formatText,
                        onSelect = vm::onFormat
                    )
                }

                item {
                    SampleRate(
                        size = size,
                        selected = sampleRateValue,
                        format = formatText,
                        onSelect = vm::onRate
                    )
                }

                item {
                    // The item is emitted even when the format is not "m4a", so it renders empty
                    // and the list keeps the same number of items for every format. Bitrate is
                    // offered only for m4a.
                    if (formatText == "m4a")
                        BitrateSetting(
                            size = size,
                            selected = bitrateValue,
                            onSelect = vm::onBitrate
                        )
                }

                item {
                    ChannelSetting(
                        size = size,
                        selected = channelsValue,
                        format = formatText,
                        onSelect = vm::onChannel
                    )
                }

                item {
                    NamingStyle(
                        size = size,
                        namingStyle = style,
                        format = formatText,
                        onSelect = vm::onStyle
                    )
                }

                item { }
            }
        )
    }
}

@Composable
fun Format(
    size: Float,
    format: String,
    onSelect: (String) -> Unit
) {
    settingRadioButton(
        padding = size.dp,
        title = stringResource(R.string.recording_format)
    ) {
        // Selection compares against the lowercase strings "m4a", "wav" and "3gp", while the
        // upper-case key is only the label. The same lowercase strings are checked in
        // ConfigurationScreen, SampleRate and ChannelSetting, so they must stay identical.
        selectableItemButton(
            padding = size.dp,
            selected = format == "m4a",
            changeable = true,
            key = "M4A",
            description = stringResource(R.string.info_m4a),
            onSelect = { onSelect("m4a") }
        )

        selectableItemButton(
            padding = size.dp,
            selected = format == "wav",
            changeable = true,
            key = "WAV",
            description = stringResource(R.string.info_wav),
            onSelect = { onSelect("wav") }
        )

        selectableItemButton(
            padding = size.dp,
            selected = format == "3gp",
            changeable = true,
            key = "3GP",
            description = stringResource(R.string.info_3gp),
            onSelect = { onSelect("3gp") }
        )
    }
}

@Composable
fun SampleRate(
    size: Float,
    selected: Int,
    format: String,
    onSelect: (Int) -> Unit
) {
    settingRadioButton(
        padding = size.dp,
        title = stringResource(R.string.sample_rate)
    ) {
        FlowRow {
            // Values are in Hz. The labels are rounded, so 22050 is shown as "22kHz" and 44100 as
            // "44.1kHz".
            selectableItemButton(
                padding = size.dp,
                selected = selected == 8000,
                key = "8kHz",
                onSelect = { onSelect(8000) }
            )

            selectableItemButton(
                padding = size.dp,
                selected = selected == 16000,
                key = "16kHz",
                onSelect = { onSelect(16000) }
            )

            // With "3gp" only 8 kHz and 16 kHz are offered. A stored rate from the hidden set
            // stays in the view model, and then no button shows as selected.
            if (format != "3gp") {
                selectableItemButton(
                    padding = size.dp,
                    selected = selected == 22050,
                    key = "22kHz",
                    onSelect = { onSelect(22050) }
                )

                selectableItemButton(
                    padding = size.dp,
                    selected = selected == 32000,
                    key = "32kHz",
                    onSelect = { onSelect(32000) }
                )

                selectableItemButton(
                    padding = size.dp,
                    selected = selected == 44100,
                    key = "44.1kHz",
                    onSelect = { onSelect(44100) }
                )

                selectableItemButton(
                    padding = size.dp,
                    selected = selected == 48000,
                    key = "48kHz",
                    onSelect = { onSelect(48000) }
                )
            }
        }
    }
}

@Composable
fun BitrateSetting(
    size: Float,
    selected: Int,
    onSelect: (Int) -> Unit
) {
    settingRadioButton(
        padding = size.dp,
        title = stringResource(R.string.bitrate)
    ) {
        FlowRow {
            // Values are in bits per second and labels in kbps; for example 128000 is shown as
            // "128kbps".
            selectableItemButton(
                padding = size.dp,
                selected = selected == 48000,
                key = "48kbps",
                onSelect = { onSelect(48000) }
            )

            selectableItemButton(
                padding = size.dp,
                selected = selected == 96000,
                key = "96kbps",
                onSelect = { onSelect(96000) }
            )

            selectableItemButton(
                padding = size.dp,
                selected = selected == 128000,
                key = "128kbps",
                onSelect = { onSelect(128000) }
            )

            selectableItemButton(
                padding = size.dp,
                selected = selected == 192000,
                key = "192kbps",
                onSelect = { onSelect(192000) }
            )

            selectableItemButton(
                padding = size.dp,
                selected = selected == 256000,
                key = "256kbps",
                onSelect = { onSelect(256000) }
            )
        }
    }
}

@Composable
fun ChannelSetting(
    size: Float,
    selected: Int,
    format: String,
    onSelect: (Int) -> Unit
) {
    settingRadioButton(
        padding = size.dp,
        title = stringResource(R.string.channels)
    ) {
        FlowRow {
            // The value passed on is the channel count: 1 for mono, 2 for stereo.
            selectableItemButton(
                padding = size.dp,
                selected = selected == 1,
                key = stringResource(R.string.mono),
                onSelect = { onSelect(1) }
            )

            // With "3gp" only mono is offered. A stored value of 2 then leaves no button selected.
            if (format != "3gp") {
                selectableItemButton(
                    padding = size.dp,
                    selected = selected == 2,
                    key = stringResource(R.string.stereo),
                    onSelect = { onSelect(2) }
                )
            }
        }
    }
}

@Composable
fun KeepScreenOn(
    checked: Boolean,
    size: Float,
    onSelect: (Boolean) -> Unit
) {
    settingsSwitchButton(
        padding = size.dp,
        key = stringResource(R.string.keep_screen_on),
        checked = checked,
        onClicked = { onSelect(!checked) }
    )
}

@Composable
fun NamingStyle(
    size: Float,
    namingStyle: String,
    format: String,
    onSelect: (String) -> Unit
) {
    // The current file format is passed along with the naming style.
    settingsNamingButton(
        padding = size.dp,
        fileFormat = format,
        namingStyle = namingStyle,
        onSelect = { onSelect(it) }
    )
}
