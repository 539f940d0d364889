/*
 * A mutable entry with text fields. Each character of Properties is looked up as a Property to
 * find the greatest one. Tags are stored from a comma-separated string.
 */
package app.ray.smartdriver.fines.model

import app.core.PropertyLookup

class FineItem {
    var date: String? = null
    var ID = 0
    var Name: String? = null
    var NameFull: String? = null
    var Text: String? = null
    var KoAP: String? = null
    var Themes: String? = null
    var Properties: String? = null
    private var tags = emptyArray<String>()
    /**
     * Properties must be non-null, and an empty string gives null; the strict greater-than keeps
     * the earliest of equal properties.
     */
    fun getMaxProperty(): Property? {
        if (Properties!!.length == 0) return null
        var p = PropertyLookup.getProperty(Properties!![0])
        for (n in 1 until Properties!!.length) {
            val p1 = PropertyLookup.getProperty(Properties!![n])
            if (p1.compareTo(p) > 0) p = p1
        }
        return p
    }

    fun setTags(tags: String?) {
        // Empty pieces are kept, so "a,,b" gives three tags including an empty one.
        this.tags = if (tags == null) arrayOf() else
            Regex(",").split(tags, 0).toTypedArray()
    }

    fun getTags(): Array<String> {
        return tags
    }

    override fun toString(): String {
        // KoAP must be non-null, while the other null fields print as "null".
        val sb = StringBuffer(KoAP!!).append(' ').append(Name).append(' ').append(NameFull).append(' ').append(Text)
        val s = sb.toString()
        return s.replace('(', ' ').replace(',', ' ')
    }
}
