/*
 * Callback that clears the view model's account store once logout completes.
 */
package app.ray.smartdriver.settings.ui.viewmodel

internal class LogoutCompletedAction(
    private val model: SettingsAccountViewModel
) : () -> Unit {
    override fun invoke() {
        model.accountStore().clear()
    }
}
