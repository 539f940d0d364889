/*
 * Checks that an EditText carrying the 2-2-6 licence mask splits typed text into spaced groups and
 * reports the mask as full only once every slot is filled. It also checks that input past the
 * mask's length is dropped, and that FieldTextReader reads the value back without the spaces.
 */
package app.ray.smartdriver.fines

import android.widget.EditText
import app.core.FieldTextReader
import com.redmadrobot.inputmask.MaskedTextChangedListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The licence field of the add-driver form: its mask and the value the form checks. */
@RunWith(RobolectricTestRunner::class)
class FinesLicenceInputTest {
    @Test
    fun licenceIsMaskedAndReadWithoutSpaces() {
        val field = EditText(RuntimeEnvironment.getApplication())
        var completed = false
        // The mask has two two-character groups and one six-character group, ten slots in all; the
        // listener copies the mask's own full flag on every change.
        MaskedTextChangedListener.installOn(field, "[__] [__] [______]", object : MaskedTextChangedListener.ValueListener {
            override fun onTextChanged(full: Boolean, extractedValue: String, formattedValue: String) {
                completed = full
            }
        })

        // Six characters fill only the first two groups and the start of the third, so the flag
        // stays false.
        field.setText("77АВ12")
        assertEquals("77 АВ 12", field.text.toString())
        assertFalse(completed)

        // Thirteen characters go in; the mask keeps the first ten, 77АВ123456, and drops 789.
        field.setText("77АВ123456789")
        assertEquals("77 АВ 123456", field.text.toString())
        assertTrue(completed)
        assertEquals("77АВ123456", FieldTextReader.getText(field))
    }
}
