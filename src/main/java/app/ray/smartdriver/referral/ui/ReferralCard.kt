/*
 * Lays out a centred column with 12 dp between its children: the referral explanation in body1
 * style, then ReferralShareButton. The button receives the promo code and the share and copy
 * callbacks unchanged. The caller's modifier applies to the column, while the button gets a plain
 * Modifier.
 */
package app.ray.smartdriver.referral.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ray.radardetector.R

/** The invite card after a purchase: what a friend gets, and the promo code to copy or share. */
@Composable
fun ReferralCard(
    modifier: Modifier,
    promoCode: String,
    share: () -> Unit,
    copy: () -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(id = R.string.referralCardText),
            style = MaterialTheme.typography.body1,
            textAlign = TextAlign.Center,
        )
        ReferralShareButton(Modifier, promoCode, share, copy)
    }
}
