/*
 * Shows LoginSheet and wires its two callbacks. The first opens ConfirmEmailActivity directly when
 * the view model says the email needs confirming. Otherwise it asks for an email, stores it, and
 * then opens that activity. Both callbacks set loginSheet's visibility to 8.
 */
package app.ray.smartdriver.main

import android.content.Intent
import androidx.compose.runtime.Composable
import app.ray.smartdriver.account.ui.AskEmailDialog
import app.ray.smartdriver.account.ui.ConfirmEmailActivity
import app.core.AccountLocalDataSource

@Composable
internal fun LoginContent(activity: MainActivity) {
    // The flag is read once for the sheet and read again on tap, so the branch follows the value
    // at tap time.
    LoginSheet(activity.viewModel.needsEmailConfirmation(), {
        if (activity.viewModel.needsEmailConfirmation()) {
            val intent = Intent(activity, ConfirmEmailActivity::class.java)
            intent.putExtra("activatePremium", true)
            intent.putExtra("from", "Диалог получения премиума на главной")
            activity.startActivityForResult(intent, 2016)
        } else {

            // The stored email is force-unwrapped, so this throws if none is saved.
            AskEmailDialog.show(activity, AccountLocalDataSource(activity).getEmail()!!, false) { email ->
                AccountLocalDataSource(activity).setEmail(email)
                val intent = Intent(activity, ConfirmEmailActivity::class.java)
                intent.putExtra("activatePremium", false)
                intent.putExtra("from", "Диалог сохранения премиума на главной")
                activity.startActivityForResult(intent, 2016)
            }
        }
        // Runs right after the activity starts or the dialog opens, without waiting for the
        // dialog's answer.
        activity.binding.loginSheet.visibility = 8
    }, {
        activity.binding.loginSheet.visibility = 8
    })
}
