/*
 * Comparator ordering voice names as off, default, female, male, then all others, with any two
 * unlisted names equal.
 */
package app.ray.smartdriver.sound

internal class VoiceComparator(
    private val off: String,
    private val def: String,
    private val female: String,
    private val male: String
) : (String, String) -> Int {
    override fun invoke(o1: String, o2: String): Int {
        return when {
            // For example, comparing male with an unlisted name gives -1, because male ranks ahead
            // of it.
            o1 == o2 -> 0
            o1 == off -> -1
            o2 == off -> 1
            o1 == def -> -1
            o2 == def -> 1
            o1 == female -> -1
            o2 == female -> 1
            o1 == male -> -1
            o2 == male -> 1
            else -> 0
        }
    }
}
