/*
 * Holds composable lambdas that are each built once and kept as singletons, covering small pieces
 * of the change-email and confirm-email UI: input hints, button labels and renders of whole
 * screens or sample composables. Every lambda has the same shape. It checks the changed flags and
 * the composer's skipping state. If it does not skip, it opens a trace section when tracing is
 * active, emits its content and closes the section; otherwise it jumps to the end of its group.
 * Each key passed to composableLambdaInstance is fixed, so the runtime can match the lambda's
 * group across recompositions. The lambdas share no mutable state and need no call order beyond
 * the one Compose imposes.
 */
package app.ray.smartdriver.account.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import app.core.ii4
import ray.radardetector.R

// Cached composable lambdas shared by the change-email and confirm-email screens.
internal object ComposableSingletons {
    /**
     * Groups four lambdas: two text labels, and two that render ChangeEmailScreen with empty
     * values and callbacks that do nothing.
     */
    object ChangeEmailScreenKt {
        /**
         * Renders the change-email input hint. The second argument to composableLambdaInstance is
         * the tracked flag, set to false here; the block captures no outer values for tracking to
         * follow.
         */
        val `lambda-1`: Function2<Composer, Int, Any?> = composableLambdaInstance(
            1978780578, false,
            { composer: Composer, i: Int ->
                if (!(((i and 11) == 2) && composer.skipping)) {
                    // Trace start and end are guarded by the same check, so the section stays
                    // paired. The key repeats the lambda's own key, and the label names the lambda
                    // for trace viewers.
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1978780578, i, -1,
                            "app.ray.smartdriver.account.ui.ComposableSingletons\$ChangeEmailScreenKt.lambda-1.<anonymous> (ChangeEmailScreen.kt:66)"
                        )
                    }
                    // Only the text comes from resources; the composer is passed so the string is
                    // read during composition. The other arguments are nulls, zeros and false,
                    // followed by the composer and trailing ints passed as they stand.
                    Text(
                        stringResource(R.string.change_email_input_hint, composer, 6),
                        null,
                        0L,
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
                        0,
                        null,
                        null,
                        composer,
                        0,
                        0,
                        131070
                    )
                    // Closes the section opened above. Removing either half while keeping the
                    // other would leave trace output unbalanced.
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    // Reached only when the changed flags masked with 11 equal 2 and the composer
                    // reports skipping, so the earlier output is kept. Example: with i = 2, 2 and
                    // 11 is 2, so the Text is not emitted again while skipping is true. With i =
                    // 3, 3 and 11 is 3, so the body runs.
                    composer.skipToGroupEnd()
                }
            })

        /**
         * Renders the label for the change action. It has the same structure as the hint lambda
         * but its own key.
         */
        val `lambda-2`: Function2<Composer, Int, Any?> = composableLambdaInstance(
            -1718221705, false,
            { composer: Composer, i: Int ->
                if (!(((i and 11) == 2) && composer.skipping)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -1718221705, i, -1,
                            "app.ray.smartdriver.account.ui.ComposableSingletons\$ChangeEmailScreenKt.lambda-2.<anonymous> (ChangeEmailScreen.kt:93)"
                        )
                    }
                    // Same call shape as the hint Text, except that the style slot receives
                    // ii4.a.c(composer, ii4.b_3).c(). That value is evaluated each time this
                    // lambda composes, and the last int differs from the one in the hint call.
                    Text(
                        stringResource(R.string.common_change, composer, 6),
                        null,
                        0L,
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
                        0,
                        null,
                        ii4.a.c(
                            composer,
                            ii4.b_3
                        ).c(),
                        composer,
                        0,
                        0,
                        65534
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    // Same skip path as the hint lambda: nothing is emitted, and the group keeps
                    // its previous content.
                    composer.skipToGroupEnd()
                }
            })

        /**
         * Renders ChangeEmailScreen in a fixed state: both text values empty, the boolean set to
         * true, and callbacks for the string change and the two actions that do nothing, so
         * interacting with this render has no effect.
         */
        val `lambda-3`: Function2<Composer, Int, Any?> = composableLambdaInstance(
            343123298, false,
            { composer: Composer, i: Int ->
                if (!(((i and 11) == 2) && composer.skipping)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            343123298, i, -1,
                            "app.ray.smartdriver.account.ui.ComposableSingletons\$ChangeEmailScreenKt.lambda-3.<anonymous> (ChangeEmailScreen.kt:112)"
                        )
                    }
                    // One empty string is reused for both text arguments of the screen.
                    val value = ""
                    ChangeEmailScreen(
                        value, value, true,
                        { _: String -> },
                        { },
                        { },
                        composer,
                        224694
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            })

        /**
         * Has the same arguments as lambda-3 under a different key, so the two render the same
         * screen state as separate groups.
         */
        val `lambda-4`: Function2<Composer, Int, Any?> = composableLambdaInstance(
            160590315, false,
            { composer: Composer, i: Int ->
                if (!(((i and 11) == 2) && composer.skipping)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            160590315, i, -1,
                            "app.ray.smartdriver.account.ui.ComposableSingletons\$ChangeEmailScreenKt.lambda-4.<anonymous> (ChangeEmailScreen.kt:127)"
                        )
                    }
                    // As in lambda-3, one empty value fills both text slots.
                    val value = ""
                    ChangeEmailScreen(
                        value, value, true,
                        { _: String -> },
                        { },
                        { },
                        composer,
                        224694
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    // When skipped, the previously rendered screen stays in place without
                    // re-running ChangeEmailScreen.
                    composer.skipToGroupEnd()
                }
            })
    }

    /**
     * Groups six lambdas: two text labels and four that call the confirm-email sample composables,
     * with no arguments beyond the composer.
     */
    object ConfirmEmailScreenKt {
        /**
         * Renders the confirm-email input hint. It passes the same defaults as the change-email
         * hint, with only the string resource changed.
         */
        val `lambda-1`: Function2<Composer, Int, Any?> = composableLambdaInstance(
            454549734, false,
            { composer: Composer, i: Int ->
                if (!(((i and 11) == 2) && composer.skipping)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            454549734, i, -1,
                            "app.ray.smartdriver.account.ui.ComposableSingletons\$ConfirmEmailScreenKt.lambda-1.<anonymous> (ConfirmEmailScreen.kt:149)"
                        )
                    }
                    // The resource is read through the composer, like the other labels.
                    Text(
                        stringResource(
                            R.string.confirm_email_input_hint,
                            composer,
                            6
                        ),
                        null,
                        0L,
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
                        0,
                        null,
                        null,
                        composer,
                        0,
                        0,
                        131070
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            })

        /**
         * Renders the label for the "code not delivered" found button.
         */
        val `lambda-2`: Function2<Composer, Int, Any?> = composableLambdaInstance(
            120910679, false,
            { composer: Composer, i: Int ->
                if (!(((i and 11) == 2) && composer.skipping)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            120910679, i, -1,
                            "app.ray.smartdriver.account.ui.ComposableSingletons\$ConfirmEmailScreenKt.lambda-2.<anonymous> (ConfirmEmailScreen.kt:261)"
                        )
                    }
                    // Unlike the other labels, this one sets a 14 sp font size in the fourth slot.
                    // The first trailing int is 3072 instead of the 0 used by the other labels.
                    Text(
                        stringResource(
                            R.string.confirm_code_not_delivered_btn_found,
                            composer,
                            6
                        ),
                        null,
                        0L,
                        14.sp,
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
                        0,
                        null,
                        null,
                        composer,
                        3072,
                        0,
                        131062
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    // Skips re-emitting the label when the flags and composer state allow it.
                    composer.skipToGroupEnd()
                }
            })

        /**
         * Renders ConfirmEmailSample, passing only the composer and 0 as the changed flags.
         */
        val `lambda-3`: Function2<Composer, Int, Any?> = composableLambdaInstance(
            -620252646, false,
            { composer: Composer, i: Int ->
                if (!(((i and 11) == 2) && composer.skipping)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -620252646,
                            i,
                            -1,
                            "app.ray.smartdriver.account.ui.ComposableSingletons\$ConfirmEmailScreenKt.lambda-3.<anonymous> (ConfirmEmailScreen.kt:302)"
                        )
                    }
                    // The 0 passed here gives the sample no information about changed inputs,
                    // since it takes none.
                    ConfirmEmailSample(composer, 0)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            })

        /**
         * Renders ConfirmEmailSampleAlternative in the same way, under its own key.
         */
        val `lambda-4`: Function2<Composer, Int, Any?> = composableLambdaInstance(
            268746336, false,
            { composer: Composer, i: Int ->
                if (!(((i and 11) == 2) && composer.skipping)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            268746336,
                            i,
                            -1,
                            "app.ray.smartdriver.account.ui.ComposableSingletons\$ConfirmEmailScreenKt.lambda-4.<anonymous> (ConfirmEmailScreen.kt:308)"
                        )
                    }
                    // Only the called composable differs from lambda-3; tracing and skipping
                    // behave identically.
                    ConfirmEmailSampleAlternative(composer, 0)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            })

        /**
         * Calls ConfirmEmailSample again, as lambda-3 does. Its separate key keeps it a distinct
         * group, so both can appear without sharing state.
         */
        val `lambda-5`: Function2<Composer, Int, Any?> = composableLambdaInstance(
            59209827, false,
            { composer: Composer, i: Int ->
                if (!(((i and 11) == 2) && composer.skipping)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            59209827,
                            i,
                            -1,
                            "app.ray.smartdriver.account.ui.ComposableSingletons\$ConfirmEmailScreenKt.lambda-5.<anonymous> (ConfirmEmailScreen.kt:314)"
                        )
                    }
                    // Same call as in lambda-3, so changes to ConfirmEmailSample affect both
                    // lambdas.
                    ConfirmEmailSample(composer, 0)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            })

        /**
         * Renders ConfirmEmailSampleExtra, the last of the sample renders, with the same tracing
         * and skip structure.
         */
        val `lambda-6`: Function2<Composer, Int, Any?> = composableLambdaInstance(
            75816051, false,
            { composer: Composer, i: Int ->
                if (!(((i and 11) == 2) && composer.skipping)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            75816051,
                            i,
                            -1,
                            "app.ray.smartdriver.account.ui.ComposableSingletons\$ConfirmEmailScreenKt.lambda-6.<anonymous> (ConfirmEmailScreen.kt:320)"
                        )
                    }
                    // As with the other samples, only the composer and a changed value of 0 are
                    // passed.
                    ConfirmEmailSampleExtra(composer, 0)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    // Leaves the previously rendered sample untouched when the skip condition
                    // holds.
                    composer.skipToGroupEnd()
                }
            })
    }
}
