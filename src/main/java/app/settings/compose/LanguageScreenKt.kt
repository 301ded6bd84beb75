package app.settings.compose

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.platform.x0_2
import androidx.core.os.LocaleListCompat
import c2.b0_2
import com.welririx.soundrecorder.R
import com.welririx.soundrecorder.ui.viewModels.SettingsVM
import components.SettingsScaffold
import j0.c0_2
import j0.z_2
import l0.j2_2
import l0.l_2
import l0.w1_2
import model.Language
import p1.x_2
import r.n_2
import theme.LocalCornerRadius
import u.j0_2

fun LanguageItem(radius: Float, language: Language, selected: Boolean, onClick: () -> Unit, parent: l0.j_2, changed: Int) {
    var changedBits = changed
    val composer = parent.o(-1864331038)
    // Each argument owns a 3-bit slot (0xE, 0x70, 0x380, 0x1C00). A slot the caller already filled
    // is kept, and an empty one is filled from the composer check.
    if ((changed and 0xE) == 0) {
        changedBits = changedBits or (if (composer.g(radius)) 4 else 2)
    }
    if ((changed and 0x70) == 0) {
        changedBits = changedBits or (if (composer.P(language)) 32 else 16)
    }
    if ((changed and 0x380) == 0) {
        changedBits = changedBits or (if (composer.c(selected)) 256 else 128)
    }
    if ((changed and 0x1C00) == 0) {
        changedBits = changedBits or (if (composer.P(onClick)) 2048 else 1024)
    }

    // 5851 keeps bit 0 plus two bits of each 3-bit slot, and 1170 is 2+16+128+1024, the values set
    // above when g, P, c and P returned false. The body is skipped only when all four slots hold
    // those values, bit 0 is clear and composer.r() is true.
    if ((changedBits and 5851) != 1170 || !composer.r()) {
        if (l_2.O()) l_2.Z(-1864331038, changedBits, -1, "com.example.soundrecorder.ui.screens.settings.LanguageItem (LanguageScreen.kt:63)")

        val modifierCompanion = x0.g_2.l
        val clipped = z0.d_2.a(j0_2.k(u.t0_2.m(modifierCompanion, 0f, 1, null), 0f, l2.g_2.h(8f), 1, null), z.g_2.c(radius))
        composer.e(1157296644)
        val onClickChanged = composer.P(onClick)
        var clickHandler = composer.f()
        // The wrapper lambda is rebuilt only when onClick changed or nothing is cached yet.
        // Otherwise the value from composer.f() is reused.
        if (onClickChanged || clickHandler == l0.j_2.a.a()) {
            val handler: () -> Unit = { onClick() }
            clickHandler = handler
            composer.I(clickHandler)
        }
        composer.M()
        val clickableModifier = n_2.e(clipped, false, null, null, clickHandler as () -> Unit, 7, null)

        val boxModifier = j0_2.k(r.g_2.d(clickableModifier, c0_2.a.a(composer, 8).A(), null, 2, null), 0f, l2.g_2.h(18f), 1, null)
        composer.e(733328855)
        val alignment = x0.b_2.a
        val measurePolicy = u.f_2.h(alignment.o(), false, composer, 0)

        composer.e(-1323940314)
        val counts = composer.v(x0_2.e())
        val counts2 = composer.v(x0_2.j())
        val composable = composer.v(x0_2.o())
        val nodeCompanion = r1.f_2.g
        val modifier = nodeCompanion.a()
        val materializer = x_2.a(boxModifier)
        if (composer.u() !is l0.e_2<*>) {
            l0.h_2.c()
        }
        composer.q()
        if (composer.l()) {
            composer.G(modifier)
        } else {
            composer.E()
        }
        composer.s()
        val updater = j2_2.a(composer)
        j2_2.b(updater, measurePolicy, nodeCompanion.d())
        j2_2.b(updater, counts, nodeCompanion.b())
        j2_2.b(updater, counts2, nodeCompanion.c())
        j2_2.b(updater, composable, nodeCompanion.f())
        composer.h()
        val skippableUpdater = l0.o1_2.a(l0.o1_2.b(composer))
        materializer(skippableUpdater, composer, 0)
        composer.e(2058660585)
        composer.e(-2137368960)
        val boxScope = u.h_2.a
        val name = language.name
        val textStyle = c0_2.a.c(composer, 8).n()
        val textColor = c0_2.a.a(composer, 8).p()
        val fontWeight = b0_2.o.e()
        val verticalPadding = l2.g_2.h(3f)
        j0.o1_2.c(
            name,
            boxScope.a(j0_2.j(modifierCompanion, l2.g_2.h(32f), verticalPadding), alignment.h()),
            textColor,
            0L,
            null,
            fontWeight,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            null,
            textStyle,
            composer,
            196608,
            0,
            32728
        )
        if (selected) {
            val checkIcon = h0.c_2.a(d0.a_2.d_2.a)
            val checkTint = c0_2.a.a(composer, 8).v()
            val endAligned = boxScope.a(modifierCompanion, alignment.f())
            // Used for both the padding and the width call, so one change updates both.
            val iconSize = 24f
            z_2.b(
                checkIcon,
                null,
                u.t0_2.w(j0_2.m(endAligned, 0f, 0f, l2.g_2.h(iconSize), 0f, 11, null), l2.g_2.h(iconSize)),
                checkTint,
                composer,
                48,
                0
            )
        }
        // Five closers match the four e(...) calls and the q() call opened in this body, so adding
        // or removing an opener above needs a matching change here.
        composer.M()
        composer.M()
        composer.N()
        composer.M()
        composer.M()
        if (l_2.O()) l_2.Y()
    } else {
        composer.z()
    }
    // Re-runs this item with the same arguments when its scope is invalidated.
    val endRestart = composer.x()
    if (endRestart != null) {
        // changed or 1 sets bit 0, which the 5851 mask keeps and 1170 lacks, so a restarted call
        // never takes the skip path.
        endRestart.a { nextComposer: l0.j_2, _: Int ->
            LanguageItem(radius, language, selected, onClick, nextComposer, changed or 1)
        }
    }
}

fun LanguageRoute(nav: g8.d_2, vm: SettingsVM, parent: l0.j_2, changed: Int) {
    val composer = parent.o(-57284518)
    if (l_2.O()) {
        l_2.Z(-57284518, changed, -1, "com.example.soundrecorder.ui.screens.settings.LanguageRoute (LanguageScreen.kt:33)")
    }

    // LocalCornerRadius must provide a Number, otherwise this cast throws.
    val radius = (composer.v(LocalCornerRadius) as Number).toFloat()

    // Remembers the currently applied app locale as the selected language.
    composer.e(-492369756)
    var rememberedState = composer.f()
    val composerCompanion = l0.j_2.a
    // The initial value is computed only while nothing is cached. Later passes reuse the stored
    // state even if the app locale changes elsewhere.
    if (rememberedState == composerCompanion.a()) {
        // With no app locale set, get(0) returns null and the template yields the text "null".
        // Otherwise the state holds Locale.toString(), e.g. "en_US", while a tap stores
        // language.tag itself.
        rememberedState = w1_2.h("${AppCompatDelegate.getApplicationLocales().get(0)}", null, 2, null)
        composer.I(rememberedState)
    }
    composer.M()
    val languageState = rememberedState as l0.t0_2<String>

    val title = u1.c_2.a(R.string.app_language, composer, 0)
    val icon = h0.g_2.a(d0.a_2.d_2.a)
    val onLanguage: (Context) -> Unit = vm::onLanguage

    composer.e(1157296644)
    val navChanged = composer.P(nav)
    var onBack = composer.f()
    // onBack is rebuilt only when nav changed or nothing is cached yet.
    if (navChanged || onBack == composerCompanion.a()) {
        val back: () -> Unit = { nav.b() }
        onBack = back
        composer.I(onBack)
    }
    composer.M()

    val content = s0.c_2.b(composer, -436010567, true, { contentComposer: l0.j_2, contentChanged: Int ->
        if ((contentChanged and 11) != 2 || !contentComposer.r()) {
            if (l_2.O()) {
                l_2.Z(
                    -436010567,
                    contentChanged, -1,
                    "com.example.soundrecorder.ui.screens.settings.LanguageRoute.<anonymous> (LanguageScreen.kt:42)"
                )
            }
            SettingsLazyColumn(
                { listScope: v.c0_2 ->
                    val languages = vm.languages
                    val contentType: (Language) -> Any? = { null }
                    listScope.a(
                        languages.size,
                        null,
                        { index: Int -> contentType(languages[index]) },
                        s0.c_2.c(
                            -632812321,
                            true,
                            { itemScope: v.h_2, index: Int, itemComposer: l0.j_2, itemChanged: Int ->
                                var itemChangedBits = if ((itemChanged and 0xE) == 0) {
                                    (if (itemComposer.P(itemScope)) 4 else 2) or itemChanged
                                } else {
                                    itemChanged
                                }
                                if ((itemChanged and 0x70) == 0) {
                                    itemChangedBits = itemChangedBits or (if (itemComposer.i(index)) 32 else 16)
                                }
                                // 0x2DB is bit 0 plus the 0xA, 0x50 and 0x280 bits, and 146 is
                                // 2+16+128. The item is skipped only when those bits equal 146 and
                                // itemComposer.r() is true.
                                if ((itemChangedBits and 0x2DB) != 146 || !itemComposer.r()) {
                                    if (l_2.O()) {
                                        l_2.Z(
                                            -632812321,
                                            itemChangedBits, -1,
                                            "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:144)"
                                        )
                                    }
                                    val language = languages[index]
                                    // Masking with 0xE leaves the 0x70 slot empty, so the next
                                    // check always consults itemComposer.P(language).
                                    var languageBits = itemChangedBits and 0xE
                                    if ((languageBits and 0x70) == 0) {
                                        languageBits = languageBits or (if (!itemComposer.P(language)) 16 else 32)
                                    }
                                    if ((languageBits and 0x2D1) != 144 || !itemComposer.r()) {
                                        val itemRadius = l2.g_2.h(radius)
                                        // Compares the stored text with language.tag, and only a
                                        // matching tag shows the check icon.
                                        val isSelected = getLanguageState(languageState) == language.tag
                                        val itemRowBits = languageBits and 0x70
                                        itemComposer.e(511388516)
                                        // or, unlike ||, evaluates both P calls on every pass.
                                        val inputsChanged = itemComposer.P(languageState) or itemComposer.P(language)
                                        var selectHandler = itemComposer.f()
                                        if (inputsChanged || selectHandler == l0.j_2.a.a()) {
                                            // Marks the language as selected and applies it as the app locale.
                                            val select: () -> Unit = {
                                                setLanguageState(languageState, language.tag)
                                                AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(language.tag))
                                            }
                                            selectHandler = select
                                            itemComposer.I(selectHandler)
                                        }
                                        itemComposer.M()
                                        LanguageItem(
                                            itemRadius,
                                            language, isSelected, selectHandler as () -> Unit,
                                            itemComposer, itemRowBits
                                        )
                                    } else {
                                        itemComposer.z()
                                    }
                                    if (l_2.O()) {
                                        l_2.Y()
                                    }
                                } else {
                                    itemComposer.z()
                                }
                            }
                        ) as Function4<v.h_2, Int, l0.j_2, Int, Unit>
                    )
                    v.c0_2.c(
                        listScope,
                        null, null, LanguageComposableSingletons.trailingItem,
                        3, null
                    )
                }, contentComposer, 0
            )
            if (l_2.O()) {
                l_2.Y()
            }
        } else {
            contentComposer.z()
        }
    })

    SettingsScaffold(
        title, icon, null, false, true, onLanguage, onBack as () -> Unit,
        content as Function2<l0.j_2, Int, Unit>, composer, 12607488, 12
    )
    if (l_2.O()) {
        l_2.Y()
    }

    val endRestart = composer.x()
    if (endRestart != null) {
        endRestart.a { nextComposer: l0.j_2, _: Int ->
            LanguageRoute(nav, vm, nextComposer, changed or 1)
        }
    }
}

private fun getLanguageState(state: l0.t0_2<String>): String = state.value

private fun setLanguageState(state: l0.t0_2<String>, value: String) {
    state.value = value
}
