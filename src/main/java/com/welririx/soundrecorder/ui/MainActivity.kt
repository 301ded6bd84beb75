/*
 * Builds the app's Compose UI: a navigation host inside a theme driven by settings state, with
 * activity-scoped view models handed to every destination. Each time the activity starts, it
 * copies the recorder's live status into the main view model so the UI shows paused, recording or
 * idle correctly, and it sets the keep-screen-on window flag to match. Theme index, primary color
 * and corner radius are collected from SettingsVM as Compose state, so changing a setting
 * recomposes the whole tree.
 */
package com.welririx.soundrecorder.ui

import android.os.Bundle
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowCompat
import androidx.hilt.navigation.compose.hiltViewModel
import com.welririx.soundrecorder.ui.viewModels.ListVM
import com.welririx.soundrecorder.ui.viewModels.MainVM
import com.welririx.soundrecorder.ui.viewModels.SettingsVM
import com.welririx.soundrecorder.ui.viewModels.TrashVM
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.ramcosta.composedestinations.DestinationsNavHost
import com.ramcosta.composedestinations.navigation.dependency
import app.theme.LocalCornerRadius
import state.RecorderState
import dagger.hilt.android.AndroidEntryPoint
import navigation.NavGraphs
import app.theme.ConfiguredTheme

@AndroidEntryPoint
class MainActivity: MainActivityBase() {
    /**
     * These come from the activity's view model store, so they are the same instances that
     * hiltViewModel(this@MainActivity) hands to the destinations below.
     */
    private val mainViewModel: MainVM by viewModels()
    private val settingsViewModel: SettingsVM by viewModels()

    /**
     * Adding or clearing a window flag that is already in that state has no effect, so this can be
     * called on every start.
     */
    private fun setKeepScreenOn(keepOn: Boolean) {
        if (keepOn) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        else window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Runs on every return to the foreground, not just on creation, so a recording that kept going
     * in the background is shown in its real state.
     */
    override fun onStart() {
        super.onStart()

        val recorder = mainViewModel.recorder
        // Paused is tested first, so a recorder that reports both paused and recording is shown as
        // paused.
        if (recorder.isPaused()) {
            mainViewModel.setState(RecorderState.Paused)
            mainViewModel.setCurrentRecord(recorder.currentRecord())
            setKeepScreenOn(false)
        } else if (recorder.isRecording()) {
            mainViewModel.setState(RecorderState.Started)
            mainViewModel.setCurrentRecord(recorder.currentRecord())
            // The screen stays on only while actively recording, and only if the keepScreen
            // preference is enabled.
            setKeepScreenOn(mainViewModel.prefs.keepScreen)
        } else {
            mainViewModel.setState(RecorderState.Idle)
            setKeepScreenOn(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, as the splash screen library requires.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        // Content is drawn behind the system bars, and the nav host then pads itself by the system
        // bar insets.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        MobileAds.initialize(this)
        MobileAds.setRequestConfiguration(
            RequestConfiguration.Builder()
                .setTestDeviceIds(listOf("TEST_DEVICE_ID_1", "TEST_DEVICE_ID_2"))
                .build()
        )

        setContent {
            val theme = settingsViewModel.theme.collectAsState()
            val color = settingsViewModel.color.collectAsState()
            val cornerRadius = settingsViewModel.radius.collectAsState()
            val systemUiController = rememberSystemUiController()
            // The layout direction is only read once, when the state is first created
            val layoutDirection = LocalLayoutDirection.current
            val isRTL = remember { mutableStateOf(layoutDirection == LayoutDirection.Rtl) }

            ConfiguredTheme(
                themeIndex = theme.value,
                isRTL = isRTL.value,
                primaryColor = color.value
            ){
                // Every destination reads the corner radius setting through LocalCornerRadius, so a
                // change recomposes them all.
                CompositionLocalProvider(LocalCornerRadius provides cornerRadius.value) {
                    // Runs on each recomposition of this block, so the bar colors follow the
                    // theme's background color after a theme change.
                    systemUiController.setSystemBarsColor(MaterialTheme.colorScheme.background)
                    DestinationsNavHost(
                        navGraph = NavGraphs.root,
                        modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
                        dependenciesContainerBuilder = {
                            // Destinations share the view models scoped to this activity
                            dependency(hiltViewModel<MainVM>(this@MainActivity))
                            dependency(hiltViewModel<ListVM>(this@MainActivity))
                            dependency(hiltViewModel<SettingsVM>(this@MainActivity))
                            dependency(hiltViewModel<TrashVM>(this@MainActivity))
                        }
                    )
                }
            }
        }
    }
}
