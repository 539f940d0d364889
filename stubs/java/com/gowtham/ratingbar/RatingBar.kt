// Stand-in for the compose-ratingbar library (com.gowtham.ratingbar), which no registry here
// serves: a row of stars; a tap sets the value. Only the members the app calls.
package com.gowtham.ratingbar

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

enum class RatingBarStyle { Normal, HighLighted }

class RatingBarConfig {
    var style = RatingBarStyle.Normal
    var activeColor = Color(0xFFFFC700)
    var inactiveColor = Color(0xFFE1E1E1)
    var inactiveBorderColor = Color.Transparent
    var size: Dp = 26.dp
    var padding: Dp = 2.dp
    var numStars = 5

    fun style(value: RatingBarStyle) = apply { style = value }
    fun activeColor(value: Color) = apply { activeColor = value }
    fun inactiveColor(value: Color) = apply { inactiveColor = value }
    fun inactiveBorderColor(value: Color) = apply { inactiveBorderColor = value }
    fun size(value: Dp) = apply { size = value }
    fun padding(value: Dp) = apply { padding = value }
}

@Composable
fun RatingBar(
    value: Float,
    modifier: Modifier = Modifier,
    config: RatingBarConfig = RatingBarConfig(),
    onValueChange: (Float) -> Unit,
    onRatingChanged: (Float) -> Unit
) {
    // In this stub style and inactiveBorderColor are never read, and each star is either fully lit
    // or unlit, unlike the library, which can draw part-filled stars for fractional values.
    Row(modifier = modifier) {
        for (star in 1..config.numStars) {
            Text(
                text = "★",
                color = if (star <= value) config.activeColor else config.inactiveColor,
                fontSize = (config.size.value * 0.8f).sp,
                modifier = Modifier
                    .padding(config.padding)
                    .size(config.size)
                    .clickable {
                        onValueChange(star.toFloat())
                        onRatingChanged(star.toFloat())
                    }
            )
        }
    }
}
