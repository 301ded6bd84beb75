package app.utils

import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.ExperimentalMaterialApi
import app.media.formatDuration

/**
 * How far the sheet is open: 0 collapsed, 1 expanded.
 */
@OptIn(ExperimentalMaterialApi::class)
val BottomSheetScaffoldState.currentFraction: Float
    get() = bottomSheetState.progress(BottomSheetValue.Collapsed, BottomSheetValue.Expanded)

// The player's duration is held in seconds.
fun formatPlayerDurationStr(seconds: Long): String = formatDuration(seconds)
