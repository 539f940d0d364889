/*
 * Gathers the screen's composable lambdas into one object. Each is built once through
 * ComposableLambdas.instance from a fixed key, the flag false and one render object, and Kotlin
 * creates them all when the object is first used. Each val's suffix is one lower than that of the
 * object it wraps (lambda-2 wraps $3 through lambda-9 wrapping $10); the exceptions are lambda-1,
 * which wraps $1, and lambda-10, which wraps $2.
 */
package app.ray.smartdriver.onboarding.ui

import app.core.ComposableLambdas

internal object `ComposableSingletons$ReferralScreenKt` {
    /**
     * Each key equals the one its wrapped object passes to traceEventStart, for example 99321675
     * here and in ComposableSingletons$ReferralScreenKt$1.
     */
    val `lambda-1` = ComposableLambdas.instance(
        99321675, false,
        `ComposableSingletons$ReferralScreenKt$1`
    )
    val `lambda-2` = ComposableLambdas.instance(
        -1980849994, false,
        `ComposableSingletons$ReferralScreenKt$3`
    )
    val `lambda-3` = ComposableLambdas.instance(
        749515784, false,
        `ComposableSingletons$ReferralScreenKt$4`
    )
    val `lambda-4` = ComposableLambdas.instance(
        2125180589, false,
        `ComposableSingletons$ReferralScreenKt$5`
    )
    val `lambda-5` = ComposableLambdas.instance(
        534606591, false,
        `ComposableSingletons$ReferralScreenKt$6`
    )
    val `lambda-6` = ComposableLambdas.instance(
        -1310972224, false,
        `ComposableSingletons$ReferralScreenKt$7`
    )
    val `lambda-7` = ComposableLambdas.instance(
        928328237, false,
        `ComposableSingletons$ReferralScreenKt$8`
    )
    val `lambda-8` = ComposableLambdas.instance(
        -1990974254, false,
        `ComposableSingletons$ReferralScreenKt$9`
    )
    val `lambda-9` = ComposableLambdas.instance(
        -152361926, false,
        `ComposableSingletons$ReferralScreenKt$10`
    )
    /**
     * This val takes the object with suffix 2, whose trace string names lambda-10.
     */
    val `lambda-10` = ComposableLambdas.instance(
        1902617485, false,
        `ComposableSingletons$ReferralScreenKt$2`
    )
}
