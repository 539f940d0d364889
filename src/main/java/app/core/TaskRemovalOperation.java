package app.core;

import com.google.android.gms.common.Feature;

public final class TaskRemovalOperation extends TaskOperation {
    public TaskRemovalOperation(RegistrationKey registrationKey, TaskSource taskSource) {
        // The registration key is not stored; only the type code 4 and the task source reach the
        // superclass.
        super(4, taskSource);
    }

    @Override
    public final void trackResult(ResultTracker tracker, boolean flag) {
    }

    @Override
    public final boolean autoResolvesMissingFeatures(ServiceOwner owner) {
        Preconditions2.checkValue(owner.getListenerMap().get(null));
        return false;
    }

    @Override
    public final Feature[] getRequiredFeatures(ServiceOwner owner) {
        Preconditions2.checkValue(owner.getListenerMap().get(null));
        return null;
    }

    @Override
    public final void execute(ServiceOwner owner) {
        // Removes the entry under the null key. The task always completes with false, and
        // trackResult records nothing.
        Preconditions2.checkValue(owner.getListenerMap().remove(null));
        taskSource.trySetResult(Boolean.FALSE);
    }
}
