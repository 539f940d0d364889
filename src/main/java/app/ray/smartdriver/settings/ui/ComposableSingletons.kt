/*
 * Holds ready-made composable lambdas for the settings account screen: a title text, an icon, two
 * styled button labels, and several full SettingsAccountScreen calls that differ only in account
 * data. Each lambda is created once, when the object is first used, so callers that pass these
 * values reuse the same instances on every recomposition. The account-state lambdas share one
 * email, one creation date and empty edit, logout and back callbacks, so they draw a state without
 * acting on it. They vary lifetime, price, active purchase, store, and which of the end or renewal
 * dates is given.
 */
package app.ray.smartdriver.settings.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import app.ray.smartdriver.user.backend.models.Store
import ray.radardetector.R

/**
 * Every member is a read-only val, so the object keeps no state that changes after it is created.
 */
object `ComposableSingletons$SettingsAccountScreenKt` {
    /**
     * The string is read each time the lambda is composed, so it follows the current locale.
     */
    val accountTitleLambda: @Composable () -> Unit = {
        Text(text = stringResource(R.string.settings_account))
    }

    /**
     * A null contentDescription tells accessibility services to treat the icon as decorative and
     * not announce it.
     */
    val accountIconLambda: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.settings_account_back), contentDescription = null)
    }

    /**
     * The RowScope receiver lets this lambda be passed as the content slot of a Row-based
     * composable such as a button. Its label is 14sp with a 16sp line height, smaller than the
     * logout label, and both take the current theme's primary color.
     */
    val editButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.settings_account_purchase_edit),
            color = MaterialTheme.colors.primary,
            fontSize = 14.sp,
            lineHeight = 16.sp,
        )
    }

    /**
     * At 16sp with a 19sp line height, this label is the larger of the two button texts.
     */
    val logoutButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.settings_account_logout),
            color = MaterialTheme.colors.primary,
            fontSize = 16.sp,
            lineHeight = 19.sp,
        )
    }

    // Sample account states shown on the account screen
    val plainSubscriptionLambda: @Composable () -> Unit = {
        SettingsAccountScreen(
            email = "user@mail.example",
            creationDate = date("01.01.2022"),
            lifetime = false,
            purchasePrice = null,
            haveActivePurchase = false,
            store = null,
            onEdit = {},
            onLogout = {},
            onBack = {},
        )
    }

    /**
     * Both dates are left out, so they take whatever defaults SettingsAccountScreen declares.
     * Compare lateSubscriptionLambda, which passes null for both dates explicitly and sets the
     * price to 599₽ instead of 990₽.
     */
    val discountedSubscriptionLambda: @Composable () -> Unit = {
        SettingsAccountScreen(
            email = "user@mail.example",
            creationDate = date("01.01.2022"),
            lifetime = true,
            purchasePrice = "990₽",
            haveActivePurchase = true,
            store = Store.Tinkoff,
            onEdit = {},
            onLogout = {},
            onBack = {},
        )
    }

    /**
     * This matches expiredSubscriptionLambda except for the price; purchaseEndDate is set and
     * purchaseRenewalDate is not.
     */
    val renewalSubscriptionLambda: @Composable () -> Unit = {
        SettingsAccountScreen(
            email = "user@mail.example",
            purchaseEndDate = date("12.12.2022"),
            creationDate = date("01.01.2022"),
            lifetime = true,
            purchasePrice = "99₽",
            haveActivePurchase = true,
            store = Store.Tinkoff,
            onEdit = {},
            onLogout = {},
            onBack = {},
        )
    }

    /**
     * This matches trialSubscriptionLambda except for the price; purchaseRenewalDate is set and
     * purchaseEndDate is not.
     */
    val tinkoffSubscriptionLambda: @Composable () -> Unit = {
        SettingsAccountScreen(
            email = "user@mail.example",
            purchaseRenewalDate = date("12.12.2022"),
            creationDate = date("01.01.2022"),
            lifetime = true,
            purchasePrice = "99₽",
            haveActivePurchase = true,
            store = Store.Tinkoff,
            onEdit = {},
            onLogout = {},
            onBack = {},
        )
    }

    /**
     * It keeps haveActivePurchase true and sets only purchaseEndDate. Whether the screen shows the
     * purchase as ended therefore depends on how SettingsAccountScreen reads that date.
     */
    val expiredSubscriptionLambda: @Composable () -> Unit = {
        SettingsAccountScreen(
            email = "user@mail.example",
            purchaseEndDate = date("12.12.2022"),
            creationDate = date("01.01.2022"),
            lifetime = true,
            purchasePrice = "599₽",
            haveActivePurchase = true,
            store = Store.Tinkoff,
            onEdit = {},
            onLogout = {},
            onBack = {},
        )
    }

    /**
     * The only difference from expiredSubscriptionLambda is that the same date goes to
     * purchaseRenewalDate instead of purchaseEndDate.
     */
    val trialSubscriptionLambda: @Composable () -> Unit = {
        SettingsAccountScreen(
            email = "user@mail.example",
            purchaseRenewalDate = date("12.12.2022"),
            creationDate = date("01.01.2022"),
            lifetime = true,
            purchasePrice = "599₽",
            haveActivePurchase = true,
            store = Store.Tinkoff,
            onEdit = {},
            onLogout = {},
            onBack = {},
        )
    }

    /**
     * purchaseEndDate and purchaseRenewalDate are passed as null explicitly.
     */
    val lateSubscriptionLambda: @Composable () -> Unit = {
        SettingsAccountScreen(
            email = "user@mail.example",
            creationDate = date("01.01.2022"),
            lifetime = true,
            purchasePrice = "599₽",
            haveActivePurchase = true,
            purchaseEndDate = null,
            purchaseRenewalDate = null,
            store = Store.Tinkoff,
            onEdit = {},
            onLogout = {},
            onBack = {},
        )
    }
}
