/*
 * Holds seven home-screen composable lambdas, each built once through s0.c_2.c with a fixed
 * integer key and false, then cast to a plain function type. Each body runs its drawing between an
 * l_2.Z call, which carries the same key and a source string, and an l_2.Y call, both made only
 * when l_2.O() returns true. Lambdas 1, 2, 3, 5 and 7 first test bits of changed and may call
 * composer.z() instead of drawing, while lambdas 4 and 6 always draw. The bodies pass fixed
 * strings, uppercased resource strings or the given targetCount, with colors and styles read from
 * c0_2.a, to p0_2.b, z_2.b, t1_2.b or AdvertView.
 */
package app.home

import app.advert.AdvertView
import c0.p0_2
import c0.t1_2
import c1.h0_2
import c2.b0_2
import com.welririx.soundrecorder.R
import d0.a_2
import g0.a0_2
import g0.e0_2
import i2.i_2
import j0.c0_2
import j0.z_2
import l0.j_2
import l0.l_2
import p.g_2
import u.j0_2
import u.r0_2
import u.t0_2
import u1.c_2

/**
 * Composable lambdas of the home screen, each created once and shared.
 * The lambdas without scope skip their body when the composer allows skipping.
 */
internal object HomeComposableSingletons {
    /**
     * The key -2100510205 given to s0.c_2.c appears again as the first argument of l_2.Z in the
     * body, and the lambda is created once, when the object is first accessed.
     */
    internal val lambda_1 =
        s0.c_2.c(
            -2100510205,
            false,
            { composer: j_2, changed: Int ->
                if ((changed and 0xb) == 2 && composer.r()) {
                    // This branch is taken only when changed masked with 0xb equals 2 and
                    // composer.r() returns true. For example, changed 2 or 6 gives 2 and can skip,
                    // while 3 gives 3 and always draws.
                    composer.z()
                } else {
                    // l_2.O() is checked again after the body, so this l_2.Z call and the l_2.Y
                    // call below happen only when O() returns true both times.
                    if (l_2.O()) {
                        l_2.Z(
                            -2100510205,
                            changed,
                            -1,
                            "com.welririx.soundrecorder.ui.screens.home.ComposableSingletons\$ComHomeKt.lambda-1.<anonymous> (ComHome.kt:106)",
                        )
                    }
                    // The color comes from c0_2.a.a(composer, 8).v(). lambda_3 makes the same kind
                    // of call but passes a j0_2.m modifier where this one passes null.
                    p0_2.b(
                        e0_2.a(a_2.c_2.a),
                        "Stop",
                        null,
                        c0_2.a.a(composer, 8).v(),
                        composer,
                        48,
                        4,
                    )
                    if (l_2.O()) {
                        l_2.Y()
                    }
                }
            },
        ) as (j_2, Int) -> Unit

    /**
     * Draws the label from R.string.list, reading c0_2.a twice: .c(...).n() gives the style and
     * .a(...).v() gives the color.
     */
    internal val lambda_2 =
        s0.c_2.c(
            -463150302,
            false,
            { composer: j_2, changed: Int ->
                if ((changed and 0xb) == 2 && composer.r()) {
                    composer.z()
                } else {
                    if (l_2.O()) {
                        l_2.Z(
                            -463150302,
                            changed,
                            -1,
                            "com.welririx.soundrecorder.ui.screens.home.ComposableSingletons\$ComHomeKt.lambda-2.<anonymous> (ComHome.kt:164)",
                        )
                    }
                    // Kotlin's uppercase() ignores the device locale, so the label is uppercased
                    // the same way in every language setting.
                    val string = c_2.a(R.string.list, composer, 0).uppercase()
                    // Keeping c0_2.a in theme lets the style and color lookups below share one
                    // reference.
                    val theme = c0_2.a
                    val style = theme.c(composer, 8).n()
                    // fontWeight is passed in the sixth argument of t1_2.b and style in the
                    // sixteenth. The slots between them are given zeros, nulls or false.
                    val fontWeight = b0_2.o.a()
                    // The modifier passes 16f through l2.g_2.h in the fourth numeric slot of
                    // j0_2.m. lambda_3 puts the same 16f in the first slot instead.
                    t1_2.b(
                        string,
                        j0_2.m(x0.g_2.l, 0.0f, 0.0f, l2.g_2.h(16f), 0.0f, 11, null),
                        theme.a(composer, 8).v(),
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
                        style,
                        composer,
                        196656,
                        0,
                        32728,
                    )
                    if (l_2.O()) {
                        l_2.Y()
                    }
                }
            },
        ) as (j_2, Int) -> Unit

    /**
     * Follows the same skip test and l_2 wrapping as lambda_1, with its own key 1009128291.
     */
    internal val lambda_3 =
        s0.c_2.c(
            1009128291,
            false,
            { composer: j_2, changed: Int ->
                if ((changed and 0xb) == 2 && composer.r()) {
                    composer.z()
                } else {
                    if (l_2.O()) {
                        l_2.Z(
                            1009128291,
                            changed,
                            -1,
                            "com.welririx.soundrecorder.ui.screens.home.ComposableSingletons\$ComHomeKt.lambda-3.<anonymous> (ComHome.kt:173)",
                        )
                    }
                    // Unlike lambda_1, this call passes a modifier built from x0.g_2.l in the
                    // third argument.
                    p0_2.b(
                        g0.p_2.a(a_2.c_2.a),
                        "List",
                        j0_2.m(x0.g_2.l, l2.g_2.h(16f), 0.0f, 0.0f, 0.0f, 14, null),
                        c0_2.a.a(composer, 8).v(),
                        composer,
                        432,
                        0,
                    )
                    if (l_2.O()) {
                        l_2.Y()
                    }
                }
            },
        ) as (j_2, Int) -> Unit

    /**
     * Ignores its g_2 argument and has no skip test, so AdvertView runs on every call, whatever
     * changed holds.
     */
    internal val lambda_4 =
        s0.c_2.c(
            -519532822,
            false,
            { _: g_2, composer: j_2, changed: Int ->
                if (l_2.O()) {
                    l_2.Z(
                        -519532822,
                        changed,
                        -1,
                        "com.welririx.soundrecorder.ui.screens.home.ComposableSingletons\$ComHomeKt.lambda-4.<anonymous> (ComHome.kt:192)",
                    )
                }
                // changed is not forwarded. AdvertView receives v5.g_2.k, false and the fixed
                // values 8 and 2.
                AdvertView(v5.g_2.k, false, composer, 8, 2)
                if (l_2.O()) {
                    l_2.Y()
                }
            },
        ) as (g_2, j_2, Int) -> Unit

    /**
     * Differs from lambda_1 in calling z_2.b and in taking the .l() color instead of .v().
     */
    internal val lambda_5 =
        s0.c_2.c(
            -463791200,
            false,
            { composer: j_2, changed: Int ->
                if ((changed and 0xb) == 2 && composer.r()) {
                    composer.z()
                } else {
                    if (l_2.O()) {
                        l_2.Z(
                            -463791200,
                            changed,
                            -1,
                            "com.welririx.soundrecorder.ui.screens.home.ComposableSingletons\$ComHomeKt.lambda-5.<anonymous> (ComHome.kt:211)",
                        )
                    }
                    z_2.b(
                        a0_2.a(a_2.c_2.a),
                        "Settings",
                        null,
                        c0_2.a.a(composer, 8).l(),
                        composer,
                        48,
                        4,
                    )
                    if (l_2.O()) {
                        l_2.Y()
                    }
                }
            },
        ) as (j_2, Int) -> Unit

    /**
     * Shows the targetCount text it is given. The g_2 argument is ignored, and as in lambda_4
     * there is no skip test.
     */
    internal val lambda_6 =
        s0.c_2.c(
            -1501692498,
            false,
            { _: g_2, targetCount: String, composer: j_2, changed: Int ->
                if (l_2.O()) {
                    l_2.Z(
                        -1501692498,
                        changed,
                        -1,
                        "com.welririx.soundrecorder.ui.screens.home.ComposableSingletons\$ComHomeKt.lambda-6.<anonymous> (ComHome.kt:271)",
                    )
                }
                val modifier = t0_2.m(x0.g_2.l, 0.0f, 1, null)
                // The value from i_2.b.a() is wrapped by i_2.g before it reaches the tenth
                // argument of t1_2.b.
                val textAlign = i_2.b.a()
                val theme = c0_2.a
                // The style here comes from .k(), while lambdas 2 and 7 take .n() from the same
                // source.
                val style = theme.c(composer, 8).k()
                // The color is h0_2.l applied to the theme's .l() color with 0.8f. The first
                // integer after composer is 0x30 or'd with changed shifted right by 3 and masked
                // with 0xE. For changed 0x70 that gives 14, and 14 and 0xE is 14, so the result is
                // 0x3E; for changed 0 it stays 0x30.
                t1_2.b(
                    targetCount,
                    modifier,
                    h0_2.l(theme.a(composer, 8).l(), 0.8f, 0.0f, 0.0f, 0.0f, 14, null),
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    i_2.g(textAlign),
                    0L,
                    0,
                    false,
                    0,
                    null,
                    style,
                    composer,
                    0x30 or (changed shr 3 and 0xE),
                    0,
                    32248,
                )
                if (l_2.O()) {
                    l_2.Y()
                }
            },
        ) as (g_2, String, j_2, Int) -> Unit

    /**
     * Takes an r0_2 receiver that it ignores, and it uses a different skip mask from the other
     * lambdas.
     */
    internal val lambda_7 =
        s0.c_2.c(
            1511531792,
            false,
            { _: r0_2, composer: j_2, changed: Int ->
                if ((changed and 0x51) == 16 && composer.r()) {
                    // This branch is taken when changed masked with 0x51 equals 16 and
                    // composer.r() is true. For example, 16 and 48 both give 16, while 17 gives 17
                    // and always draws.
                    composer.z()
                } else {
                    if (l_2.O()) {
                        l_2.Z(
                            1511531792,
                            changed,
                            -1,
                            "com.welririx.soundrecorder.ui.screens.home.ComposableSingletons\$ComHomeKt.lambda-7.<anonymous> (ComHome.kt:404)",
                        )
                    }
                    // Like the list label, this text is uppercased without regard to the device
                    // locale.
                    val string =
                        c_2.a(R.string.permission_notification_button, composer, 0).uppercase()
                    // The color is the fixed h0_2.b.g() rather than a theme color. Only the text,
                    // color and style carry values, and the other optional slots are zeros, nulls
                    // or false.
                    t1_2.b(
                        string,
                        null,
                        h0_2.b.g(),
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        null,
                        c0_2.a.c(composer, 8).n(),
                        composer,
                        384,
                        0,
                        32762,
                    )
                    if (l_2.O()) {
                        l_2.Y()
                    }
                }
            },
        ) as (r0_2, j_2, Int) -> Unit
}
