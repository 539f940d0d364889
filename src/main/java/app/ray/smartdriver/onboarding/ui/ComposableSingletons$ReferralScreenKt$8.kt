/*
 * Shows ReferralScreenKt.DefaultPreview with the given Composer and a change mask of zero. invoke
 * only forwards its two arguments to render, and ComposableSingletons$ReferralScreenKt keeps this
 * object as lambda-7.
 */
package app.ray.smartdriver.onboarding.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

    internal object `ComposableSingletons$ReferralScreenKt$8` : (Composer, Int) -> Unit {
        fun render(composer: Composer, changed: Int) {
            if (changed and 0xb == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    // The key 928328237 equals the one passed to ComposableLambdas.instance for
                    // lambda-7, which pairs these trace events with that lambda.
                    traceEventStart(
                        928328237, changed, -1,
                        "app.ray.smartdriver.onboarding.ui.ComposableSingletons\$ReferralScreenKt.lambda-7.<anonymous> (ReferralScreen.kt:177)"
                    )
                }
                ReferralScreenKt.DefaultPreview(composer, 0)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }

        override fun invoke(p1: Composer, p2: Int) {
            render(p1, p2)
        }
    }
