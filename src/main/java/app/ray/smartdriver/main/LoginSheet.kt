/*
 * Draws a scrollable login prompt panel whose text depends on one flag, and reports the user's
 * choice back to the caller. loginToGetPurchase picks every string on the panel, so the title,
 * body and both buttons always come from the same set. The caller decides when the panel is shown
 * or hidden; here the taps are only forwarded to onAction (filled button) or onCancel (text
 * button).
 */
package app.ray.smartdriver.main

import android.content.res.Configuration

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.ray.smartdriver.ui.AppTextButton
import app.ray.smartdriver.ui.AppButton

import ray.radardetector.R

@Composable
fun LoginSheet(
    loginToGetPurchase: Boolean,
    onAction: () -> Unit,
    onCancel: () -> Unit,
) {
    val configuration = LocalConfiguration.current
    // In portrait the two top corners are rounded; otherwise the two start-side corners are, so
    // the panel's rounding follows the screen edge it meets in each orientation.
    val vertical = configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    // verticalScroll keeps the lower buttons reachable when the fixed spacers, image, texts and 56
    // dp button are taller than the available height, as in landscape. rememberScrollState keeps
    // the scroll position across recompositions.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState()),
        shape = if (vertical) RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp) else RoundedCornerShape(topStart = 16.dp, bottomStart = 16.dp),
        color = MaterialTheme.colors.background
    ) {
        Column {
            Spacer(modifier = Modifier.height(32.dp))
            Image(
                painter = painterResource(id = R.drawable.login_attention),
                contentDescription = null,
                modifier = Modifier.align(Alignment.CenterHorizontally)
            )
            Spacer(modifier = Modifier.height(24.dp))
            // When the flag is true the main_login_* title is used, and when false the
            // save_purchase one; the later texts and buttons follow the same rule.
            Text(
                text = stringResource(id = if (loginToGetPurchase) R.string.main_login_title else R.string.main_login_save_purchase_title),
                style = MaterialTheme.typography.h6,
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp)
                    .align(Alignment.CenterHorizontally),
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(24.dp))
            // Unlike the title, the body keeps default start alignment and only gets 16 dp side
            // padding.
            Text(
                text = stringResource(id = if (loginToGetPurchase) R.string.main_login_text else R.string.main_login_save_purchase_text),
                style = MaterialTheme.typography.body1,
                modifier = Modifier.padding(
                    start = 16.dp,
                    end = 16.dp
                )
            )
            Spacer(modifier = Modifier.height(16.dp))
            // The button spans the full width minus 16 dp on each side. Its height is fixed at 56
            // dp.
            AppButton(
                onAction,
                Modifier
                    .padding(horizontal = 16.dp)
                    .height(56.dp)
                    .fillMaxWidth()
            ) {
                Text(
                    text = stringResource(id = if (loginToGetPurchase) R.string.login_activate else R.string.login_save_purchase_activate),
                    style = MaterialTheme.typography.button
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            // onCancel is the panel's only other exit, so a caller that ignores it leaves no way
            // to dismiss the panel from here.
            AppTextButton(
                stringResource(id = if (loginToGetPurchase) R.string.login_cancel else R.string.login_save_purchase_cancel),
                onCancel,
                Modifier.align(Alignment.CenterHorizontally)
            )
            Spacer(modifier = Modifier.height(32.dp))
        }
    }
}
