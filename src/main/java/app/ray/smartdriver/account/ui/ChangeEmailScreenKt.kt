/*
 * Renders a stateless screen for changing an account's email. The caller owns the input text, its
 * error message and whether saving is allowed, and receives user actions through callbacks. Each
 * keystroke goes out through onEmailInput, and the field shows only the emailInput passed back in.
 * Save calls onEdit and the cancel button calls onCancel. Nothing here checks or stores the email.
 */
package app.ray.smartdriver.account.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.ray.smartdriver.ui.AppButton
import app.ray.smartdriver.ui.AppTextButton
import app.ray.smartdriver.ui.theme.ui_danger_65

import ray.radardetector.R

@Composable
fun ChangeEmailScreen(
    emailInput: String,
    emailInputError: String,
    saveEnabled: Boolean,
    onEmailInput: (String) -> Unit,
    onEdit: () -> Unit,
    onCancel: () -> Unit,
) {
    // The whole surface scrolls vertically so the fixed spacing and text stay reachable when the
    // available height is small.
    Surface(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
        color = MaterialTheme.colors.background,
    ) {
        Column(Modifier) {
            Spacer(Modifier.size(40.dp))
            // A null content description marks the icon as decorative for accessibility services.
            Image(
                painterResource(id = R.drawable.email),
                null,
                Modifier.align(Alignment.CenterHorizontally),
            )
            Spacer(Modifier.size(32.dp))
            Text(
                stringResource(R.string.change_email_title),
                Modifier.align(Alignment.CenterHorizontally).padding(
                    start = 16.dp,
                    end = 16.dp,
                ),
                style = MaterialTheme.typography.h6,
            )
            Spacer(Modifier.size(24.dp))
            // The 32dp top padding adds to the 24dp spacer above, so the gap below the title is
            // 56dp.
            Text(
                stringResource(R.string.change_email_text),
                Modifier.padding(start = 16.dp, top = 32.dp, end = 16.dp),
                style = MaterialTheme.typography.body1,
            )
            Spacer(Modifier.size(20.dp))
            // The field is controlled: it shows only emailInput. It takes a single line and asks
            // for an email keyboard.
            OutlinedTextField(
                emailInput, onEmailInput,
                Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
                singleLine = true,
                label = {
                    Text(stringResource(R.string.email2))
                },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Email,
                )
            )

            // This line is always composed. The caller decides what is shown through the string it
            // passes, drawn at 14sp in ui_danger_65.
            Text(
                emailInputError,
                Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp),
                ui_danger_65,
                14.sp,
            )

            Spacer(Modifier.size(20.dp))
            // saveEnabled is passed to AppButton and also sets its alpha, 1.0f when true and 0.2f
            // when false, so a disabled save is dimmed.
            AppButton(
                onEdit,
                Modifier.padding(horizontal = 16.dp).height(56.dp).alpha(
                    if (saveEnabled) 1.0f else 0.2f,
                ).fillMaxWidth(),
                saveEnabled,
            ) {
                Text(stringResource(R.string.save))
            }
            Spacer(Modifier.size(16.dp))
            // Cancel only calls onCancel and leaves the input untouched.
            AppTextButton(
                stringResource(R.string.dialog_cancel),
                onCancel,
                Modifier.align(Alignment.CenterHorizontally),
            )
        }
    }
}
