package app.ray.smartdriver.settings.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import app.ray.smartdriver.user.backend.models.Store
import app.core.ds0
import app.core.ec3
import app.core.qv
import ray.radardetector.R

/**
 * Every lambda here captures nothing, so one instance held in a val can be shared by every caller.
 */
object `ComposableSingletons$SettingsAccountScreenKt` {
    val accountTitleLambda: @Composable () -> Unit = {
        Text(text = stringResource(R.string.settings_account))
    }

    /**
     * A null contentDescription makes accessibility services skip this icon; the title text next
     * to it carries the meaning.
     */
    val accountIconLambda: @Composable () -> Unit = {
        Icon(qv.a(ec3.a), contentDescription = null)
    }

    /**
     * The RowScope receiver lets this be passed as Row-scoped content, such as a button's. It is
     * smaller than the logout label: 14sp on 16sp line height versus 16sp on 19sp.
     */
    val editButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.settings_account_purchase_edit),
            color = ds0.g(),
            fontSize = 14.sp,
            lineHeight = 16.sp,
        )
    }

    val logoutButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.settings_account_logout),
            color = ds0.g(),
            fontSize = 16.sp,
            lineHeight = 19.sp,
        )
    }

    // Sample account states shown on the account screen
    val plainSubscriptionLambda: @Composable () -> Unit = {
        SettingsAccountScreen(
            gmail = "user@mail.example",
            expirationDate = parseDateCompat("01.01.2022")!!,
            endLess = false,
            showDiscount = false,
            price = null,
            store = null,
            onEditPurchaseClicked = {},
            onLogoutClicked = {},
            onRedirectToHelloTermsOfServiceClicked = {},
        )
    }

    /**
     * Each sample's expirationDate uses !!, so composition throws if parseDateCompat returns null
     * for the literal. cancelledDate and grace take the nullable result directly.
     */
    val discountedSubscriptionLambda: @Composable () -> Unit = {
        SettingsAccountScreen(
            gmail = "user@mail.example",
            expirationDate = parseDateCompat("01.01.2022")!!,
            endLess = true,
            showDiscount = true,
            price = "990₽",
            store = Store.Tinkoff,
            onEditPurchaseClicked = {},
            onLogoutClicked = {},
            onRedirectToHelloTermsOfServiceClicked = {},
        )
    }

    /**
     * This matches expiredSubscriptionLambda except for the price; cancelledDate is set and grace
     * is not.
     */
    val renewalSubscriptionLambda: @Composable () -> Unit = {
        SettingsAccountScreen(
            gmail = "user@mail.example",
            cancelledDate = parseDateCompat("12.12.2022"),
            expirationDate = parseDateCompat("01.01.2022")!!,
            endLess = true,
            price = "99₽",
            store = Store.Tinkoff,
            onEditPurchaseClicked = {},
            onLogoutClicked = {},
            onRedirectToHelloTermsOfServiceClicked = {},
        )
    }

    /**
     * This matches trialSubscriptionLambda except for the price; grace is set and cancelledDate is
     * not.
     */
    val tinkoffSubscriptionLambda: @Composable () -> Unit = {
        SettingsAccountScreen(
            gmail = "user@mail.example",
            grace = parseDateCompat("12.12.2022"),
            expirationDate = parseDateCompat("01.01.2022")!!,
            endLess = true,
            price = "99₽",
            store = Store.Tinkoff,
            onEditPurchaseClicked = {},
            onLogoutClicked = {},
            onRedirectToHelloTermsOfServiceClicked = {},
        )
    }

    val expiredSubscriptionLambda: @Composable () -> Unit = {
        SettingsAccountScreen(
            gmail = "user@mail.example",
            cancelledDate = parseDateCompat("12.12.2022"),
            expirationDate = parseDateCompat("01.01.2022")!!,
            endLess = true,
            price = "599₽",
            store = Store.Tinkoff,
            onEditPurchaseClicked = {},
            onLogoutClicked = {},
            onRedirectToHelloTermsOfServiceClicked = {},
        )
    }

    val trialSubscriptionLambda: @Composable () -> Unit = {
        SettingsAccountScreen(
            gmail = "user@mail.example",
            grace = parseDateCompat("12.12.2022"),
            expirationDate = parseDateCompat("01.01.2022")!!,
            endLess = true,
            price = "599₽",
            store = Store.Tinkoff,
            onEditPurchaseClicked = {},
            onLogoutClicked = {},
            onRedirectToHelloTermsOfServiceClicked = {},
        )
    }

    /**
     * cancelledDate and grace are passed as null explicitly, and showDiscount keeps its default.
     */
    val lateSubscriptionLambda: @Composable () -> Unit = {
        SettingsAccountScreen(
            gmail = "user@mail.example",
            expirationDate = parseDateCompat("01.01.2022")!!,
            endLess = true,
            price = "599₽",
            cancelledDate = null,
            grace = null,
            store = Store.Tinkoff,
            onEditPurchaseClicked = {},
            onLogoutClicked = {},
            onRedirectToHelloTermsOfServiceClicked = {},
        )
    }
}
