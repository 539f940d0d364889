/*
 * Shows a full-screen waiting state on the theme background. A top-aligned column stacks a gap, a
 * spinner, the caller's title and a fixed waiting message from string resources. The spinner and
 * both texts are centred horizontally, and the texts share the same side padding. Colours for the
 * spinner and the message come from shared app colour helpers.
 */
package app.ray.smartdriver.account.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import androidx.compose.ui.res.stringResource
import app.core.progressColor
import app.core.waitingTextColor

import ray.radardetector.R

@Composable
fun LoadingScreen(title: String) {
    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colors.background) {
        Column {
            // The column is not vertically centred, so this 60dp gap alone sets how far the
            // spinner sits below the top edge.
            Spacer(modifier = Modifier.height(60.dp))
            CircularProgressIndicator(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .height(48.dp),
                color = progressColor()
            )
            Spacer(modifier = Modifier.height(28.dp))
            // Centre alignment and 16dp side padding keep long titles wrapping as centred lines
            // inside the margins.
            Text(
                text = title,
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp)
                    .align(Alignment.CenterHorizontally),
                style = MaterialTheme.typography.h6,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(24.dp))
            // The message comes from resources rather than a parameter, so every caller shows the
            // same wait text under its own title.
            Text(
                text = stringResource(id = R.string.loadingWait),
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp)
                    .align(Alignment.CenterHorizontally),
                style = MaterialTheme.typography.body1,
                color = waitingTextColor(),
                textAlign = TextAlign.Center
            )
        }
    }
}
