/*
 * Draws a fixed-size pill-shaped referral button split into two equal clickable halves: the left
 * shows the promo code with a copy icon and calls copy, the right shows a localized share label
 * and calls share. The caller supplies both callbacks and positions it through modifier.
 */
package app.ray.smartdriver.referral.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import ray.radardetector.R

@Composable
internal fun ReferralShareButton(
    modifier: Modifier,
    promoCode: String,
    share: () -> Unit,
    copy: () -> Unit,
) {
    // Outer row fixes the size at 296 by 48 dp and draws a 2 dp rounded border; both halves use
    // weight(1f), so each gets about 148 dp.
    Row(
        modifier = modifier
            .border(2.dp, ReferralColors.BannerBorder, RoundedCornerShape(12.dp))
            .height(48.dp)
            .width(296.dp),
        horizontalArrangement = Arrangement.Start
    ) {
        // Left half: promo code, copies it on click
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth()
                .weight(1f)
                .clip(RoundedCornerShape(topStart = 12.dp, bottomStart = 12.dp))
                .background(Color.White)
                .clickable { copy() },
            horizontalArrangement = Arrangement.Start
        ) {
            // The fixed 4 dp gap on the start edge pairs with the 12 dp gap after the icon to keep
            // content off the border.
            Spacer(modifier = Modifier.size(4.dp))
            // This spacer and the one after the text share the leftover width equally, so the code
            // is centred between the start gap and the copy icon.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                modifier = Modifier
                    .align(Alignment.CenterVertically),
                text = promoCode,
                color = ReferralColors.Surface,
                style = MaterialTheme.typography.h6,
            )
            Spacer(modifier = Modifier.weight(1f))
            // Decorative copy icon with an empty content description, vertically centred like the
            // text.
            Image(
                painter = painterResource(id = R.drawable.ic_referral_copy),
                "",
                modifier = Modifier
                    .align(Alignment.CenterVertically)
            )
            Spacer(modifier = Modifier.size(12.dp))
        }
        // Right half: share action
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth()
                .weight(1f)
                .clip(RoundedCornerShape(topEnd = 12.dp, bottomEnd = 12.dp))
                .background(
                    ReferralColors.BannerBorder
                    ,RectangleShape
                )
                .clickable(onClick = share),
            horizontalArrangement = Arrangement.Start
        ) {
            // Matching weighted spacers on both sides centre the label horizontally; textAlign
            // centres its lines if the text wraps.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                modifier = Modifier
                    .align(Alignment.CenterVertically),
                text = stringResource(id = R.string.referralShareButton),
                color = ReferralColors.BgPage,
                style = MaterialTheme.typography.button,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}
