/*
 * Shows a sheet that asks the user to rate the app, with a close icon, a star bar, a message and
 * one action button. The rating is held by the caller: the star bar reports changes through
 * onRatingChange, and the sheet redraws when a new value is passed back in. The same threshold on
 * the rating picks both the message and the button label. Closing and the button action are left
 * to the caller's callbacks.
 */
package app.ray.smartdriver.main.ui

import android.content.res.Configuration.ORIENTATION_PORTRAIT
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.core.Logger2
import app.ray.smartdriver.ui.AppButton
import com.gowtham.ratingbar.RatingBar
import com.gowtham.ratingbar.RatingBarConfig
import com.gowtham.ratingbar.RatingBarStyle
import ray.radardetector.R

/**
 * The sheet keeps no state of its own, so if the caller does not feed the value from
 * onRatingChange back into rating, the stars will not move.
 */
@Composable
fun ReviewSheet(rating:Float,
    onRatingChange: (Float) -> Unit,
    onClose: () -> Unit,
    onAction: () -> Unit
) {

    // Read from LocalConfiguration so that a rotation recomposes the sheet; the orientation only
    // chooses the corner shape below.
    val orientation = LocalConfiguration.current.orientation



    // heightIn sets only a minimum, so the sheet is at least 400dp tall and can grow past that if
    // the content needs more room.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 400.dp),
        // в портрете скругляем верхние углы, в ландшафте — левые
        shape = if (orientation==ORIENTATION_PORTRAIT)
            RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
       else
           RoundedCornerShape(topStart = 16.dp, bottomStart = 16.dp),
        color = MaterialTheme.colors.onBackground
    ) {
        Column(
            modifier = Modifier
        ) {
            // Крестик закрытия справа
            Spacer(
                Modifier
                    .size(32.dp)
            )
            // The icon is aligned to the end of the Column, which puts it at the right in a
            // left-to-right layout. Because padding comes before clickable in the chain, the 16dp
            // end gap is not part of the tap area.
            Image(
                painter = painterResource(R.drawable.common_close),
                contentDescription = null,
                modifier = Modifier
                    .height(32.dp)
                    .padding(end = 16.dp)
                    .align(Alignment.End)
                    .clickable { onClose() }
            )

            // Заголовок
            Spacer(Modifier.size(16.dp))
            Text(
                text = stringResource(R.string.it_is_great_that_you_are_with_us_how_useful_is_the_app_to_you),
                style = MaterialTheme.typography.h4,
                textAlign = TextAlign.Center,
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp).align(Alignment.CenterHorizontally)
            )

            // In the RatingBar below, onValueChange passes each new value straight to the caller,
            // while onRatingChanged only writes it to the log.
            Spacer(Modifier.size(16.dp))

            // Рейтинг — центрируем
            RatingBar(
                value = rating,
                config = RatingBarConfig()
                    .style(RatingBarStyle.HighLighted
                    )
                    .activeColor(Color(0xFFFFE929))
                    .inactiveColor(Color(0xFFE1E1E1))
                    .inactiveBorderColor(Color(0))
                    .size(44.dp)
                    .padding(8.dp),
                onValueChange = onRatingChange,
                onRatingChanged = {
                    Logger2.info("TAG", "onRatingChanged: $it")

                },
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp).align(Alignment.CenterHorizontally)

            )

            Spacer(Modifier.size(16.dp))

            // Текст зависит от поставленной оценки
            val text = if (rating <= 3) {stringResource(R.string.if_you_have_a_problem_please_contact_us) } else {
                // The threshold is inclusive: a rating of 3.0 gives the contact message, and 4.0
                // gives the second text.
                stringResource(R.string.we_are_happy_that_you_have_enjoyed_it_please_support_us_by_rating_our_app_on_the_google_play)
            }
            // The text is drawn in light gray on the onBackground surface colour.
            Text(
                text = text,
                style = MaterialTheme.typography.body1,
                color = Color.LightGray,
                modifier = Modifier.padding(start = 16.dp, end = 16.dp).align(Alignment.CenterHorizontally),
                textAlign = TextAlign.Center
            )

            Spacer(Modifier.size(16.dp))

            // Кнопка на всю ширину
            AppButton(
                onClick = onAction,
                Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .height(56.dp)

            ) {
                // This uses the same rating <= 3 test as the message above, so the label always
                // matches it. Both labels trigger the same onAction, so the caller must check the
                // rating itself to decide what to do.
                Text(
                    text = stringResource(if (rating<=3) R.string.write  else R.string.go_to_google_play),
                    style = MaterialTheme.typography.button
                )
            }

            // Нижний отступ
            Spacer(Modifier.size(40.dp))
        }
    }
}
