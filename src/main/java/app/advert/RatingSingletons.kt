/*
 * Builds the three rating composable lambdas once at object initialization and returns each
 * through its getter. The keys 194109144, 1693398080 and -737862536 match the first number each
 * wrapped function passes to l_2.Z.
 */
package app.advert

/**
 * ComposableSingletons class to cache Composable lambdas in static fields.
 */
object RatingSingletons {

    /**
     * Each cast names the same parameter list as its wrapped function, so lambda1 and lambda2
     * differ from the plain composer and Int pair.
     */
    @JvmField
    var lambda1: (p.g_2, Int, l0.j_2, Int) -> Unit = s0.c_2.c(
        194109144,
        false,
        ::RatingLambda1
    ) as (p.g_2, Int, l0.j_2, Int) -> Unit


    @JvmField
    var lambda2: (j0.y0_2, l0.j_2, Int) -> Unit = s0.c_2.c(
        1693398080,
        false,
        ::RatingLambda2
    ) as (j0.y0_2, l0.j_2, Int) -> Unit


    @JvmField
    var lambda3: (l0.j_2, Int) -> Unit = s0.c_2.c(
        -737862536,
        false,
        ::RatingLambda3
    ) as (l0.j_2, Int) -> Unit

    fun getLambda1(): (p.g_2, Int, l0.j_2, Int) -> Unit {
        return lambda1
    }

    fun getLambda2(): (j0.y0_2, l0.j_2, Int) -> Unit {
        return lambda2
    }

    fun getLambda3(): (l0.j_2, Int) -> Unit {
        return lambda3
    }
}
