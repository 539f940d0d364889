package app.core

import android.content.Context
import app.ray.smartdriver.user.backend.User

/** The id the backends know this user by: the account's id when signed in, else the installation's. */
object AccountIdProvider {
    @JvmStatic
    fun getAccountId(c: Context, source: AccountLocalDataSource): String =
        source.getAccountId() ?: User.getDeviceId(c)

    @JvmStatic
    fun getAccountId(c: Context, account: AccountManager): String = account.id ?: User.getDeviceId(c)

    @JvmStatic
    fun getUserId(c: Context): String = getAccountId(c, AccountLocalDataSource(c))
}
