/*
 * Builds the recording configuration screen, a collapsing top bar wrapped around a lazy list of
 * settings cards. ConfigurationScreen collects each setting from SettingsVM as state and hands
 * every card the current value plus a view model setter as its callback. The cards hold no state
 * of their own: each compares the value it is given against fixed constants to mark a button, and
 * passes that constant to onSelect on click. The chosen format string shapes the other cards:
 * bitrate appears only for "m4a", and "3gp" cuts the sample rates and channels on offer.
 */
package app.settings.compose

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.sharp.AudioFile
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.welririx.soundrecorder.R
import com.welririx.soundrecorder.ui.viewModels.SettingsVM

import com.google.accompanist.flowlayout.FlowRow

import app.advert.CollapseTopBar

import app.theme.LocalCornerRadius
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

@Composable
fun ConfigurationScreen(
    nav: DestinationsNavigator, vm: SettingsVM
) {
    // Read once from the composition local and passed down as a plain Float, which each card turns
    // into Dp with .dp.
    val cornerRadius = LocalCornerRadius.current
    // Each delegated value recomposes the screen when its flow emits, so a setter call on the view
    // model shows up here only after the matching flow changes.
    val summary by vm.summary.collectAsState()
    val keepScreenOn by vm.keepScreenOn.collectAsState()
    val formatText by vm.format.collectAsState()
    val sampleRateValue by vm.sampleRate.collectAsState()
    val bitrateValue by vm.bitrate.collectAsState()
    val channelsValue by vm.channels.collectAsState()
    val namingStyle by vm.namingStyle.collectAsState()

    // The menu button opens the view model's reset dialog, and back pops this destination off the
    // navigator stack.
    CollapseTopBar(
        title = stringResource(id = R.string.configuration),
        icon = Icons.Sharp.AudioFile,
        summary = summary,
        showMenuButton = true,
        onMenuClick = vm::showResetDialog,
        onBack = { nav.popBackStack() }
    ) {
        SettingsLazyColumn {
                item {
                    // Placed first in the list, ahead of the format-dependent cards.
                    KeepScreenOnSetting(
                        checked = keepScreenOn,
                        cornerRadius = cornerRadius,
                        onSelect = vm::setKeepScreenOn
                    )
                }

                item {
                    Format(
                        cornerRadius = cornerRadius,
                        format = formatText,
                        onSelect = vm::setFormat
                    )
                }

                item {
                    SampleRate(
                        cornerRadius = cornerRadius,
                        selected = sampleRateValue,
                        format = formatText,
                        onSelect = vm::setSampleRate
                    )
                }

                // The item is always added, but for any format other than "m4a" it composes
                // nothing, so the bitrate card disappears without changing the item count.
                item {
                    if (formatText == "m4a")
                        BitrateSetting(
                            cornerRadius = cornerRadius,
                            selected = bitrateValue,
                            onSelect = vm::setBitrate
                        )
                }

                item {
                    ChannelSetting(
                        cornerRadius = cornerRadius,
                        selected = channelsValue,
                        format = formatText,
                        onSelect = vm::setChannels
                    )
                }

                item {
                    NamingStyle(
                        cornerRadius = cornerRadius,
                        namingStyle = namingStyle,
                        format = formatText,
                        onSelect = vm::setNamingStyle
                    )
                }

                // Composes nothing, which leaves a final empty entry at the end of the list.
                item { }
        }
    }
}

/**
 * The strings passed to onSelect are the same literals the rest of the screen compares against,
 * such as "m4a" for the bitrate check and "3gp" for the limits. Any other format string leaves all
 * three buttons unmarked.
 */
@Composable
fun Format(
    cornerRadius: Float,
    format: String,
    onSelect: (String) -> Unit
) {
    ConfigCard(
        cornerRadius = cornerRadius.dp,
        title = stringResource(R.string.recording_format)
    ) {
        SelectableItemButton(
            cornerRadius = cornerRadius.dp,
            selected = format == "m4a",
            checkAtEnd = true,
            title = "M4A",
            subtitle = stringResource(R.string.info_m4a),
            onClick = { onSelect("m4a") }
        )

        SelectableItemButton(
            cornerRadius = cornerRadius.dp,
            selected = format == "wav",
            checkAtEnd = true,
            title = "WAV",
            subtitle = stringResource(R.string.info_wav),
            onClick = { onSelect("wav") }
        )

        SelectableItemButton(
            cornerRadius = cornerRadius.dp,
            selected = format == "3gp",
            checkAtEnd = true,
            title = "3GP",
            subtitle = stringResource(R.string.info_3gp),
            onClick = { onSelect("3gp") }
        )
    }
}

/**
 * Values are in hertz and shown with short labels, for example 22050 is shown as "22kHz". A stored
 * rate outside the set on display leaves no button marked, for example 44100 after switching to
 * "3gp".
 */
@Composable
fun SampleRate(
    cornerRadius: Float,
    selected: Int,
    format: String,
    onSelect: (Int) -> Unit
) {
    ConfigCard(
        cornerRadius = cornerRadius.dp,
        title = stringResource(R.string.sample_rate)
    ) {
        FlowRow {
            SelectableItemButton(
                cornerRadius = cornerRadius.dp,
                selected = selected == 8000,
                title = "8kHz",
                onClick = { onSelect(8000) }
            )

            SelectableItemButton(
                cornerRadius = cornerRadius.dp,
                selected = selected == 16000,
                title = "16kHz",
                onClick = { onSelect(16000) }
            )

            // For "3gp" only the 8000 and 16000 options are composed, and every other format gets
            // all six.
            if (format != "3gp") {
                SelectableItemButton(
                    cornerRadius = cornerRadius.dp,
                    selected = selected == 22050,
                    title = "22kHz",
                    onClick = { onSelect(22050) }
                )

                SelectableItemButton(
                    cornerRadius = cornerRadius.dp,
                    selected = selected == 32000,
                    title = "32kHz",
                    onClick = { onSelect(32000) }
                )

                SelectableItemButton(
                    cornerRadius = cornerRadius.dp,
                    selected = selected == 44100,
                    title = "44.1kHz",
                    onClick = { onSelect(44100) }
                )

                SelectableItemButton(
                    cornerRadius = cornerRadius.dp,
                    selected = selected == 48000,
                    title = "48kHz",
                    onClick = { onSelect(48000) }
                )
            }
        }
    }
}

/**
 * Values are in bits per second, and each label divides by 1000, so 128000 is shown as "128kbps".
 * This card is only composed from the screen when the format is "m4a".
 */
@Composable
fun BitrateSetting(
    cornerRadius: Float,
    selected: Int,
    onSelect: (Int) -> Unit
) {
    ConfigCard(
        cornerRadius = cornerRadius.dp,
        title = stringResource(R.string.bitrate)
    ) {
        FlowRow {
            SelectableItemButton(
                cornerRadius = cornerRadius.dp,
                selected = selected == 48000,
                title = "48kbps",
                onClick = { onSelect(48000) }
            )

            SelectableItemButton(
                cornerRadius = cornerRadius.dp,
                selected = selected == 96000,
                title = "96kbps",
                onClick = { onSelect(96000) }
            )

            SelectableItemButton(
                cornerRadius = cornerRadius.dp,
                selected = selected == 128000,
                title = "128kbps",
                onClick = { onSelect(128000) }
            )

            SelectableItemButton(
                cornerRadius = cornerRadius.dp,
                selected = selected == 192000,
                title = "192kbps",
                onClick = { onSelect(192000) }
            )

            SelectableItemButton(
                cornerRadius = cornerRadius.dp,
                selected = selected == 256000,
                title = "256kbps",
                onClick = { onSelect(256000) }
            )
        }
    }
}

/**
 * The value is a channel count: 1 for mono and 2 for stereo. Under "3gp" only mono is offered, so
 * a stored 2 shows no marked button.
 */
@Composable
fun ChannelSetting(
    cornerRadius: Float,
    selected: Int,
    format: String,
    onSelect: (Int) -> Unit
) {
    ConfigCard(
        cornerRadius = cornerRadius.dp,
        title = stringResource(R.string.channels)
    ) {
        FlowRow {
            SelectableItemButton(
                cornerRadius = cornerRadius.dp,
                selected = selected == 1,
                title = stringResource(R.string.mono),
                onClick = { onSelect(1) }
            )

            if (format != "3gp") {
                SelectableItemButton(
                    cornerRadius = cornerRadius.dp,
                    selected = selected == 2,
                    title = stringResource(R.string.stereo),
                    onClick = { onSelect(2) }
                )
            }
        }
    }
}

/**
 * The switch passes the opposite of its current value, so a tap while checked calls
 * onSelect(false). It shows the new position only once checked comes back changed from the caller.
 */
@Composable
fun KeepScreenOnSetting(
    checked: Boolean,
    cornerRadius: Float,
    onSelect: (Boolean) -> Unit
) {
    SettingsSwitchButton(
        cornerRadius = cornerRadius.dp,
        title = stringResource(R.string.keep_screen_on),
        checked = checked,
        onClick = { onSelect(!checked) }
    )
}

/**
 * Hands the current style and the format to SettingsNamingButton, and forwards whatever style
 * string that button reports straight to onSelect.
 */
@Composable
fun NamingStyle(
    cornerRadius: Float,
    namingStyle: String,
    format: String,
    onSelect: (String) -> Unit
) {
    SettingsNamingButton(
        cornerRadius = cornerRadius.dp,
        format = format,
        selected = namingStyle,
        onNamingClick = { onSelect(it) }
    )
}
