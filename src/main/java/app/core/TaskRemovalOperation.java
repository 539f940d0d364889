package app.core;

import com.google.android.gms.common.Feature;

public final class TaskRemovalOperation extends TaskOperation {
    private final RegistrationKey registrationKey;

    public TaskRemovalOperation(RegistrationKey registrationKey, TaskSource taskSource) {
        // The registration key is stored here; only the type code 4 and the task source reach the
        // superclass.
        super(4, taskSource);
        this.registrationKey = registrationKey;
    }

    @Override
    public final void trackResult(ResultTracker tracker, boolean flag) {
    }

    @Override
    public final boolean autoResolvesMissingFeatures(ServiceOwner owner) {
        Preconditions2.checkValue(owner.getListenerMap().get(registrationKey));
        return false;
    }

    @Override
    public final Feature[] getRequiredFeatures(ServiceOwner owner) {
        Preconditions2.checkValue(owner.getListenerMap().get(registrationKey));
        return null;
    }

    @Override
    public final void execute(ServiceOwner owner) {
        // Removes the entry under the registration key. The task always completes with false, and
        // trackResult records nothing.
        Preconditions2.checkValue(owner.getListenerMap().remove(registrationKey));
        taskSource.trySetResult(Boolean.FALSE);
    }
}
