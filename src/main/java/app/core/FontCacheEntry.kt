package app.core

import android.graphics.Typeface
import androidx.compose.runtime.State

/**
 * Entry is considered outdated if its value is not same as the current one,
 * or if its parent is outdated
 */
internal class FontCacheEntry(
    val source: State<*>,
    val parent: FontCacheEntry?
) {
    /**
     * The value is captured once at construction, and isOutdated compares against this snapshot.
     */
    val cachedValue: Any? = source.value

    /**
     * This cast throws ClassCastException if the cached value is not a Typeface.
     */
    val typeface: Typeface
        get() = cachedValue as Typeface

    fun isOutdated(): Boolean {
        // The comparison is by identity, so an equal but new value object still counts as
        // outdated. The check walks the whole parent chain.
        return source.value !== cachedValue || parent?.isOutdated() == true
    }
}
