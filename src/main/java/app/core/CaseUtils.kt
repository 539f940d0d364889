package app.core

import java.util.Locale

object CaseUtils {
    fun toTitleCaseString(c: Char): String {
        val s = c.toString()
        var t = s.uppercase()

        // Uppercasing can expand one char into several, for example 'ß' to "SS". The rest is
        // lowercased, giving "Ss".
        if (t.length > 1) { // Special case
            // '\u0149' keeps its full uppercase form
            if (c != '\u0149') {
                t = t[0] + t.substring(1).lowercase(Locale.ROOT)
            }
            return t
        }
        // Otherwise just titleize it
        return Character.toTitleCase(c).toString()
    }
}
