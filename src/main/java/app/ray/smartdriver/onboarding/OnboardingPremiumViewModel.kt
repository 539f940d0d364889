package app.ray.smartdriver.onboarding

import android.app.Application
import app.core.AppContainer
import app.core.AppInfoProvider2
import app.core.BaseViewModel
import app.core.Logger2
import app.core.viewModelScope
import app.ray.smartdriver.user.backend.User
import kotlinx.coroutines.launch

class OnboardingPremiumViewModel(private val application: Application, private val logger: Logger2) : BaseViewModel(application) {
    fun initUser() {
        // A non-blank referral code skips user init entirely.
        if (AppContainer.instance.referral.referralCode.isNotBlank()) {
            return
        }
        viewModelScope.launch {
            val context = application.applicationContext
            val appInfo = AppInfoProvider2.appInfo(context, AppContainer.instance.account)
            val deviceId = User.getDeviceId(context)
            logger.d(TAG, "init user $appInfo")
            val ir = User.init(context, appInfo, deviceId)
            // A null result counts as a connection error; any nonzero errorCode is a failure.
            if (ir == null || ir.errorCode != 0L) {
                // Failures are only logged; nothing retries or reports back to the caller.
                logger.e(TAG, Exception("User init error code: ${ir?.errorCode ?: "connection"}"))
            } else {
                logger.d(TAG, "init user complete")
            }
        }
    }

    companion object {
        private const val TAG = "OnboardingPremiumViewModel"
    }
}
