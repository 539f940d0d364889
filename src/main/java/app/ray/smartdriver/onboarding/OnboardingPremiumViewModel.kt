/*
 * Registers the user with the backend during onboarding. It skips this when a referral promo code
 * exists. Otherwise it runs in a coroutine tied to the view model's lifetime, gets an account id
 * and a device id, and logs the result.
 */
package app.ray.smartdriver.onboarding

import android.app.Application
import app.core.AppContainer
import app.core.AccountIdProvider
import app.core.Logger2
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.ray.smartdriver.user.backend.User
import kotlinx.coroutines.launch

class OnboardingPremiumViewModel(private val application: Application, private val logger: Logger2) : AndroidViewModel(application) {
    fun initUser() {
        // A non-blank promo code skips the whole init, so nothing is sent or logged.
        if (AppContainer.referral.getPromoCode().isNotBlank()) {
            return
        }
        viewModelScope.launch {
            val context = application.applicationContext
            val appInfo = AccountIdProvider.getAccountId(context, AppContainer.account)
            val deviceId = User.getDeviceId(context)
            logger.debug(TAG, "init user $appInfo")
            val ir = User.init(context, appInfo, deviceId)
            // A null result is logged as a connection failure, and any nonzero error code is
            // logged with its value.
            if (ir == null || ir.errorCode != 0L) {
                logger.error(TAG, Exception("User init error code: ${ir?.errorCode ?: "connection"}"))
            } else {
                logger.debug(TAG, "init user complete")
            }
        }
    }

    companion object {
        private const val TAG = "OnboardingPremiumViewModel"
    }
}
