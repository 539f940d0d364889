/*
 * Renders a text label for a text button: it loads a localized string resource, takes the label
 * style from the shared theme values and the current content color, and passes them to Compose's
 * Text with an alignment taken from the TextAlignment presets. render does the work, and invoke
 * forwards its three arguments to it, so the object can serve as a function of a TextButtonScope,
 * the Composer and a change mask. When the mask test passes and the composer is skipping, nothing
 * is drawn. Otherwise the drawing runs between trace start and end calls, which are made only
 * while tracing is active.
 */
package app.ray.smartdriver.onboarding.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.core.ContentColorProvider
import app.core.StringResources
import app.core.TextAlignment
import app.core.TextButtonScope
import app.core.ThemeValues
import ray.radardetector.R

internal object `ComposableSingletons$ReferralScreenKt$1` : (TextButtonScope, Composer, Int) -> Unit {
        fun render(scope: TextButtonScope, composer: Composer, changed: Int) {
            // Nothing changed and the composer may skip: jump to the end of the group
            if (changed and 0x51 == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    // The key 99321675 is the one ComposableSingletons$ReferralScreenKt registers
                    // for lambda-1, which ties these trace events to that lambda.
                    traceEventStart(
                        99321675, changed, -1,
                        "app.ray.smartdriver.onboarding.ui.ComposableSingletons\$ReferralScreenKt.lambda-1.<anonymous> (ReferralScreen.kt:134)"
                    )
                }
                val text = StringResources.string(
                    R.string.i_have_a_promo_code_from_a_friend, composer, 6
                )
                val style = ThemeValues.shared.styles(composer, ThemeValues.stableFlags).labelStyle()
                val color = ContentColorProvider.color()
                Text(
                    text,
                    null,
                    color,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    TextAlignment.of(TextAlignment.presets.alignment()),
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    style,
                    composer,
                    384,
                    0,
                    65018,
                )
                // This uses the same check as the start call, so an end event is sent only while
                // tracing is on.
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }

        override fun invoke(p1: TextButtonScope, p2: Composer, p3: Int) {
            render(p1, p2, p3)
        }
    }
