package app.core

import androidx.fragment.app.Fragment

/** Base of the document forms that type through the in-app key panel ([KeyboardPopup]). */
abstract class KeyboardFragment : Fragment() {
    lateinit var keyboard: KeyboardPopup

    override fun onDestroyView() {
        if (::keyboard.isInitialized) keyboard.cancelBackspaceRepeat()
        super.onDestroyView()
    }
}
