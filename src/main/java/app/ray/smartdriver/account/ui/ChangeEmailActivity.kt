/*
 * Hosts the Compose email-change screen and connects it to ChangeEmailViewModel. It reads the
 * current email, the error message and the validity for display, and it forwards input to
 * onEmailInput. Cancel ends with RESULT_CANCELED, while save ends only after the view model
 * reports success.
 */
package app.ray.smartdriver.account.ui

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import app.core.ChangeEmailViewModel
import app.ray.smartdriver.ui.theme.AppTheme

class ChangeEmailActivity : ComponentActivity() {

    private val viewModel: ChangeEmailViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                // email() must not return null here, because the !! throws when the screen is
                // composed.
                ChangeEmailScreen(
                    emailInput = viewModel.email()!!,
                    emailInputError = viewModel.errorMessage(),
                    saveEnabled = viewModel.isValid(),
                    onEmailInput = viewModel::onEmailInput,
                    onEdit = {
                        if (viewModel.isSuccess()) {
                            // Save finishes only after success and reports RESULT_OK; otherwise
                            // the error is shown.
                            setResult(RESULT_OK)
                            finish()
                        }
                    },
                    onCancel = {
                        setResult(RESULT_CANCELED)
                        finish()
                    },
                )
            }
        }
    }

}
