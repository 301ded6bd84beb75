package app.home

import android.Manifest
import android.widget.Toast
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.advert.launchInAppReview
import app.media.isTiramisuOrLater
import app.media.keepScreenOn
import app.navigation.ListRouteDestination
import app.navigation.SettingsRouteDestination
import views.WaveformView
import com.welririx.soundrecorder.R
import com.welririx.soundrecorder.ui.core.LocalScreenHeight
import com.welririx.soundrecorder.ui.core.UiState
import com.welririx.soundrecorder.ui.viewModels.MainVM
import com.welririx.soundrecorder.ui.viewModels.SettingsVM
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import g0.r_2
import g0.u_2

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

    val screenHeight = LocalScreenHeight.current

    val uiState by vm.uiState.collectAsState()

    val recordAudioPermissionState =
        rememberPermissionState(permission = Manifest.permission.RECORD_AUDIO)

    var isRecordBtnVisible by remember { mutableStateOf(false) }
    var isTimerVisible by remember { mutableStateOf(false) }
    var isPromptVisible by remember { mutableStateOf(true) }

    // This is the default icon. Only RECORDING and RESUMED switch to the u_2 icon, and every other
    // state keeps r_2.
    var recordButtonIcon: ImageVector = r_2.a(d0.a_2.c_2.a)
    when (uiState) {
        UiState.RECORDING -> {
            isRecordBtnVisible = true
            isTimerVisible = true
            isPromptVisible = false
            recordButtonIcon = u_2.a(d0.a_2.c_2.a)
            // While recording, the screen-on flag follows the user preference. PAUSED forces it
            // off, and the idle-type states leave it untouched.
            keepScreenOn(vm.prefs.keepScreenOn)
        }

        UiState.RESUMED -> {
            isRecordBtnVisible = true
            isTimerVisible = true
            isPromptVisible = false
            recordButtonIcon = u_2.a(d0.a_2.c_2.a)
            keepScreenOn(vm.prefs.keepScreenOn)
        }

        UiState.PAUSED -> {
            isRecordBtnVisible = true
            isTimerVisible = true
            isPromptVisible = false
            recordButtonIcon = r_2.a(d0.a_2.c_2.a)
            keepScreenOn(false)
        }

        UiState.INITIAL -> {
            isRecordBtnVisible = false
            isTimerVisible = false
            isPromptVisible = true
            recordButtonIcon = r_2.a(d0.a_2.c_2.a)
        }

        UiState.STOPPED -> {
            isRecordBtnVisible = false
            isTimerVisible = false
            isPromptVisible = true
            recordButtonIcon = r_2.a(d0.a_2.c_2.a)
        }

        UiState.IDLE -> {
            isRecordBtnVisible = false
            isTimerVisible = false
            isPromptVisible = true
            recordButtonIcon = r_2.a(d0.a_2.c_2.a)
        }

        is UiState.ERROR -> {
            // Only the "NoSpace" message is swapped for a localized string, and other messages
            // reach the toast unchanged. stringResource is composable, so the swap has to happen
            // here rather than in a callback.
            var errorMsg = (uiState as UiState.ERROR).message
            // Show error toast if we got an error while recording
            if (errorMsg == "NoSpace")
                errorMsg = stringResource(id = R.string.error_no_available_space)

            isRecordBtnVisible = false
            isTimerVisible = false
            isPromptVisible = true
            recordButtonIcon = r_2.a(d0.a_2.c_2.a)
            // This runs during composition, so it fires on each composition of the ERROR branch.
            Toast.makeText(LocalContext.current, errorMsg, Toast.LENGTH_LONG).show()
        }
    }

    // The card fills 73% of the parent height while the record controls show, and the full height
    // otherwise. On an 800 dp parent that is 584 dp, animated between the two by the tween below.
    val factor = if (isRecordBtnVisible) 0.73f else 1f

    // The animated height fraction of the card
    val scale by animateFloatAsState(
        targetValue = factor,
        animationSpec = tween()
    )

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(scale)
            .clip(RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp))
            .background(MaterialTheme.colorScheme.v())
            .align(Alignment.BottomCenter)
    ) {
        // The main contents appear only once microphone access is granted. A denial shows the
        // request screen, which is told whether a rationale is due.
        when (recordAudioPermissionState.status) {
            PermissionStatus.Granted -> {
                NotificationPermission(
                    vm = vm,
                    screenHeight = screenHeight,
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
                    this, recordAudioPermissionState,
                    recordAudioPermissionState.status.shouldShowRationale,
                )
            }
        }
    }
}

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun HomeScreen(
    nc: DestinationsNavigator,
    vm: MainVM,
    svm: SettingsVM
) {
    val context = LocalContext.current
    val showRatingDialog by vm.showRatingDialog.collectAsState()
    val showFeedbackDialog by vm.showFeedbackDialog.collectAsState()

    // The initial emptyList() means the effect's first run sees no purchases and leaves loading
    // untouched.
    val purchases by svm.purchases.collectAsState(emptyList())
    val loading by svm.loading.collectAsState()

    // This only acts on a non-empty list, because first() would throw on an empty one. Only the
    // first purchase is checked, and loading becomes true if its b() holds either subscription id.
    LaunchedEffect(key1 = purchases) {
        if (purchases.isNotEmpty()) {
            svm.loading.value =
                purchases.map { it.b().contains("1month_basic_sub") }.first() or
                    purchases.map { it.b().contains("12month_basic_sub") }.first()
        }
    }

    // This is called directly in composition, on every recomposition while the flag is true.
    if (showFeedbackDialog)
        launchInAppReview()

    if (showRatingDialog) {
        // Keyed on Unit, this runs once per stretch in which showRatingDialog stays true. If the
        // flag drops and rises again, it relaunches.
        LaunchedEffect(Unit) {
            vm.showRateDialog(context)
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.c())
    ) {
        // This is a remembered holder so a replacement view survives recomposition. The stop
        // handler clears whichever view is current.
        var waveformView by remember {
            mutableStateOf(WaveformView(context))
        }

        // The callback swaps in the view handed back by vm.
        vm.showWaveForm { waveformView = it }

        // loading is forwarded as isCompact, and when it is true MainContents hides the ad banner.
        ContentSlider(
            vm = vm,
            isCompact = loading,
            onStopClick = {
                vm.stopRecording()
                waveformView.clear()
            },
            onSettingsClick = { nc.navigate(SettingsRouteDestination) },
            onRecordsListClick = { nc.navigate(ListRouteDestination) }
        )
    }
}

@Composable
fun BoxScope.MainContents(
    vm: MainVM,
    screenHeight: Float,
    isTimerVisible: Boolean,
    isRecordBtnVisible: Boolean,
    isCompact: Boolean,
    recordButtonIcon: ImageVector,
    onStopClick: () -> Unit,
    onSettingsClick: () -> Unit,
    onRecordsListClick: () -> Unit
) {
    showSettingsButton(
        this, isRecordBtnVisible, onSettingsClick
    )

    showDurationSizeTexts(
        this, vm, isRecordBtnVisible
    )

    showRecordButtons(
        this, vm, screenHeight.dp, isTimerVisible,
        recordButtonIcon, onStopClick,
    )

    showListButton(
        this, screenHeight, isRecordBtnVisible, onRecordsListClick
    )

    // Show the ad banner only when neither flag is set
    showAdView(
        this,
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
    screenHeight: Float,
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

        // When a rationale is due, the main contents show anyway. Only a Denied status without a
        // rationale leads to the notification request screen.
        if (postNotificationPermissionState.status.shouldShowRationale) {
            MainContents(
                vm, screenHeight, isTimerVisible, isRecordBtnVisible, isCompact,
                recordButtonIcon, onStopClick, onSettingsClick, onRecordsListClick,
            )
        } else {
            when (postNotificationPermissionState.status) {
                PermissionStatus.Granted -> {
                    MainContents(
                        vm, screenHeight, isTimerVisible, isRecordBtnVisible, isCompact,
                        recordButtonIcon, onStopClick, onSettingsClick, onRecordsListClick,
                    )
                }

                is PermissionStatus.Denied -> {
                    showNotificationPermission(this, postNotificationPermissionState)
                }
            }
        }

    } else {
        // Below API 33, show normally
        MainContents(
            vm, screenHeight, isTimerVisible, isRecordBtnVisible, isCompact,
            recordButtonIcon, onStopClick, onSettingsClick, onRecordsListClick,
        )
    }
}
