/*
 * Loads the fine catalogue from the app's resources through FineReader. It checks one article's
 * name by its number, and the single catalogue entry for "12.12.1": its highest property letter
 * and its text.
 */
package app.ray.smartdriver.fines

import app.core.FineReader
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The KoAP catalogue (raw/shtrafy5, raw/properties) that a fine's details name its article from. */
@RunWith(RobolectricTestRunner::class)
class FinesCatalogueTest {
    @Test
    fun articleNamesAndGravityComeFromTheCatalogue() {
        FineReader.setResources(RuntimeEnvironment.getApplication().resources)
        assertEquals("Speeding by 20 to 40 km/h", FinesDataAdapter.getName("12.9.2"))
        // single throws if the catalogue has no entry for "12.12.1" or more than one.
        val redLight = (0 until FinesDataAdapter.getCount()).map { FinesDataAdapter.getFine(it) }.single { it.KoAP == "12.12.1" }
        assertEquals("L", redLight.getMaxProperty()!!.letter)
        assertEquals("driving through a prohibiting traffic light", redLight.Text)
    }
}
