/*
 * Builds a Card holding a centred column. The column has a 16 sp message chosen by isPremium, 12
 * dp of space, ReferralShareButton with the code and the share and copy callbacks, and a text
 * button that calls remindLater. Only the message text follows the theme argument; the
 * remind-later text keeps its default colour.
 */
package app.ray.smartdriver.referral.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ray.smartdriver.settings.Theme
import ray.radardetector.R

/**
 * The main screen's referral card: an invitation (for premium users, a thank-you), the code with
 * share and copy, and a remind-later button.
 */
@Composable
internal fun ReferralCardMain(
    modifier: Modifier,
    isPremium: Boolean,
    promoCode: String,
    share: () -> Unit,
    copy: () -> Unit,
    remindLater: () -> Unit,
    theme: Theme,
) {
    // Dark and Black get white text, while Light and Auto get black, so Auto does not follow the
    // system night mode here.
    val textColor = if (theme == Theme.Dark || theme == Theme.Black) Color.White else Color.Black
    Card(modifier = modifier) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                text = stringResource(if (isPremium) R.string.referralPremiumAhead else R.string.referralActivateSharePremium),
                color = textColor,
                fontSize = 16.sp,
            )
            Spacer(Modifier.height(12.dp))
            ReferralShareButton(Modifier, promoCode, share, copy)
            // The card does not hide itself; the button only calls remindLater.
            TextButton(onClick = remindLater) {
                Text(text = stringResource(R.string.referralCardRemindLater))
            }
        }
    }
}
