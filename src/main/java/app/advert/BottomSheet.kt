/*
 * Shows a modal bottom sheet over an Activity by placing a ComposeView on top of the activity's
 * content root. setBottomSheetContent finds the root, addContentToView adds a new ComposeView to
 * it and composes BottomSheetWrapper there. The wrapper owns a ModalBottomSheetState that starts
 * Hidden, opens the sheet once, and removes its own view from the root when the sheet is hidden
 * again. The caller's content receives a callback that animates the sheet closed, and the back
 * button does the same. BottomSheetUIWrapper draws the themed rounded card with an optional drag
 * handle and close button.
 */
@file:OptIn(ExperimentalMaterialApi::class)

package app.advert

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.MaterialTheme as Material3Theme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import app.recorder.data.RecorderPreferences
import app.theme.ConfiguredTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Draws the sheet body as a rounded surfaceVariant card inset by 16dp, themed from the recorder
 * preferences' night mode and color.
 */
@Composable
fun BottomSheetUIWrapper(
    coroutineScope: CoroutineScope,
    modalBottomSheetState: ModalBottomSheetState,
    showHandle: Boolean = false,
    content: @Composable () -> Unit,
) {
    val recorderPreferences = RecorderPreferences(LocalContext.current)
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    // The layout direction is read only when this state is first remembered, so the theme keeps
    // the direction from first composition even if it changes later.
    val isRtlAtStartState = remember {
        mutableStateOf(isRtl)
    }
    var isRtlAtStart by isRtlAtStartState
    val nightMode = recorderPreferences.nightMode
    ConfiguredTheme(nightMode, isRtlAtStart, primaryColor = recorderPreferences.color) {
        Box(
            modifier = Modifier
                .padding(16.dp)
                .wrapContentHeight()
                .fillMaxWidth()
                .clip(RoundedCornerShape(20.dp))
                .background(Material3Theme.colorScheme.surfaceVariant)
        ) {
            Box(modifier = Modifier.padding(horizontal = 8.dp)) {
                content()
            }
            // The handle bar and close button are placed after the content in the same Box, so
            // they draw over the top edge of the content rather than pushing it down.
            if (showHandle) {
                Divider(
                    color = Material3Theme.colorScheme.onSurface.copy(
                        alpha = 0.5F
                    ),
                    thickness = 5.dp,
                    modifier = Modifier
                        .padding(top = 15.dp)
                        .align(Alignment.TopCenter)
                        .width(80.dp)
                        .clip(RoundedCornerShape(50.dp)),
                )
                IconButton(
                    onClick = { coroutineScope.launch { modalBottomSheetState.hide() } },
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .alpha(.5F)
                        .padding(10.dp),
                ) {
                    Icon(
                        imageVector = Icons.Filled.Close,
                        contentDescription = null
                    )
                }
            }
        }
    }
}

@Composable
private fun BottomSheetWrapper(
    group: ViewGroup,
    composeView: ComposeView,
    showHandle: Boolean = false,
    content: @Composable (() -> Unit) -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    val modalBottomSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true,
    )
    // Tells the first Hidden value, before the sheet has opened, apart from a later Hidden that
    // means the user dismissed it.
    val sheetShownState = remember { mutableStateOf(false) }
    // The layout has empty content and a transparent sheet background, so only the scrim and the
    // card from BottomSheetUIWrapper are visible.
    ModalBottomSheetLayout(
        sheetContent = {
            BottomSheetUIWrapper(
                coroutineScope, modalBottomSheetState, showHandle,
            ) {
                // Caller content gets a hide callback, letting it close the sheet with the same
                // animation as back press.
                content { animateHideBottomSheet(coroutineScope, modalBottomSheetState) }
            }
        },
        sheetState = modalBottomSheetState,
        sheetElevation = 0.dp,
        sheetBackgroundColor = Color.Transparent,
        scrimColor = MaterialTheme.colors.onSurface.copy(alpha = 0.5F),
        content = {},
    )
    BackHandler {
        animateHideBottomSheet(coroutineScope, modalBottomSheetState)
    }
    // The sheet starts hidden: show it once, and remove the view when it is hidden again.
    LaunchedEffect(modalBottomSheetState.currentValue) {
        if (modalBottomSheetState.currentValue == ModalBottomSheetValue.Hidden) {
            // Traced: first run is Hidden with the flag false, so the flag becomes true and show()
            // runs. The change to Expanded relaunches the effect, which does nothing. The next
            // Hidden finds the flag true and detaches the view.
            if (sheetShownState.value) group.removeView(composeView)
            else {
                // The flag is set before the suspending show() call, so a dismissal that cancels
                // this effect mid-animation is still treated as a dismissal.
                sheetShownState.value = true
                modalBottomSheetState.show()
            }
        }
    }
}

private fun addContentToView(
    viewGroup: ViewGroup,
    showHandle: Boolean,
    content: @Composable (() -> Unit) -> Unit
) {
    // The view is created with the root's context so the composition shares the activity's
    // context.
    val composeView = ComposeView(viewGroup.context)
    composeView.setContent {
        BottomSheetWrapper(viewGroup, composeView, showHandle, content)
    }
    viewGroup.addView(composeView)
}

/**
 * Launching in the composition scope lets non-suspending callbacks such as clicks, back presses
 * and content actions start the hide animation.
 */
private fun animateHideBottomSheet(
    coroutineScope: CoroutineScope,
    modalBottomSheetState: ModalBottomSheetState
) {
    coroutineScope.launch {
        modalBottomSheetState.hide()
    }
}

/**
 * Each call adds a separate ComposeView above the activity's existing views, so sheets opened one
 * after another stack on top of each other.
 */
fun Activity.setBottomSheetContent(showHandle: Boolean = false, content: @Composable (() -> Unit) -> Unit) {
    // The cast requires the activity's content root to be a ViewGroup.
    val rootView = findViewById<View>(android.R.id.content) as ViewGroup
    addContentToView(rootView, showHandle, content)
}
