/*
 * Shows the app's settings menu as a scrolling list of rows under a collapsing top bar.
 * SettingsRoute connects each row to an action: five rows navigate to another destination through
 * the navigator, and three call SettingsVM functions that take a Context. SettingsScreen only lays
 * out the rows and calls whatever callbacks it is given, so it can be composed without a navigator
 * or view model.
 */
package app.settings.compose

import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.sharp.AudioFile
import androidx.compose.material.icons.sharp.Block
import androidx.compose.material.icons.sharp.Delete
import androidx.compose.material.icons.sharp.Email
import androidx.compose.material.icons.sharp.Language
import androidx.compose.material.icons.sharp.Palette
import androidx.compose.material.icons.sharp.Settings
import androidx.compose.material.icons.sharp.Shield
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.advert.CollapseTopBar
import app.navigation.AppearanceRouteDestination
import app.navigation.ConfigurationScreenDestination
import app.navigation.LanguageRouteDestination
import app.navigation.PremiumRouteDestination
import app.navigation.TrashRouteDestination
import app.theme.LocalCornerRadius
import com.welririx.soundrecorder.R
import com.welririx.soundrecorder.ui.viewModels.SettingsVM
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

@Composable
fun SettingsRoute(
    nav: DestinationsNavigator,
    vm: SettingsVM,
) {
    // The summary joins the localized version label with the fixed text " 3.0.0". For example, a
    // label of "Version" shows as "Version 3.0.0". Pressing back pops the navigator's back stack.
    CollapseTopBar(
        title = stringResource(id = R.string.settings),
        icon = Icons.Sharp.Settings,
        summary = stringResource(id = R.string.version) + " 3.0.0",
        onBack = {
            nav.popBackStack()
        },
    ) {
        // The last three handlers are passed as function references of type (Context) -> Unit.
        // SettingsScreen supplies the Context when a row is clicked, so the view model never reads
        // it from composition itself.
        SettingsScreen(
            onTrash = { nav.navigate(TrashRouteDestination) },
            onAppearance = { nav.navigate(AppearanceRouteDestination) },
            onConfiguration = { nav.navigate(ConfigurationScreenDestination) },
            onLanguage = { nav.navigate(LanguageRouteDestination) },
            onRemoveAds = { nav.navigate(PremiumRouteDestination) },
            onPrivacy = vm::openPrivacyPolicy,
            onMoreApps = vm::openDeveloperPage,
            onContact = vm::contactUs
        )
    }
}

@Composable
fun SettingsScreen(
    onTrash: () -> Unit,
    onAppearance: () -> Unit,
    onConfiguration: () -> Unit,
    onLanguage: () -> Unit,
    onRemoveAds: () -> Unit,
    onPrivacy: (Context) -> Unit,
    onMoreApps: (Context) -> Unit,
    onContact: (Context) -> Unit,
) {
    // The context is read once during composition and captured by the three click lambdas below.
    // It is the value those view-model handlers receive as their argument.
    val context = LocalContext.current
    // Every row gets the same corner radius from this local, so one setting rounds all rows
    // together.
    val cornerRadius = LocalCornerRadius.current
    SettingsLazyColumn {
        item {
            // The trash row sets showArrow to false, while the next three rows set it to true.
            SettingsMenuButton(cornerRadius = cornerRadius.dp, title = stringResource(R.string.trash), icon = Icons.Sharp.Delete, showArrow = false, onClick = onTrash)
        }
        item {
            SettingsMenuButton(cornerRadius = cornerRadius.dp, title = stringResource(R.string.appearance), icon = Icons.Sharp.Palette, showArrow = true, onClick = onAppearance)
        }
        item {
            SettingsMenuButton(cornerRadius = cornerRadius.dp, title = stringResource(R.string.configuration), icon = Icons.Sharp.AudioFile, showArrow = true, onClick = onConfiguration)
        }
        item {
            SettingsMenuButton(cornerRadius = cornerRadius.dp, title = stringResource(R.string.app_language), icon = Icons.Sharp.Language, showArrow = true, onClick = onLanguage)
        }
        item {
            // The 24 dp vertical padding sets the remove-ads row apart from the rows above and
            // below it. This row and the ones after it leave out showArrow, so they use
            // SettingsMenuButton's default.
            SettingsMenuButton(modifier = Modifier.padding(vertical = 24.dp), cornerRadius = cornerRadius.dp, title = stringResource(R.string.remove_ads), icon = Icons.Sharp.Block, onClick = onRemoveAds)
        }
        item {
            SettingsMenuButton(cornerRadius = cornerRadius.dp, title = stringResource(R.string.privacy_policy), icon = Icons.Sharp.Shield, onClick = { onPrivacy(context) })
        }
        item {
            SettingsMenuButton(cornerRadius = cornerRadius.dp, title = stringResource(R.string.more_apps), icon = app.icons.moreAppsIcon(), onClick = { onMoreApps(context) })
        }
        item {
            SettingsMenuButton(cornerRadius = cornerRadius.dp, title = stringResource(R.string.contact_us), icon = Icons.Sharp.Email, onClick = { onContact(context) })
        }
        // Leaves 64 dp of empty space after the contact row at the end of the list.
        item { Spacer(modifier = Modifier.height(64.dp)) }
    }
}
