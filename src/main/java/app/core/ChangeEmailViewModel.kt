package app.core

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import app.ray.smartdriver.account.AccountManagerImpl

/** State of ChangeEmailActivity: the e-mail being edited and its validation message. */
class ChangeEmailViewModel(application: Application) : AndroidViewModel(application) {
    private var email by mutableStateOf(AppContainer.account.loginState.value ?: "")
    private var error by mutableStateOf("")

    fun email(): String? = email

    fun errorMessage(): String = error

    fun onEmailInput(value: String) {
        email = value
        error = ""
    }

    fun isValid(): Boolean = AccountManagerImpl.isValidEmail(email.trim())

    /** Checks the input and, when it is accepted, makes it the account's e-mail. */
    fun isSuccess(): Boolean {
        val value = email.trim()
        error = AccountManagerImpl.validateEmail(getApplication(), value)
        if (error.isNotEmpty()) return false
        AppContainer.account.loginState.value = value
        return true
    }
}
