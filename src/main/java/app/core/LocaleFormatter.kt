package app.core

/** Picks the Russian plural form of a number from [one, few, many] forms. */
object LocaleFormatter {
    fun plural(n: Int, forms: Array<String>): String? {
        val mod100 = n % 100
        val mod10 = n % 10
        val index = when {
            mod100 in 11..14 -> 2
            mod10 == 1 -> 0
            mod10 in 2..4 -> 1
            else -> 2
        }
        return forms.getOrNull(index)
    }
}
