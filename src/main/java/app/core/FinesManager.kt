package app.core

import android.content.Context
import app.ray.smartdriver.fines.repository.FinesRepository

/** The fines part of AppContainer: the repository the account manager mirrors documents into. */
class FinesManager(private val context: Context) {
    val repository: FinesRepository by lazy { FinesRepository(context) }
}
