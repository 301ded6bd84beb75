/*
 * Draws a fixed rating badge: an outer box shaped by boxModifier with a round dot inside. The box
 * is set up in order: a measure policy from contentAlignment, then density, layout direction and
 * view configuration read from the composer, then the node step and four updater writes, then the
 * materializer call, and only after that the dot is emitted. The closing composer calls at the end
 * run in reverse of the ones opened along the way.
 */
package app.advert

import androidx.compose.ui.platform.k2_2
import androidx.compose.ui.platform.x0_2
import j0.y0_2
import l0.j2_2
import l0.l_2
import l0.o1_2
import p1.h0_2
import p1.x_2
import r.i_2
import u.t0_2
import u.w0_2

/**
 * Static Composable lambda drawing a bordered box with a round dot inside, cached in [RatingSingletons].
 *
 * @param it The value passed to this composition
 * @param composer The composer for this composition
 * @param changed Parameters to detect changes in this composition
 */
internal fun RatingLambda2(it: y0_2, composer: l0.j_2, changed: Int) {

    // The check uses mask 0x51 and expected value 16, where the two-argument lambdas in this
    // package use 0xb and 2; the body runs unless that match holds and composer.r() is also true.
    if ((changed and 0x51) != 16 || !composer.r()) {
        if (l_2.O()) {
            l_2.Z(
                1693398080,
                changed,
                -1,
                "com.example.soundrecorder.ui.core.components.ComposableSingletons\$RatingKt.lambda-2.<anonymous> (Rating.kt:256)"
            )
        }

        // contentAlignment and false go to u.f_2.h to build measurePolicy, which is later written
        // through the updater with nodeCompanion.d().
        val contentAlignment: x0.b_2 = x0.b_2.a.e()
        val modifierCompanion: x0.g_2.a_2 = x0.g_2.l
        // The outer box has size 50 and a border 3 wide in highRatingColor, with corner 18. The
        // inner dot at 408 has size 10 and uses lowRatingColor.
        val sizedModifier: x0.g_2 = t0_2.w(
            modifierCompanion,
            l2.g_2.h(50)
        )
        val borderWidth: Float = l2.g_2.h(3)
        val boxModifier: x0.g_2 = i_2.g(
            sizedModifier,
            borderWidth,
            RatePrompts.highRatingColor,
            z.g_2.c(
                l2.g_2.h(18)
            )
        )

        // This is the first of four composer.e calls, with keys 733328855, -1323940314, 2058660585
        // and -2137368960; four composer.M calls near the end match them, with composer.N between
        // the second and third, so any added or removed call must keep that count.
        composer.e(733328855)
        val measurePolicy: h0_2 = u.f_2.h(
            contentAlignment,
            false,
            composer,
            6
        )

        composer.e(-1323940314)
        val density: l2.d_2 = composer.v(x0_2.e())
        val layoutDirection: l2.q_2 = composer.v(x0_2.j())
        val viewConfiguration: k2_2 = composer.v(x0_2.o())
        val nodeCompanion: r1.f_2.a_2 = r1.f_2.g
        val nodeFactory = nodeCompanion.a()
        // The materializer is built from boxModifier here but invoked only after composer.h(),
        // once all four j2_2.b writes are done.
        val materializer = x_2.a(boxModifier)

        if (composer.u() !is l0.e_2<*>) {
            l0.h_2.c()
        }
        composer.q()

        // nodeFactory is used only when composer.l() is true; otherwise composer.E() runs and the
        // factory goes unused.
        if (composer.l()) {
            composer.G(nodeFactory)
        } else {
            composer.E()
        }
        composer.s()
        val updater: l0.j_2 = j2_2.a(composer)

        // Each value is paired with its own accessor: measurePolicy with d(), density with b(),
        // layoutDirection with c() and viewConfiguration with f().
        j2_2.b(
            updater,
            measurePolicy,
            nodeCompanion.d()
        )

        j2_2.b(
            updater,
            density,
            nodeCompanion.b()
        )

        j2_2.b(
            updater,
            layoutDirection,
            nodeCompanion.c()
        )

        j2_2.b(
            updater,
            viewConfiguration,
            nodeCompanion.f()
        )

        composer.h()
        // Here boxModifier, through the materializer, is used with o1_2.a(o1_2.b(composer)), the
        // composer and 0; the call's result is not kept.
        materializer(
            o1_2.a(o1_2.b(composer)),
            composer,
            0
        )

        composer.e(2058660585)

        composer.e(-2137368960)

        val boxScope = u.h_2.a

        // The dot's modifier chain starts again from modifierCompanion rather than boxModifier, so
        // the outer size of 50 and the border are not carried onto it.
        w0_2.a(
            r.g_2.d(
                t0_2.w(
                    z0.d_2.a(
                        modifierCompanion,
                        z.g_2.f()
                    ),
                    l2.g_2.h(10)
                ),
                RatePrompts.lowRatingColor,
                null,
                2,
                null
            ),
            composer,
            0x00000000
        )


        composer.M()

        composer.M()

        composer.N()

        composer.M()

        composer.M()

        if (l_2.O()) {
            l_2.Y()
        }
    } else {
        composer.z()
    }
}
