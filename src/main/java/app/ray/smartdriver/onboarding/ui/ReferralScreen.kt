/*
 * Draws a full-screen referral prompt in Jetpack Compose: a close icon pinned to the top-right
 * corner over a centered column holding an illustration, a headline, an explanatory line, a
 * two-part promo-code pill and a button for entering a code. The screen keeps no state of its own.
 * It only shows the promoCode string it receives and passes each tap to one of four
 * caller-supplied callbacks, so the caller handles copying, sharing, entering a code and
 * dismissing. A private preview renders it with a sample code and empty callbacks.
 */
package app.ray.smartdriver.onboarding.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.Image
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import ray.radardetector.R
import app.ray.smartdriver.ui.theme.AccentColor
import app.ray.smartdriver.ui.theme.OnAccentColor
import app.ray.smartdriver.ui.theme.PromoCodeColor
import app.ray.smartdriver.ui.theme.SecondaryTextColor

/**
 * None of the four callbacks runs during composition; each runs only when its matching element is
 * tapped, and promoCode is shown as given, with no formatting or length check.
 */
@Composable
fun ReferralScreen(
    promoCode: String,
    copy: () -> Unit,
    share: () -> Unit,
    enterPromoCode: () -> Unit,
    close: () -> Unit
) {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colors.surface
    ) {
        // Box stacks its children in order, so the Column declared after the close icon is laid
        // over it; both start at the top edge.
        Box {
            // This icon is the only element on the screen wired to close, and it sits 24 dp from
            // the top and 16 dp from the end.
            Image(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 24.dp, end = 16.dp)
                    .clickable(onClick = close),
                painter = painterResource(id = R.drawable.common_close),
                contentDescription = stringResource(id = R.string.dialog_whatisnew_rate_later)
            )
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top
            ) {
                // The 84 dp top gap starts the column's content below the strip that holds the
                // close icon.
                Spacer(Modifier.size(84.dp))
                Image(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(start = 24.dp, end = 24.dp),
                    painter = painterResource(id = R.drawable.premium_activate),
                    contentDescription = ""
                )
                Spacer(Modifier.size(28.dp))
                Text(
                    text = stringResource(id = R.string.tell_friends),
                    modifier = Modifier
                        .padding(start = 24.dp, end = 24.dp)
                        .align(Alignment.CenterHorizontally),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.h5
                )
                Spacer(modifier = Modifier.size(16.dp))
                Text(
                    text = stringResource(id = R.string.give_your_friends_7_days_of_premium_and_you_ll_get_7_days_for_each_friend),
                    modifier = Modifier
                        .padding(start = 24.dp, end = 24.dp)
                        .align(Alignment.CenterHorizontally),
                    color = SecondaryTextColor,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.body1,
                )
                Spacer(modifier = Modifier.size(24.dp))
                // Left half copies the promo code, right half shares it
                Row(
                    modifier = Modifier
                        .border(2.dp, AccentColor, RoundedCornerShape(12.dp))
                        .height(48.dp)
                        .width(300.dp)
                        .align(Alignment.CenterHorizontally)
                ) {
                    // Both halves use weight(1f) inside the fixed 300 dp row, so each gets 150 dp.
                    // clip comes before background and clickable, so the white fill and the tap
                    // ripple both follow the left 12 dp corners and line up with the outer border.
                    Row(
                        modifier = Modifier
                            .fillMaxHeight()
                            .fillMaxWidth()
                            .weight(1f)
                            .clip(RoundedCornerShape(topStart = 12.dp, bottomStart = 12.dp))
                            .background(Color.White)
                            .clickable { copy() }
                    ) {
                        // This spacer and the one after the code take equal shares of the leftover
                        // width, which centres the code in the space left of the copy icon.
                        Spacer(Modifier.weight(1f))
                        Text(
                            text = promoCode,
                            modifier = Modifier.align(Alignment.CenterVertically),
                            color = PromoCodeColor,
                            style = MaterialTheme.typography.h6
                        )
                        Spacer(Modifier.weight(1f))
                        Image(
                            painter = painterResource(id = R.drawable.ic_referral_copy),
                            contentDescription = "",
                            modifier = Modifier.align(Alignment.CenterVertically)
                        )
                        // Keeps the copy icon 14 dp clear of the centre line where the two halves
                        // meet.
                        Spacer(Modifier.size(14.dp))
                    }
                    // The background is drawn with RectangleShape, but the clip before it cuts the
                    // accent fill to the right-side 12 dp corners. Tapping anywhere in this half
                    // calls share directly.
                    Row(
                        modifier = Modifier
                            .fillMaxHeight()
                            .fillMaxWidth()
                            .weight(1f)
                            .clip(RoundedCornerShape(topEnd = 12.dp, bottomEnd = 12.dp))
                            .background(AccentColor, RectangleShape)
                            .clickable(onClick = share)
                    ) {
                        // The equal weighted spacers on both sides centre the share label within
                        // its 150 dp half.
                        Spacer(Modifier.weight(1f))
                        Text(
                            text = stringResource(id = R.string.referralShareButton),
                            modifier = Modifier.align(Alignment.CenterVertically),
                            color = OnAccentColor,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.button
                        )
                        Spacer(Modifier.weight(1f))
                    }
                }
                Spacer(modifier = Modifier.size(32.dp))
                // Opens the path for entering a code. The screen only calls enterPromoCode and
                // does nothing else on this tap.
                Button(
                    onClick = enterPromoCode,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    content = {
                        Text(
                            text = stringResource(id = R.string.have_promo_code_)
                        )
                    }
                )
                // Gives the button a 32 dp bottom margin to match the gap above it.
                Spacer(modifier = Modifier.size(32.dp))
            }
        }
    }
}

/**
 * Preview only: it feeds a fixed sample code and no-op callbacks, so taps in the preview have no
 * effect.
 */
@Composable
@Preview
private fun Default() {
    ReferralScreen(
        promoCode = "ABCD1234",
        copy = {},
        share = {},
        enterPromoCode = {},
        close = {}
    )
}
