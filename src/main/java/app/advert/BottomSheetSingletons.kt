/*
 * Builds the two bottom-sheet composable lambdas once, when the object initializes, and returns
 * them through getters.
 */
package app.advert

/**
 * ComposableSingletons class to cache Composable lambdas in static fields.
 */
object BottomSheetSingletons {

    /**
     * The key given to s0.c_2.c matches the first number the wrapped function passes to l_2.Z, as
     * 711120745 does here and -1967815066 does for lambda2; keep each pair equal.
     */
    @JvmField
    var lambda1: (l0.j_2, Int) -> Unit = s0.c_2.c(
        711120745,
        false,
        ::BottomSheetLambda1
    ) as (l0.j_2, Int) -> Unit


    @JvmField
    var lambda2: (l0.j_2, Int) -> Unit = s0.c_2.c(
        -1967815066,
        false,
        ::BottomSheetLambda2
    ) as (l0.j_2, Int) -> Unit

    fun getLambda1(): (l0.j_2, Int) -> Unit {
        return lambda1
    }

    fun getLambda2(): (l0.j_2, Int) -> Unit {
        return lambda2
    }
}
