package app.ray.smartdriver.account.ui

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import app.core.ChangeEmailViewModel
import app.ray.smartdriver.ui.theme.AppTheme

class ChangeEmailActivity : ComponentActivity() {

    /**
     * Scoped to this activity, so state survives configuration changes.
     */
    private val viewModel: ChangeEmailViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                // Asserts the email is present; a null from the view model crashes here.
                ChangeEmailScreen(
                    email = viewModel.email()!!,
                    errorMessage = viewModel.errorMessage(),
                    isLoading = viewModel.isLoading(),
                    onEmailChange = viewModel::onEmailInput,
                    onClose = {
                        if (viewModel.isSuccess()) {
                            // Close finishes only after success and reports RESULT_OK; otherwise
                            // it does nothing.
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
