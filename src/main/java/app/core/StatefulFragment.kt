/*
 * Base fragment that sets wasRestored in onCreate to whether saved state was passed in; it stays
 * false before onCreate runs.
 */
package app.core

import android.os.Bundle
import androidx.fragment.app.Fragment

open class StatefulFragment : Fragment() {

    internal var wasRestored = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        wasRestored = savedInstanceState != null

    }
}
