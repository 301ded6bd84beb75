/*
 * Builds the home recording screen from MainVM and SettingsVM state. HomeScreen places a waveform
 * view at the top and a bottom card (ContentSlider) in one full-screen Box. ContentSlider turns
 * the recorder's uiState into visibility flags, the record icon and the card height, then shows
 * either the microphone request or NotificationPermission. On API 33 and later,
 * NotificationPermission may show the notification request instead of MainContents, which lays out
 * the settings, timer, record, stop, list and ad pieces. A stop tap goes through HomeScreen's
 * lambda, which stops recording in the view model and clears the waveform view that the
 * AndroidView factory created.
 */
package app.home

import android.content.Intent
import android.net.Uri
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.FileDownload
import androidx.compose.material.icons.outlined.Mic
import androidx.compose.material.icons.outlined.NotificationImportant
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.rounded.ViewList
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import com.welririx.soundrecorder.R
import com.welririx.soundrecorder.ui.viewModels.MainVM

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState

import java.util.Locale

import app.media.swapWidthAndHeight
import app.media.formatDuration
import app.media.formatSize

import views.WaveformView
import android.Manifest
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.clip
import app.advert.AdvertView
import app.advert.launchInAppReview
import com.google.android.gms.ads.AdSize
import app.media.isTiramisuOrLater
import app.media.KeepScreenOn
import app.navigation.ListRouteDestination
import app.navigation.SettingsRouteDestination
import app.theme.LocalCornerRadius
import state.RecorderState
import com.welririx.soundrecorder.ui.viewModels.SettingsVM
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import androidx.compose.material.icons.rounded.Mic
import androidx.compose.material.icons.rounded.Pause
import androidx.compose.material.icons.rounded.Stop

/**
 * Function to show records list button.
 *
 * @param listBtnCornerRadius Corner radius of the top corners of the list button.
 * @param animateListBtn Whether the list button is visible.
 * @param onRecordsListClick () -> Unit to show records list on click.
 */
@Composable
fun BoxScope.showListButton(
    listBtnCornerRadius: Float,
    animateListBtn: Boolean,
    onRecordsListClick: () -> Unit,
) {
    // initialOffsetX and targetOffsetX receive the button's full width and return it unchanged, so
    // the button slides in from one full width to the right and leaves the same way. Visibility
    // follows MainContents' isRecordBtnVisible, which carries ContentSlider's isPromptVisible.
    AnimatedVisibility(
        visible = animateListBtn,
        modifier = Modifier.align(Alignment.BottomEnd),
        enter = slideInHorizontally(animationSpec = tween(), initialOffsetX = IdentityIntMapper),
        exit = slideOutHorizontally(animationSpec = tween(), targetOffsetX = IdentityIntMapperAlt),
    ) {
        // remember keyed on onRecordsListClick keeps one ListButtonClickAction across
        // recompositions and builds a new one only when a different lambda arrives. rotate(-90f)
        // turns the button counterclockwise, so its two rounded top corners face left into the
        // screen and the square bottom edge lies on the right border; rotate only changes drawing,
        // not the measured size.
        ExtendedFloatingActionButton(
            text = {
                Text(text = stringResource(id = R.string.past_recordings))
            },
            icon = {
                Icon(
                    imageVector = Icons.Rounded.ViewList,
                    contentDescription = stringResource(id = R.string.past_recordings),
                    tint = MaterialTheme.colorScheme.onBackground,
                )
            },
            onClick = remember(onRecordsListClick) { ListButtonClickAction(onRecordsListClick) },
            modifier = Modifier
                .padding(bottom = 32.dp)
                .swapWidthAndHeight()
                .rotate(-90f),
            shape = RoundedCornerShape(listBtnCornerRadius.dp, listBtnCornerRadius.dp, 0.dp, 0.dp),
            containerColor = MaterialTheme.colorScheme.primary,
        )
    }
}

@Composable
fun BoxScope.showSettingsButton(
    animateSettingsBtn: Boolean,
    onSettingsClick: () -> Unit,
) {
    // Fades in and out at the top-right corner. Like the list button, it is shown only while
    // ContentSlider's isPromptVisible is true, that is in Idle, Stopped, Finished and Error.
    AnimatedVisibility(
        visible = animateSettingsBtn,
        modifier = Modifier.align(Alignment.TopEnd),
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        // Uses the same remember pattern as the list button: a new SettingsClickAction is built
        // only when onSettingsClick changes.
        IconButton(
            onClick = remember(onSettingsClick) { SettingsClickAction(onSettingsClick) },
            modifier = Modifier.padding(8.dp),
        ) {
            Icon(
                imageVector = Icons.Outlined.Settings,
                contentDescription = stringResource(id = R.string.settings),
                tint = MaterialTheme.colorScheme.primary,
            )
        }
    }
}

@Composable
fun BoxScope.showDurationSizeTexts(
    mainVM: MainVM,
    animateText: Boolean,
) {
    // visible is the inverse of the flag. Given isPromptVisible, it shows the timer and size while
    // uiState is Started, Resumed or Paused, and hides them otherwise.
    AnimatedVisibility(
        visible = !animateText,
        modifier = Modifier.align(Alignment.TopCenter),
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        showRecordsText(
            modifier = Modifier.align(Alignment.TopCenter).padding(top = 16.dp),
            vm = mainVM,
        )
    }

}

@Composable
fun BoxScope.showAdView(
    showAd: Boolean,
) {
    // After the fade-out the banner leaves composition, and it is composed again only when showAd
    // turns true.
    AnimatedVisibility(
        visible = showAd,
        modifier = Modifier.fillMaxWidth().align(Alignment.BottomCenter),
        enter = fadeIn(),
        exit = fadeOut(),
    ) { AdvertView(AdSize.BANNER) }
}

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun BoxScope.showAskPermission(
    recordPermissionState: PermissionState,
    showRationale: Boolean
) {
    // Read here because the button's onClick lambda is not composable and cannot read LocalContext
    // itself.
    val context = LocalContext.current
    Column(
        modifier = Modifier.align(Alignment.Center),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(id = R.string.grant_permission),
            style = MaterialTheme.typography.titleLarge,
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(bottom = 16.dp)
        )

        // The three icons are decorative and have null content descriptions, so accessibility
        // services skip them. The FileDownload icon's 24dp padding makes the row 88dp tall, so the
        // 50dp corner radius clamps to 44dp and the outline's ends are full semicircles.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .border(
                    width = 1.dp,
                    color = MaterialTheme.colorScheme.primary,
                    shape = RoundedCornerShape(50.dp),
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
        ) {
            Icon(
                imageVector = Icons.Outlined.Mic,
                contentDescription = null,
                modifier = Modifier.size(50.dp),
                tint = MaterialTheme.colorScheme.primary,
            )

            Icon(
                imageVector = Icons.Outlined.FileDownload,
                contentDescription = null,
                modifier = Modifier
                    .padding(24.dp)
                    .size(40.dp),
                tint = MaterialTheme.colorScheme.primary,
            )

            Icon(
                imageVector = Icons.Outlined.Settings,
                contentDescription = null,
                modifier = Modifier.size(50.dp),
                tint = MaterialTheme.colorScheme.primary,
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        Text(
            text = stringResource(id = if (showRationale) R.string.permission_message_rationale else R.string.permission_message),
            style = MaterialTheme.typography.titleMedium,
            textAlign = TextAlign.Center,
            color = MaterialTheme.colorScheme.primary,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)
        )

        // With showRationale true, the button opens this app's system details page through a
        // "package" URI, where the user can grant the permission; otherwise it asks through the
        // system permission dialog. The message above and the label below switch on the same flag.
        ExtendedFloatingActionButton(
            onClick = {
                if (showRationale) {
                    context.startActivity(Intent(ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        data = Uri.fromParts("package", context.packageName, null)
                    })
                } else recordPermissionState.launchPermissionRequest()
            },
            modifier = Modifier
                .padding(top = 32.dp, bottom = 32.dp),
            containerColor = MaterialTheme.colorScheme.onBackground,
        ) {
            // uppercase(Locale.ROOT) gives the same result in every device locale; in a Turkish
            // locale, for example, i would otherwise become the dotted capital İ.
            Text(
                text = stringResource(id = if (showRationale) R.string.permission_button_rationale else R.string.permission_button)
                    .uppercase(Locale.ROOT),
                style = MaterialTheme.typography.titleMedium,
                color = Color.Gray
            )
        }
    }
}

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun BoxScope.showNotificationPermission(
    notificationPermissionState: PermissionState,
) {
    Column(
        modifier = Modifier.align(Alignment.Center),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            imageVector = Icons.Outlined.NotificationImportant,
            contentDescription = null,
            modifier = Modifier
                .size(50.dp),
            tint = MaterialTheme.colorScheme.primary,
        )
        Text(
            text = stringResource(id = R.string.permission_notification_title),
            style = MaterialTheme.typography.titleLarge,
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(bottom = 16.dp),
        )
        Text(
            text = stringResource(id = R.string.permission_notification_message),
            style = MaterialTheme.typography.titleMedium,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            color = MaterialTheme.colorScheme.primary
        )

        // Unlike showAskPermission there is no settings fallback: the button always launches the
        // notification permission request.
        ExtendedFloatingActionButton(
            onClick = { notificationPermissionState.launchPermissionRequest() },
            modifier = Modifier
                .padding(top = 32.dp, bottom = 32.dp),
            containerColor = MaterialTheme.colorScheme.onBackground,
        ) {
            Text(
                text = stringResource(id = R.string.permission_button)
                    .uppercase(Locale.ROOT),
                style = MaterialTheme.typography.labelMedium,
                color = Color.Gray
            )
        }
    }
}

// Vertical offset mappers for the file size transition
internal object NegateIntMapper : (Int) -> Int by { -it }

/**
 * Paired with NegateIntMapper in the forward branch of ContentTransformSpec. The Alt objects below
 * compute the same values and serve the backward branch.
 */
internal object ForwardIntMapper : (Int) -> Int by { it }

internal object NegateIntMapperAlt : (Int) -> Int by { -it }

internal object ForwardIntMapperAlt : (Int) -> Int by { it }

/**
 * Function to show the recording duration and the file size.
 *
 * @param modifier Modifier
 * @param vm MainVM providing the duration and the file size.
 */
@OptIn(ExperimentalAnimationApi::class)
@Composable
fun showRecordsText(
    modifier: Modifier,
    vm: MainVM
) {
    // collectAsState makes this composable recompose whenever either flow emits.
    val elapsedMillis = vm.elapsedMillis.collectAsState()
    val fileSizeBytes = vm.fileSize.collectAsState()
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The elapsed time is divided by 1000 before formatting, so 65000 ms becomes 65.
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = formatDuration(elapsedMillis.value / 1000),
            textAlign = TextAlign.Center,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.displayMedium,
            color = MaterialTheme.colorScheme.primary
        )
        // AnimatedContent runs ContentTransformSpec only when the formatted string changes, so
        // byte counts that format to the same text cause no animation.
        AnimatedContent(
            targetState = fileSizeBytes.value.formatSize(),
            transitionSpec = ContentTransformSpec,
        ) { fileSize ->
            Text(
                text = fileSize,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleSmall,
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.5f)
            )
        }
    }
}

/**
 * Function to show the waveform on the screen.
 *
 * @param vm MainVM providing the elapsed time, the amplitude and the samples.
 * @param onInit Action for initializing the waveform view.
 */
@Composable
fun showWaveForm(
    vm: MainVM,
    onInit: (WaveformView) -> Unit
) {
    // Reading these states here makes the AndroidView update block run again whenever elapsed or
    // the amplitude changes.
    val elapsed by vm.elapsedMillis.collectAsState()
    val waveAmplitude by vm.amplitude.collectAsState()
    val waveSample by vm.amplitude.collectAsState()

    // The view takes 27% of the parent's height. ContentSlider's card shrinks to 73% while
    // recording, so 0.27 + 0.73 fill the screen, with the card directly below the waveform.
    val modifier = Modifier
        .fillMaxWidth()
        .fillMaxHeight(0.27f)
        .padding(vertical = 16.dp)

    // factory runs once and hands the new view to onInit, which HomeScreen uses to keep the
    // reference it later clears. update then feeds each new amplitude together with the elapsed
    // time.
    AndroidView(
        modifier = modifier,
        factory = { context ->
            WaveformView(context).also(onInit)
        },
        update = { view ->
            // Use amplitude to update the live waveform
            view.addAmplitude(waveAmplitude, elapsed)

            // Only append a sample if present
            waveSample?.let {
                // Gets the same elapsed value as addAmplitude above, so both entries share one
                // timestamp.
                view.addSample(it, elapsed)
            }
        }
    )
}

/**
 * Function to show stop recording button.
 *
 * @param cornerRadius Corner radius of the stop button.
 * @param stopBtnScale Scale of the stop button.
 * @param onClick () -> Unit to stop recording on click.
 */
@Composable
fun showStopButton(
    cornerRadius: Dp,
    stopBtnScale: Float,
    onClick: () -> Unit,
) {
    // scale comes before padding and size, so at 0 the whole button, including its padding, draws
    // at zero size. Because scale is a graphics transform, the button still keeps its 48dp plus
    // 16dp slot in the Column, and the record button does not move.
    FloatingActionButton(
        onClick = onClick,
        modifier = Modifier
            .scale(stopBtnScale)
            .padding(top = 16.dp)
            .size(48.dp),
        shape = RoundedCornerShape(cornerRadius),
        containerColor = MaterialTheme.colorScheme.primary,
    ) { Icon(Icons.Rounded.Stop, "Stop", tint = MaterialTheme.colorScheme.background) }

}

/**
 * Function to show start recording button.
 *
 * @param recordBtnCornerRadius Corner radius of the main record button.
 * @param recordButtonIcon Icon shown on the button.
 * @param onClick () -> Unit to start recording on click.
 */
@Composable
fun showRecordButton(
    recordBtnCornerRadius: Dp,
    recordButtonIcon: ImageVector,
    onClick: () -> Unit
){
    // Compose clamps corner radii to half the smaller side, so any recordBtnCornerRadius of 37.5dp or
    // more draws a circle.
    val modifier: Modifier = Modifier.size(75.dp)
    // The 75dp size is fixed, so recordBtnCornerRadius alone sets the outline; 20dp, for example,
    // gives a rounded square.
    FloatingActionButton(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(recordBtnCornerRadius),
        containerColor = MaterialTheme.colorScheme.primary,
        content = {
            Icon(
                imageVector = recordButtonIcon,
                contentDescription = "Record",
                tint = MaterialTheme.colorScheme.background,
            )
        }
    )
}

/**
 * Stacks the record button over the stop button in the center. The stop button's scale animates
 * from animateStopBtn, which MainContents fills with isTimerVisible (true in Started, Resumed and
 * Paused).
 */
@Composable
fun BoxScope.showRecordButtons(
    vm: MainVM,
    recordBtnCornerRadius: Dp,
    animateStopBtn: Boolean,
    recordButtonIcon: ImageVector,
    onStopClick: () -> Unit
) {
    // Captured for the record button's onClick lambda, which runs outside composition.
    val context = LocalContext.current
    // Scales the stop button in and out
    val stopBtnScale by animateFloatAsState(if (animateStopBtn) 1f else 0f)
    Column(
        modifier = Modifier.align(Alignment.Center),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A tap starts a recording, or pauses and resumes the one under way.
        showRecordButton(
            recordBtnCornerRadius,
            recordButtonIcon,
            onClick = {
                if (vm.recorder.isActive()) vm.toggleRecording(context) else vm.startRecordingService(context)
                      },
        )
        // Shares recordBtnCornerRadius as its corner radius. On the 48dp button this is clamped at 24dp,
        // which gives a circle.
        showStopButton(
            recordBtnCornerRadius,
            stopBtnScale,
            { onStopClick() }
        )
    }
}


/**
 * Depending on microphone permission status value, show main contents.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun BoxScope.ContentSlider(
    vm: MainVM,
    isCompact: Boolean,
    onStopClick: () -> Unit,
    onSettingsClick: () -> Unit,
    onRecordsListClick: () -> Unit
) {

    // A Float composition local. MainContents converts it to Dp for the record buttons and passes
    // it raw for the list button's top corners.
    val cornerRadius = LocalCornerRadius.current

    val uiState by vm.uiState.collectAsState()

    // Remembered across recompositions; its status decides below whether the card shows content or
    // the microphone request.
    val recordAudioPermissionState =
        rememberPermissionState(permission = Manifest.permission.RECORD_AUDIO)

    // Every branch of the when below assigns all three flags, so they follow the current uiState.
    // isRecordBtnVisible only sets the card height, while isPromptVisible is what MainContents
    // receives as its isRecordBtnVisible.
    var isRecordBtnVisible by remember { mutableStateOf(false) }
    var isTimerVisible by remember { mutableStateOf(false) }
    var isPromptVisible by remember { mutableStateOf(true) }

    // This is the default icon. Only Started and Resumed switch to the Pause icon, and every other
    // state keeps Mic.
    var recordButtonIcon: ImageVector = Icons.Rounded.Mic
    // Started, Resumed and Paused show the recording controls; Idle, Stopped, Finished and Error
    // show the prompt layout. Started and Resumed keep the screen on as the preference says,
    // Paused passes false, and the other states do not call KeepScreenOn.
    when (uiState) {
        RecorderState.Started -> {
            isRecordBtnVisible = true
            isTimerVisible = true
            isPromptVisible = false
            recordButtonIcon = Icons.Rounded.Pause
            KeepScreenOn(vm.prefs.keepScreen)
        }

        RecorderState.Resumed -> {
            isRecordBtnVisible = true
            isTimerVisible = true
            isPromptVisible = false
            recordButtonIcon = Icons.Rounded.Pause
            KeepScreenOn(vm.prefs.keepScreen)
        }

        RecorderState.Paused -> {
            isRecordBtnVisible = true
            isTimerVisible = true
            isPromptVisible = false
            recordButtonIcon = Icons.Rounded.Mic
            KeepScreenOn(false)
        }

        RecorderState.Idle -> {
            isRecordBtnVisible = false
            isTimerVisible = false
            isPromptVisible = true
            recordButtonIcon = Icons.Rounded.Mic
        }

        RecorderState.Stopped -> {
            isRecordBtnVisible = false
            isTimerVisible = false
            isPromptVisible = true
            recordButtonIcon = Icons.Rounded.Mic
        }

        RecorderState.Finished -> {
            isRecordBtnVisible = false
            isTimerVisible = false
            isPromptVisible = true
            recordButtonIcon = Icons.Rounded.Mic
        }

        is RecorderState.Error -> {
            // The explicit cast is needed because uiState is a delegated property, which Kotlin
            // never smart-casts. Only the message "NoSpace" is replaced by a localized string; any
            // other message is shown as it is.
            var errorMsg = (uiState as RecorderState.Error).message
            // Show error toast if we got an error while recording
            if (errorMsg == "NoSpace")
                errorMsg = stringResource(id = R.string.error_no_available_space)

            isRecordBtnVisible = false
            isTimerVisible = false
            isPromptVisible = true
            recordButtonIcon = Icons.Rounded.Mic
            Toast.makeText(LocalContext.current, errorMsg, Toast.LENGTH_LONG).show()
        }
    }

    // In Paused, for example, the card targets 73% of the height; in Idle it targets 100% and
    // covers the waveform.
    val factor = if (isRecordBtnVisible) 0.73f else 1f

    // The animated height fraction of the card
    val scale by animateFloatAsState(
        targetValue = factor,
        animationSpec = tween()
    )

    // clip comes before background so that the fill follows the 15dp top corners. Aligning to the
    // bottom makes the shrinking card reveal the waveform above it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(scale)
            .clip(RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp))
            .background(MaterialTheme.colorScheme.surfaceVariant)
            .align(Alignment.BottomCenter)
    ) {
        // Granted leads to the notification check and the main contents. For Denied,
        // shouldShowRationale chooses between the in-app request and the app-settings route in
        // showAskPermission.
        when (recordAudioPermissionState.status) {
            PermissionStatus.Granted -> {
                // isPromptVisible is passed as the isRecordBtnVisible argument, so visibility
                // downstream follows the prompt flag, not the local isRecordBtnVisible.
                NotificationPermission(
                    vm = vm,
                    cornerRadius = cornerRadius,
                    isTimerVisible = isTimerVisible,
                    isRecordBtnVisible = isPromptVisible,
                    isCompact = isCompact,
                    recordButtonIcon = recordButtonIcon,
                    onStopClick = onStopClick,
                    onSettingsClick = onSettingsClick,
                    onRecordsListClick = onRecordsListClick
                )
            }

            is PermissionStatus.Denied -> {
                showAskPermission(
                    recordAudioPermissionState,
                    recordAudioPermissionState.status.shouldShowRationale,
                )
            }
        }
    }
}

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun HomeScreen(
    navigator: DestinationsNavigator,
    vm: MainVM,
    svm: SettingsVM
) {
    val context = LocalContext.current
    val showRatingDialog by vm.showRatingDialog.collectAsState()
    val showFeedbackDialog by vm.showFeedbackDialog.collectAsState()

    // purchases starts as an empty list, so the effect below first sees an empty list and leaves
    // loading unchanged.
    val purchases by svm.purchases.collectAsState(emptyList())
    val loading by svm.loading.collectAsState()

    // This only acts on a non-empty list, because first() would throw on an empty one. Only the
    // first purchase is checked, and loading becomes true if its products hold either subscription id.
    LaunchedEffect(key1 = purchases) {
        if (purchases.isNotEmpty()) {
            // For example, a first purchase whose products are ["12month_basic_sub"] gives false
            // or true, so loading becomes true and, through isCompact, the ad banner is hidden.
            svm.loading.value =
                purchases.map { it.products.contains("1month_basic_sub") }.first() or
                    purchases.map { it.products.contains("12month_basic_sub") }.first()
        }
    }

    // Called straight from composition rather than from an effect, unlike the rating dialog below,
    // so it is invoked on each composition while the flag is true.
    if (showFeedbackDialog)
        launchInAppReview()

    if (showRatingDialog) {
        // Keyed on Unit, the effect launches once each time this if block enters composition. If
        // showRatingDialog turns false and then true again, it launches again.
        LaunchedEffect(Unit) {
            vm.showRateDialog(context)
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        // This first view is only a placeholder. The callback in the next call replaces it with
        // the instance that AndroidView's factory creates, so clear() in onStopClick acts on the
        // view on screen.
        var waveformView by remember {
            mutableStateOf(WaveformView(context))
        }

        showWaveForm(vm) { waveformView = it }

        // Composed after the waveform, so the card draws over it. loading is passed as isCompact,
        // and a true value hides the ad banner.
        ContentSlider(
            vm = vm,
            isCompact = loading,
            onStopClick = {
                vm.stopRecording()
                waveformView.clear()
            },
            onSettingsClick = { navigator.navigate(SettingsRouteDestination) },
            onRecordsListClick = { navigator.navigate(ListRouteDestination) }
        )
    }
}

/**
 * Places the controls as children of the card's Box. Its isRecordBtnVisible argument is
 * ContentSlider's isPromptVisible, so the settings and list buttons show when it is true, and the
 * timer and size texts show when it is false.
 */
@Composable
fun BoxScope.MainContents(
    vm: MainVM,
    cornerRadius: Float,
    isTimerVisible: Boolean,
    isRecordBtnVisible: Boolean,
    isCompact: Boolean,
    recordButtonIcon: ImageVector,
    onStopClick: () -> Unit,
    onSettingsClick: () -> Unit,
    onRecordsListClick: () -> Unit
) {
    showSettingsButton(
        isRecordBtnVisible, onSettingsClick
    )

    showDurationSizeTexts(
        vm, isRecordBtnVisible
    )

    // cornerRadius.dp turns the Float into Dp. For example, 30f becomes 30dp, which draws a
    // rounded square on the 75dp record button and a circle on the 48dp stop button, whose limit
    // is 24dp.
    showRecordButtons(
        vm, cornerRadius.dp, isTimerVisible,
        recordButtonIcon, onStopClick,
    )

    // The list button takes the raw Float and converts it to Dp itself.
    showListButton(
        cornerRadius, isRecordBtnVisible, onRecordsListClick
    )

    // Show the ad banner only when neither flag is set
    showAdView(
        !isRecordBtnVisible && !isCompact
    )
}

/**
 * Show main contents depending on the notification permission status.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun BoxScope.NotificationPermission(
    vm: MainVM,
    cornerRadius: Float,
    isTimerVisible: Boolean,
    isRecordBtnVisible: Boolean,
    isCompact: Boolean,
    recordButtonIcon: ImageVector,
    onStopClick: () -> Unit,
    onSettingsClick: () -> Unit,
    onRecordsListClick: () -> Unit
) {
    // Main contents
    if (isTiramisuOrLater()) {
        // From API 33 on, notifications need a runtime permission
        val postNotificationPermissionState = rememberPermissionState(
            permission = Manifest.permission.POST_NOTIFICATIONS
        )

        // Accompanist reports shouldShowRationale only for a Denied status after an earlier
        // refusal. A user who declined once therefore still gets the main contents, while a Denied
        // status without rationale shows the notification request screen.
        if (postNotificationPermissionState.status.shouldShowRationale) {
            MainContents(
                vm, cornerRadius, isTimerVisible, isRecordBtnVisible, isCompact,
                recordButtonIcon, onStopClick, onSettingsClick, onRecordsListClick,
            )
        } else {
            when (postNotificationPermissionState.status) {
                PermissionStatus.Granted -> {
                    MainContents(
                        vm, cornerRadius, isTimerVisible, isRecordBtnVisible, isCompact,
                        recordButtonIcon, onStopClick, onSettingsClick, onRecordsListClick,
                    )
                }

                is PermissionStatus.Denied -> {
                    showNotificationPermission(postNotificationPermissionState)
                }
            }
        }

    } else {
        // Below API 33, show normally
        MainContents(
            vm, cornerRadius, isTimerVisible, isRecordBtnVisible, isCompact,
            recordButtonIcon, onStopClick, onSettingsClick, onRecordsListClick,
        )
    }
}
