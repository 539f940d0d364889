/*
 * Composable wrappers that give Material buttons the app's colour scheme from AppColors. AppButton
 * fills a standard button with caller content. AppTextButton shows a padded text label whose
 * colour follows the enabled flag.
 */
package app.ray.smartdriver.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.core.AppColors

/**
 * Passes enabled through to Button, which then picks the disabled background and content colours
 * itself.
 */
@Composable
fun AppButton(onClick: () -> Unit, modifier: Modifier = Modifier,
              enabled: Boolean = true, content: @Composable () -> Unit) {
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = AppColors.buttonBackground(),
            contentColor = AppColors.buttonContent(),
            disabledBackgroundColor = AppColors.buttonDisabledBackground(),
            disabledContentColor = AppColors.buttonDisabledContent()),
        content = { content.invoke() }
    )
}
@Composable
fun AppTextButton(
    title: String,
    action: ()->Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // Padding is chained after the caller's modifier, so the 16dp horizontal inset sits inside
    // whatever size or placement the caller set.
    val modifier_1 = modifier.padding(horizontal = 16.dp)
    TextButton(action, modifier = modifier_1, enabled = enabled) {
        // The text colour is chosen here because the label is drawn by this Text, not by the
        // button's colours. Weight 500 is medium.
        Text(title, color = if (enabled) {
            AppColors.textButtonEnabled()
        } else {
            AppColors.textButtonDisabled()
        }, fontWeight = FontWeight(500))
    }
}
