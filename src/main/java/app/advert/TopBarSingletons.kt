/*
 * Builds the seven top-bar composable lambdas once at object initialization, each from a fixed
 * key, false and a function reference, and returns them through getters. All seven share the
 * (l0.j_2, Int) -> Unit type.
 */
package app.advert

/**
 * ComposableSingletons class to cache Composable lambdas in static fields.
 */
object TopBarSingletons {

    /**
     * Each key equals the first number its matching TopBarLambda passes to l_2.Z, as -1880833160
     * does for TopBarLambda1; keep each key and number equal.
     */
    @JvmField
    var lambda1: (l0.j_2, Int) -> Unit = s0.c_2.c(
        -1880833160,
        false,
        ::TopBarLambda1
    ) as (l0.j_2, Int) -> Unit


    @JvmField
    var lambda2: (l0.j_2, Int) -> Unit = s0.c_2.c(
        1156497559,
        false,
        ::TopBarLambda2
    ) as (l0.j_2, Int) -> Unit


    @JvmField
    var lambda3: (l0.j_2, Int) -> Unit = s0.c_2.c(
        -1695407192,
        false,
        ::TopBarLambda3
    ) as (l0.j_2, Int) -> Unit


    @JvmField
    var lambda4: (l0.j_2, Int) -> Unit = s0.c_2.c(
        -379578445,
        false,
        ::TopBarLambda4
    ) as (l0.j_2, Int) -> Unit


    /**
     * lambda5 wraps a separate function from lambda2, though both draw the back icon labelled
     * "Back"; their keys, 1156497559 and -2033685998, keep them apart.
     */
    @JvmField
    var lambda5: (l0.j_2, Int) -> Unit = s0.c_2.c(
        -2033685998,
        false,
        ::TopBarLambda5
    ) as (l0.j_2, Int) -> Unit


    @JvmField
    var lambda6: (l0.j_2, Int) -> Unit = s0.c_2.c(
        260170337,
        false,
        ::TopBarLambda6
    ) as (l0.j_2, Int) -> Unit


    @JvmField
    var lambda7: (l0.j_2, Int) -> Unit = s0.c_2.c(
        686404167,
        false,
        ::TopBarLambda7
    ) as (l0.j_2, Int) -> Unit

    fun getLambda1(): (l0.j_2, Int) -> Unit {
        return lambda1
    }

    fun getLambda2(): (l0.j_2, Int) -> Unit {
        return lambda2
    }

    fun getLambda3(): (l0.j_2, Int) -> Unit {
        return lambda3
    }

    fun getLambda4(): (l0.j_2, Int) -> Unit {
        return lambda4
    }

    fun getLambda5(): (l0.j_2, Int) -> Unit {
        return lambda5
    }

    fun getLambda6(): (l0.j_2, Int) -> Unit {
        return lambda6
    }

    fun getLambda7(): (l0.j_2, Int) -> Unit {
        return lambda7
    }
}
