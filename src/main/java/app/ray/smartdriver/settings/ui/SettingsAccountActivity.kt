/*
 * Shows account settings as Compose content and picks either a loading view or the account details
 * from state held in SettingsAccountViewModel. LiveData observers registered in onCreate drive it.
 * Loading changes go through updateScreen, and a close event marks the model closed and finishes
 * the activity. An error event shows an error with an option to report a logout failure.
 */
package app.ray.smartdriver.settings.ui

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.runtime.livedata.observeAsState
import app.core.ActivityIntents
import app.core.Logger2
import app.core.SupportDialogs
import app.core.showError
import app.ray.smartdriver.account.ui.LoadingScreen
import app.ray.smartdriver.licensing.ui.PremiumActivity
import app.ray.smartdriver.settings.ui.viewmodel.SettingsAccountViewModel
import app.ray.smartdriver.ui.theme.AppTheme

class SettingsAccountActivity : ComponentActivity() {

    companion object

    /**
     * Created lazily on first access and scoped to this activity, so the same model and its closed
     * flag survive configuration changes.
     */
    private val viewModel by viewModels<SettingsAccountViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The error dialog's callback passes the throwable's message along with the logout failure
        // report.
        viewModel.errorEvent().observe(this) { throwable ->
            showError(this, throwable) { _, _ ->
                SupportDialogs.reportLogoutFailure(this, throwable.message)
            }
        }
        viewModel.closeEvent().observe(this) {
            // Set before finish() so that any loading update still arriving is ignored by
            // updateScreen.
            viewModel.setClosed(true)
            finish()
        }

        viewModel.accountLoading().observe(this) {
            Logger2.error("SettingsAccountActivity", "account loading = $it")
            updateScreen()
        }

        setContent {
            AppTheme {
                // Fades between screens over 300 ms when the value from screen() changes.
                Crossfade(
                    viewModel.screen(),
                    animationSpec = tween(300)
                ) { screen ->
                    when (screen) {
                        // Only Loading and SettingsAccount draw content; any other Screen value
                        // leaves the crossfade slot empty.
                        SettingsAccountViewModel.Screen.Loading -> {
                            LoadingScreen(viewModel.loadingMessage())
                        }

                        SettingsAccountViewModel.Screen.SettingsAccount -> {
                            // Email falls back to an empty string both before the LiveData emits
                            // and if it emits null.
                            SettingsAccountScreen(
                                email = viewModel.email().observeAsState("").value ?: "",
                                creationDate = viewModel.createDate(),
                                haveActivePurchase = viewModel.hasSubscription(),
                                lifetime = viewModel.isLifetime(),
                                purchasePrice = viewModel.price(),
                                purchaseRenewalDate = viewModel.nextPaymentDate(),
                                purchaseEndDate = viewModel.endDate(),
                                store = viewModel.store(),
                                onBack = {
                                    viewModel.setClosed(true)
                                    onBackPressed()
                                },
                                onEdit = {
                                    startActivity(
                                        ActivityIntents.createIntent(
                                            this,
                                            PremiumActivity::class.java,
                                            PremiumActivity.fromKey to "Настройки аккаунта"
                                        )
                                    )
                                },
                                onLogout = { viewModel.logout(this) }
                            )
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    private fun updateScreen() {
        if (viewModel.isClosed()) return

        // A null loading value counts as not loading, so the account details screen is chosen
        // before accountLoading emits anything; only an explicit true shows Loading.
        if (viewModel.accountLoading().value == true) {
            viewModel.setScreen(SettingsAccountViewModel.Screen.Loading)
            Logger2.error("SettingsAccountActivity", "screen loading: account loading = ${viewModel.accountLoading().value}")
        } else {
            Logger2.error("SettingsAccountActivity", "screen settings account")
            viewModel.setScreen(SettingsAccountViewModel.Screen.SettingsAccount)
        }
    }
}
