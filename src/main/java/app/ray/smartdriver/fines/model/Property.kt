/*
 * Holds a lettered text label with a color and ranks labels by that color. Setting color picks a
 * color resource id, and compareTo orders by that id: black ranks highest, then red, then yellow,
 * and green ranks lowest.
 */
package app.ray.smartdriver.fines.model

import ray.radardetector.R

class Property() : Comparable<Property> {

    var letter : String? = null
    var text: String ? = null
    var color: String ? = null
        set(value) {
            field = value
            // Matching ignores case, and a null or unknown value falls back to green.
            idIcon = when (true) {
                "#000000".equals(value, ignoreCase = true) -> R.color.finesSizeBlack
                "#9b1b26".equals(value, ignoreCase = true) -> R.color.finesSizeYellow
                "#7130d1".equals(value, ignoreCase = true) -> R.color.finesSizeRed
                else -> R.color.finesSizeGreen
            }
        }

    /**
     * Stays -1 until color is set; the secondary constructor sets it through the setter.
     */
    private var idIcon: Int = -1

    constructor(letter: String?, color: String, text: String?) : this() {
        this.letter = letter
        this.color = color
        this.text = text
    }

    override fun compareTo(another: Property): Int {
        if (another.idIcon == idIcon) return 0

        if (idIcon == R.color.finesSizeBlack) return 1
        if (another.idIcon == R.color.finesSizeBlack) return -1

        if (idIcon == R.color.finesSizeRed) return 1
        if (another.idIcon == R.color.finesSizeRed) return -1

        if (idIcon == R.color.finesSizeGreen) return -1
        if (another.idIcon == R.color.finesSizeGreen) return 1

        throw IllegalStateException()
    }


}
