/*
 * Settings screen for the app language. LanguageRoute lists the view model's languages under a
 * collapsing top bar, and LanguageItem draws one row with a check mark when it is selected. A tap
 * updates the local selection and applies the language app-wide through AppCompatDelegate.
 */
package app.settings.compose

import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.sharp.Check
import androidx.compose.material.icons.sharp.Language
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.os.LocaleListCompat
import app.advert.CollapseTopBar
import app.theme.LocalCornerRadius
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.welririx.soundrecorder.R
import com.welririx.soundrecorder.ui.viewModels.SettingsVM
import language.Language

/**
 * Modifier order matters here. The outer padding spaces the rows apart. clip comes before
 * clickable and background, so the touch ripple and the fill are both cut to the rounded corners.
 * The inner padding sets the row height.
 */
@Composable
fun LanguageItem(radius: Dp, language: Language, selected: Boolean, onClick: () -> Unit) {
    Box(
        Modifier.fillMaxWidth().padding(vertical = 8.dp).clip(RoundedCornerShape(radius)).clickable { onClick() }
            .background(MaterialTheme.colorScheme.surface).padding(vertical = 18.dp)
    ) {
        Text(
            language.name, Modifier.padding(horizontal = 32.dp, vertical = 3.dp).align(Alignment.CenterStart),
            color = MaterialTheme.colorScheme.onSurface, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium
        )
        // CenterStart and CenterEnd follow the layout direction, so the name and the check always
        // sit on opposite sides.
        if (selected) Icon(
            Icons.Sharp.Check, null, Modifier.align(Alignment.CenterEnd).padding(end = 24.dp).width(24.dp),
            tint = MaterialTheme.colorScheme.primary
        )
    }
}

@Composable
fun LanguageRoute(nav: DestinationsNavigator, vm: SettingsVM) {
    // A plain Float, converted to dp when it is passed to each row.
    val radius = LocalCornerRadius.current
    // Seeded once from the applied app locale ("null" when none is set, "en_US" for a regional
    // one); a tap stores language.tag. Only an equal tag shows the check mark.
    var languageState by remember { mutableStateOf("${AppCompatDelegate.getApplicationLocales().get(0)}") }
    // The menu button opens the view model's language picker, and back pops this screen.
    CollapseTopBar(
        stringResource(R.string.app_language), Icons.Sharp.Language, null, showMenuButton = true,
        onMenuClick = vm::showLanguagePicker, onBack = { nav.popBackStack() }
    ) {
        SettingsLazyColumn {
            items(vm.languages) { language ->
                LanguageItem(radius.dp, language, languageState == language.tag) {
                    // Marks the language as selected and applies it as the app locale.
                    languageState = language.tag
                    // setApplicationLocales recreates running activities, so their text is
                    // reloaded in the new language.
                    AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(language.tag))
                }
            }
            // Leaves 16dp below the last language.
            item { Spacer(Modifier.height(16.dp)) }
        }
    }
}
