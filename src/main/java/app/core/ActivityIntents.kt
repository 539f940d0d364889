/*
 * Builds explicit intents for the app's activities and starts them for a result. createIntent puts
 * each name-value pair into an extra, picking the putExtra overload from the value's runtime type.
 * startActivityForResult calls it with no extras.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/** Explicit intents for the app's activities, with extras given as name-value pairs. */
object ActivityIntents {

    @JvmStatic
    fun createIntent(context: Context, cls: Class<*>, vararg params: Pair<String, Any?>): Intent {
        val intent = Intent(context, cls)
        for ((key, value) in params) {
            // Branch order matters: String comes before CharSequence and Bundle before Parcelable,
            // because each first type is also the second. For example, "x" becomes a String extra.
            // Any other type, such as a List, throws.
            when (value) {
                // The cast picks one overload, since a bare null would match several putExtra
                // overloads and not compile.
                null -> intent.putExtra(key, null as Serializable?)
                is String -> intent.putExtra(key, value)
                is Int -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is Double -> intent.putExtra(key, value)
                is Float -> intent.putExtra(key, value)
                is CharSequence -> intent.putExtra(key, value)
                is Bundle -> intent.putExtra(key, value)
                is Parcelable -> intent.putExtra(key, value)
                is Serializable -> intent.putExtra(key, value)
                else -> throw IllegalArgumentException("Extra $key has an unsupported type ${value.javaClass.name}")
            }
        }
        return intent
    }

    @JvmStatic
    fun startActivityForResult(activity: Activity, cls: Class<*>, requestCode: Int) {
        @Suppress("DEPRECATION")
        activity.startActivityForResult(createIntent(activity, cls), requestCode)
    }
}
