/*
 * Draws the full-screen premium-activated confirmation in Compose. A close icon sits in the
 * top-right corner, and a centred column holds artwork, a title, a message chosen by purchase type
 * and, optionally, a referral card. The screen keeps no state beyond its scroll position. Every
 * action is a callback from the caller, so closing, copying and sharing do whatever the caller
 * passes in. promoCode, copy and share only take effect when showReferral is true.
 */
package app.ray.smartdriver.licensing.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.ray.smartdriver.licensing.PremiumPurchaseType
import app.ray.smartdriver.referral.ui.ReferralCard
import ray.radardetector.R

@Composable
fun PremiumActivatedScreen(
    purchaseType: PremiumPurchaseType,
    showReferral: Boolean = false,
    promoCode: String = "",
    copy: () -> Unit = {},
    share: () -> Unit = {},
    onClose: () -> Unit
) {
    // The whole surface scrolls so taller content, such as the referral card, stays reachable on
    // short screens. rememberScrollState keeps the offset across recompositions.
    Surface(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        color = MaterialTheme.colors.primary
    ) {
        Box {
            // Tapping this icon calls onClose directly; the screen does not hide itself. Its
            // accessibility label reuses an existing string resource.
            Image(
                painter = painterResource(id = R.drawable.common_close),
                contentDescription = stringResource(id = R.string.dialog_whatisnew_rate_later),
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 24.dp, end = 24.dp)
                    .clickable(onClick = onClose))
            // With horizontalAlignment set to Start, each child that should be centred adds
            // align(CenterHorizontally) to its own modifier.
            Column(
                modifier = Modifier.align(Alignment.TopCenter),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Center
            ) {
                // Gaps are fixed Spacers rather than arrangement spacing: 60 dp above the artwork,
                // then 28 dp, 24 dp and 24 dp.
                Spacer(modifier = Modifier.size(60.dp))
                Image(
                    painter = painterResource(id = R.drawable.premium_activate),
                    contentDescription = "",
                    modifier = Modifier.align(Alignment.CenterHorizontally).padding(start = 24.dp, end = 24.dp)
                )
                Spacer(modifier = Modifier.size(28.dp))
                Text(
                    text = stringResource(id = R.string.start_dialog_premiumActivatedTitle),
                    modifier = Modifier.padding(start = 24.dp, end = 24.dp).align(Alignment.CenterHorizontally),
                    style = MaterialTheme.typography.h1,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.size(24.dp))
                // This mapping matches the dialog's, with Month and MonthTrial sharing the monthly
                // text. The when has no else, so a new PremiumPurchaseType constant stops
                // compilation here until it gets a message.
                Text(
                    text = stringResource(
                        id = when (purchaseType) {
                            PremiumPurchaseType.Lifetime -> R.string.start_dialog_premiumActivatedLifetimeMessage
                            PremiumPurchaseType.Month, PremiumPurchaseType.MonthTrial -> R.string.start_dialog_premiumActivatedMonthSubscriptionMessage
                            PremiumPurchaseType.Year -> R.string.start_dialog_premiumActivatedYearSubscriptionMessage
                        }
                    ),
                    modifier = Modifier.padding(start = 24.dp, end = 24.dp).align(Alignment.CenterHorizontally),
                    style = MaterialTheme.typography.body1,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.size(24.dp))
                // When false, both the card and its trailing spacer are skipped.
                if (showReferral) {
                    // The card uses 16 dp side padding, narrower than the 24 dp used by the texts
                    // above.
                    ReferralCard(
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .align(Alignment.CenterHorizontally),
                        promoCode = promoCode,
                        share = share,
                        copy = copy
                    )
                    Spacer(modifier = Modifier.size(24.dp))
                }
            }
        }
    }
}
