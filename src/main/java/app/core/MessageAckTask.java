/*
 * Acknowledges a received CloudMessage and counts down a latch once the acknowledgement task
 * completes. With a message id it sends a bundle of kind 2 through MessengerClient. Without one it
 * uses an already completed task, so waiting threads are released either way.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.cloudmessaging.CloudMessage;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.CountDownLatch;

public final class MessageAckTask implements Runnable {
    public final Context context;

    public final CloudMessage message;

    public final CountDownLatch latch;

    public MessageAckTask(Context context, CloudMessage message, CountDownLatch latch) {
        this.context = context;
        this.message = message;
        this.latch = latch;
    }

    @Override
    public final void run() {
        CloudMessage cloudMessage = this.message;
        Task task;
        // A null or empty message id skips sending, but the latch is still counted down through
        // the completed task.
        if (TextUtils.isEmpty(cloudMessage.getMessageId())) {
            task = TaskFactory.completed(null);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("google.message_id", cloudMessage.getMessageId());
            Integer productId = cloudMessage.p();
            // The product id is optional and is added only when the message carries one.
            if (productId != null) {
                bundle.putInt("google.product_id", productId);
            }
            bundle.putBoolean("supports_message_handled", true);
            task = MessengerClient.getInstance(this.context).send(2, bundle);
        }
        CountDownLatch countDownLatch = this.latch;
        // Runnable::run invokes the listener on whichever thread completes the task, so no
        // separate executor is needed to release the latch.
        task.addOnCompleteListener(Runnable::run, new LatchCountDownListener(countDownLatch));
    }
}
