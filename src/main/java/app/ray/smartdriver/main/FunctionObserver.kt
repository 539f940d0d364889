/*
 * Wraps a Kotlin function as a LiveData Observer. Equality and hashing depend on the wrapped
 * function, so two wrappers around the same function compare equal.
 */
package app.ray.smartdriver.main

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(t: Any?) {
        function.invoke(t)
    }


    override fun equals(other: Any?): Boolean {
        if (other is Observer<*>) {
            if (other is FunctionAdapter) {
                // Any Observer that also implements FunctionAdapter matches if its delegate is
                // equal, which keeps this consistent with hashCode.
                return functionDelegate == other.functionDelegate
            }
        }
        return false
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

}
