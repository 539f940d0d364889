/*
 * Callback interface that receives a work spec together with its new constraint state.
 */
package app.core;

public interface ConstraintsListener {
    void onConstraintsStateChanged(final androidx.work.impl.model.WorkSpec work, final androidx.work.impl.constraints.a state);
}
