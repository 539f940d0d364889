package app.ray.smartdriver.osago.fragment

import androidx.fragment.app.Fragment

/** Base of the OSAGO steps that wait for a server answer: the state of that request. */
abstract class OsagoFormRequestFragment : Fragment() {
    enum class Status { NotRequested, Loading, HaveResult }

    enum class Action { InputToLoading, LoadingToResult, ResetToInput }
}
