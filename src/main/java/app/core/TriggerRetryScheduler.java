/*
 * Posts a delayed retry task on a MeasurementWorker's handler and cancels it. On cancel it clears
 * the retry flags and may register pending triggers right away.
 */
package app.core;

public final class TriggerRetryScheduler {
    public final MeasurementWorker owner;
    public RetryTask retryTask;

    public TriggerRetryScheduler(MeasurementWorker owner) {
        this.owner = owner;
    }

    public final void cancelAndRetry() {
        this.owner.checkOnWorkerThread();
        // Removes the posted task if one was scheduled, then resets both retry flags before the
        // optional immediate registration.
        if (this.retryTask != null) {
            MeasurementWorker.getHandler(this.owner).removeCallbacks(this.retryTask);
        }
        this.owner.preferences().retryPending.set(false);
        this.owner.setRetryActive(false);
        if (this.owner.config().isEnabled(FeatureFlags.RETRY_TRIGGER_URI_IN_FOREGROUND) && this.owner.triggerRegistrar().hasPendingTriggers()) {
            this.owner.logger().verbose().log("Retrying trigger URI registration in foreground");
            this.owner.triggerRegistrar().registerPendingTriggers();
        }
    }

    public final void scheduleRetry(long duration) {
        this.retryTask = new RetryTask(this, this.owner.clock().currentTimeMillis(), duration);
        // The post delay is a fixed 2000 ms; duration and the current time are only passed into
        // the RetryTask.
        MeasurementWorker.getHandler(this.owner).postDelayed(this.retryTask, 2000L);
    }
}
