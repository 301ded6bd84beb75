package app.settings.compose

import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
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
import app.theme.LocalFontSize
import com.welririx.soundrecorder.R
import com.welririx.soundrecorder.ui.viewModels.SettingsVM
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

@Composable
fun SettingsRoute(
    nav: DestinationsNavigator,
    vm: SettingsVM,
) {
    CollapseTopBar(
        title = stringResource(id = R.string.settings),
        navIcon = h0.i_2.a(d0.a_2.d_2.a),
        text = stringResource(id = R.string.version) + " 3.0.0",
        onNavIconClicked = {
            nav.popBackStack()
        },
    ) {
        // SettingsScreen only takes callbacks, so every navigation target is chosen here.
        SettingsScreen(
            onTrash = { nav.navigate(TrashRouteDestination) },
            onAppearance = { nav.navigate(AppearanceRouteDestination) },
            onConfiguration = { nav.navigate(ConfigurationScreenDestination) },
            onLanguage = { nav.navigate(LanguageRouteDestination) },
            onAds = { nav.navigate(PremiumRouteDestination) },
            onPrivacy = vm::onPrivacy,
            onMore = vm::onEHLB,
            onContact = vm::onContact
        )
    }
}

@Composable
fun SettingsScreen(
    onTrash: () -> Unit,
    onAppearance: () -> Unit,
    onConfiguration: () -> Unit,
    onLanguage: () -> Unit,
    onAds: () -> Unit,
    onPrivacy: (Context) -> Unit,
    onMore: (Context) -> Unit,
    onContact: (Context) -> Unit,
) {
    // Read during composition because the click lambdas run later, outside composition, where
    // LocalContext.current cannot be read; the privacy, more-apps and contact handlers need this
    // Context.
    val context = LocalContext.current
    // Every row gets the same size from this local, so one font-size setting scales all rows
    // together.
    val baseSize = LocalFontSize.current
    SettingsLazyColumn {
        item {
            SettingsMenuButton(size = baseSize.dp, text = stringResource(R.string.trash), icon = h0.d_2.a(d0.a_2.d_2.a), spacer = false, onClick = onTrash)
        }
        item {
            SettingsMenuButton(size = baseSize.dp, text = stringResource(R.string.appearance), icon = h0.h_2.a(d0.a_2.d_2.a), spacer = true, onClick = onAppearance)
        }
        item {
            SettingsMenuButton(size = baseSize.dp, text = stringResource(R.string.configuration), icon = h0.a_2.a(d0.a_2.d_2.a), spacer = true, onClick = onConfiguration)
        }
        item {
            SettingsMenuButton(size = baseSize.dp, text = stringResource(R.string.app_language), icon = h0.g_2.a(d0.a_2.d_2.a), spacer = true, onClick = onLanguage)
        }
        item {
            // The extra 24dp of vertical padding sets the remove-ads row apart from the rows above
            // and below it.
            SettingsMenuButton(modifier = Modifier.padding(vertical = 24.dp), size = baseSize.dp, text = stringResource(R.string.remove_ads), icon = h0.b_2.a(d0.a_2.d_2.a), onClick = onAds)
        }
        item {
            SettingsMenuButton(size = baseSize.dp, text = stringResource(R.string.privacy_policy), icon = h0.j_2.a(d0.a_2.d_2.a), onClick = { onPrivacy(context) })
        }
        item {
            SettingsMenuButton(size = baseSize.dp, text = stringResource(R.string.more_apps), icon = app.icons.more(), onClick = { onMore(context) })
        }
        item {
            SettingsMenuButton(size = baseSize.dp, text = stringResource(R.string.contact_us), icon = h0.e_2.a(d0.a_2.d_2.a), onClick = { onContact(context) })
        }
        // Adds 64dp of scroll room after the last row.
        item { Spacer(modifier = Modifier.height(64.dp)) }
    }
}
