/*
 * Answers every query, whatever its uri, projection or selection, with a one-row cursor. The row
 * has a single "value" column computed at call time from the billing state, the country and the
 * referral expiry. Nothing is stored.
 */
package app.ray.smartdriver.utils

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri

import app.core.Settings2
import app.core.AppContainer
import app.ray.smartdriver.general.CountryUtils

import org.joda.time.DateTime

class UtilsProvider : ContentProvider() {
  override fun onCreate(): Boolean {
    return true
  }

  override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
    val columns = arrayOf("value")
    val context = context!!
    val expiresAt = AppContainer.referral.expiryMillis()
    val now = DateTime.now().millis
    // 1 when premium, the country check passes or the referral has not expired yet; 2 when it has expired; 0 otherwise
    val value = if (!AppContainer.billing.isPremium() && !CountryUtils.isCentralAsianCountry(context) && expiresAt < now) {
      if (expiresAt in 1..now) 2 else 0
    } else 1
    val cursor = MatrixCursor(columns)
    cursor.addRow(arrayOf(value))
    return cursor
  }

  override fun getType(uri: Uri): String? {
    return "application/json"
  }

  override fun insert(uri: Uri, values: ContentValues?): Uri? {
    TODO("Implement this to handle requests to insert a new row.")
  }

  override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
    TODO("Implement this to handle requests to delete one or more rows")
  }

  override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
    TODO("Implement this to handle requests to update one or more rows.")
  }
}
