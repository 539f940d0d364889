/*
 * Hands ViewModelProvider the application and logger it was given, so the view model gets them as
 * constructor arguments.
 */
package app.core

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ray.smartdriver.onboarding.OnboardingPremiumViewModel

/** Builds OnboardingPremiumActivity's OnboardingPremiumViewModel. */
class OnboardingPremiumViewModelFactory(
    private val application: Application,
    private val logger: Logger2,
) : ViewModelProvider.Factory {
    /**
     * The cast holds only when the requested class is OnboardingPremiumViewModel or a supertype of
     * it; for any other class the caller gets a ClassCastException where it uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        OnboardingPremiumViewModel(application, logger) as T
}
