package app.core

import app.ray.smartdriver.fines.model.Property

/** The fine properties of the catalogue (raw/properties), found by their letter. */
object PropertyLookup {
    private val properties: Array<Property> by lazy { FineReader.INSTANCE.readProperties()?.filterNotNull()?.toTypedArray() ?: emptyArray() }

    /** An unknown letter gives a property of the lowest rank (green). */
    @JvmStatic
    fun getProperty(letter: Char): Property =
        properties.firstOrNull { it.letter == letter.toString() } ?: Property(letter.toString(), "", null)
}
