package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.sharp.Apps
import androidx.compose.ui.graphics.vector.ImageVector

/** Icon of the settings' "more apps" row. */
fun moreAppsIcon(): ImageVector = Icons.Sharp.Apps
