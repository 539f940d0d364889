/*
 * Builds the account settings screen in Jetpack Compose: a top bar with a back action, then an
 * optional purchase block, the account creation date, the email and a logout action, separated by
 * indented dividers. SettingsAccountScreen takes every value and callback from its caller and
 * keeps no state of its own. Each private section only lays out what it is passed and forwards
 * clicks to those callbacks. Dates are shown with the pattern dd.MM.yyyy, and date parses strings
 * in that same pattern back into DateTime. Title and Subtitle fix the two text styles, and the 56
 * dp start inset recurs on subtitles and dividers so they share one left edge.
 */
package app.ray.smartdriver.settings.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.ray.smartdriver.user.backend.models.Store

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

import ray.radardetector.R

/**
 * The caller owns all data and handles onBack, onEdit and onLogout. When haveActivePurchase is
 * true, purchasePrice and store must be non-null, because both are force-unwrapped before Purchase
 * is called. When it is false, lifetime, the price, both dates and store are never read.
 */
@Composable
internal fun SettingsAccountScreen(
    email: String,
    creationDate: DateTime,
    haveActivePurchase: Boolean,
    lifetime: Boolean = false,
    purchasePrice: String? = null,
    purchaseRenewalDate: DateTime? = null,
    purchaseEndDate: DateTime? = null,
    store: Store? = null,
    onBack: () -> Unit,
    onEdit: () -> Unit,
    onLogout: () -> Unit
) {
    Surface(
        modifier = Modifier.fillMaxSize()
    ) {
        Scaffold(
            topBar = {
                TopBar(
                    onBack = onBack
                )
            }
        ) { contentPadding ->
            Column(
                modifier = Modifier.padding(contentPadding)
            ) {
                Spacer(
                    modifier = Modifier.height(8.dp)
                )
                // The purchase block and its trailing divider appear only for an active purchase,
                // so without one the creation date becomes the first section under the top bar.
                if (haveActivePurchase) {
                    Purchase(
                        lifetime = lifetime,
                        purchasePrice = purchasePrice!!,
                        subscriptionRenewalDate = purchaseRenewalDate,
                        subscriptionEndDate = purchaseEndDate,
                        store = store!!,
                        onEdit = onEdit
                    )
                    Divider()
                }
                CreateDate(creationDate = creationDate)
                Email(email = email)
                Divider()
                Logout(onLogout = onLogout)
            }
        }
    }
}

@Composable
private fun TopBar(onBack: () -> Unit) {
    TopAppBar(
        title = `ComposableSingletons$SettingsAccountScreenKt`.accountTitleLambda,
        navigationIcon = {
            IconButton(onClick = onBack, content = `ComposableSingletons$SettingsAccountScreenKt`.accountIconLambda)
        },
        backgroundColor = colorResource(R.color.settingsActionBarBackground)
    )
}

@Composable
private fun Purchase(
    lifetime: Boolean,
    purchasePrice: String,
    subscriptionRenewalDate: DateTime?,
    subscriptionEndDate: DateTime?,
    store: Store,
    onEdit: () -> Unit
) {
    Row(
        modifier = Modifier.padding(top = 8.dp)
    ) {
        Image(
            modifier = Modifier.padding(
                start = 20.dp,
                end = 12.dp
            ),
            painter = painterResource(R.drawable.settings_account_purchase),
            contentDescription = null
        )
        // The headline uses the one-time purchase text when lifetime is true and the subscription
        // text otherwise; the price goes to the far end of the same row.
        Title(
            text = stringResource(
                if (lifetime) {
                    R.string.settings_account_purchase_title
                }
                else {
                    R.string.settings_account_subscription_title
                }
            )
        )
        // weight(1f) takes all leftover width in the row, which pushes the price against the end
        // edge.
        Spacer(
            modifier = Modifier.weight(1f)
        )
        Title(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = purchasePrice
        )
    }
    Row(
        modifier = Modifier.padding(top = 4.dp),
        verticalAlignment = Alignment.Bottom
    ) {
        // A lifetime purchase shows only a label here. A subscription shows a label and a date
        // only when at least one date is given, and the renewal date wins over the end date. For
        // example, a null renewal with an end date set shows the end label and the end date, while
        // two nulls leave this row empty.
        if (lifetime) {
            Subtitle(
                modifier = Modifier.padding(start = 56.dp),
                text = stringResource(R.string.settings_account_lifetime).lowercase()
            )
        }
        else if (subscriptionRenewalDate != null || subscriptionEndDate != null) {
            Subtitle(
                modifier = Modifier.padding(start = 56.dp),
                text = stringResource(
                    if (subscriptionRenewalDate != null) {
                        R.string.settings_account_subscription_next_renewal
                    }
                    else {
                        R.string.settings_account_subscription_end
                    }
                ).lowercase()
            )
            Spacer(
                modifier = Modifier.weight(1f)
            )
            // The force-unwrap cannot throw: the enclosing branch guarantees that one date is
            // non-null, and the elvis reaches the end date only when the renewal date is null.
            Subtitle(
                modifier = Modifier.padding(end = 16.dp),
                text = (
                    subscriptionRenewalDate ?: subscriptionEndDate!!
                ).toString("dd.MM.yyyy")
            )
        }
    }
    Row(
        modifier = Modifier.padding(top = 8.dp),
        verticalAlignment = Alignment.Bottom
    ) {
        Subtitle(
            modifier = Modifier.padding(start = 56.dp),
            text = stringResource(R.string.settings_account_store).lowercase()
        )
        Spacer(
            modifier = Modifier.weight(1f)
        )
        Subtitle(
            modifier = Modifier.padding(end = 16.dp),
            text = stringResource(
                when (store) {
                    Store.Apple -> R.string.settings_account_store_apple
                    Store.Google -> R.string.settings_account_store_google
                    Store.Tinkoff -> R.string.settings_account_store_tinkoff
                }
            )
        )
    }
    // Lifetime purchases get no edit button, so onEdit can only be triggered for subscriptions.
    if (!lifetime) {
        TextButton(
            modifier = Modifier.padding(
                start = 48.dp,
                top = 8.dp
            ),
            onClick = onEdit,
            content = `ComposableSingletons$SettingsAccountScreenKt`.editButtonLambda
        )
    }
    // Bottom gap before the divider that SettingsAccountScreen draws after this block.
    Spacer(
        modifier = Modifier.height(16.dp)
    )
}

/**
 * Within this file this name shadows the Material Divider, so every call here gets the indented,
 * thin, grey variant. The body names the library composable by its full path so it does not call
 * itself.
 */
@Composable
private fun Divider() {
    androidx.compose.material.Divider(
        modifier = Modifier.padding(start = 56.dp),
        color = secondaryColor,
        thickness = 0.5.dp
    )
}

/**
 * The creation date is formatted with the same dd.MM.yyyy pattern that date parses.
 */
@Composable
private fun CreateDate(creationDate: DateTime) {
    Row(
        modifier = Modifier.padding(top = 24.dp)
    ) {
        Image(
            modifier = Modifier.padding(
                start = 20.dp,
                end = 12.dp
            ),
            painter = painterResource(R.drawable.settings_account_date),
            contentDescription = null
        )
        Title(
            text = stringResource(R.string.settings_account_creation_date)
        )
    }
    Subtitle(
        modifier = Modifier.padding(start = 56.dp),
        text = creationDate.toString("dd.MM.yyyy")
    )
}

@Composable
private fun Email(email: String) {
    Row(
        modifier = Modifier.padding(top = 20.dp)
    ) {
        Image(
            modifier = Modifier.padding(
                start = 20.dp,
                end = 12.dp
            ),
            painter = painterResource(R.drawable.settings_account_email),
            contentDescription = null
        )
        Title(
            text = stringResource(R.string.settings_account_email)
        )
    }
    // The bottom padding leaves room before the divider that follows the email section.
    Subtitle(
        modifier = Modifier.padding(
            start = 56.dp,
            bottom = 16.dp
        ),
        text = email
    )
}

/**
 * The icon has no end padding and the button only 4 dp of start padding, because TextButton adds
 * inner padding of its own.
 */
@Composable
private fun Logout(onLogout: () -> Unit) {
    Row(
        modifier = Modifier.padding(
            top = 24.dp,
            bottom = 16.dp
        ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            modifier = Modifier.padding(
                start = 20.dp,
                end = 0.dp
            ),
            painter = painterResource(R.drawable.settings_account_sign_in),
            contentDescription = null
        )
        TextButton(
            modifier = Modifier.padding(
                start = 4.dp,
                end = 16.dp
            ),
            onClick = onLogout,
            content = `ComposableSingletons$SettingsAccountScreenKt`.logoutButtonLambda
        )
    }
}

/**
 * Same size and line height as Subtitle, so the two line up across rows; only the weight and
 * colour set headings apart.
 */
@Composable
private fun Title(
    text: String,
    modifier: Modifier = Modifier
) {
    Text(
        modifier = modifier,
        text = text,
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 19.sp
    )
}

/**
 * The grey secondaryColor and normal weight mark values and labels as secondary to the Title above
 * them.
 */
@Composable
private fun Subtitle(
    text: String,
    modifier: Modifier = Modifier
) {
    Text(
        modifier = modifier,
        text = text,
        color = secondaryColor,
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 19.sp
    )
}

/**
 * Opaque grey in ARGB (0xFF alpha), shared by subtitles and dividers.
 */
private val secondaryColor = Color(0xFF726F76)

/**
 * Uses the same pattern as the on-screen formatting, so a string produced by the display code
 * parses back to a DateTime. Input in any other layout makes DateTime.parse throw
 * IllegalArgumentException.
 */
@Composable
internal fun date(date: String): DateTime =
    DateTime.parse(
        date,
        DateTimeFormat.forPattern("dd.MM.yyyy")
    )
