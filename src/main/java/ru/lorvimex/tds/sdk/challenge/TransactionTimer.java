/*
 * Runs a one-shot timeout on its own thread: it sleeps for timeoutMs and then calls onTimeout,
 * unless cancel interrupts the sleep first, in which case only a log line is written.
 */
package ru.lorvimex.tds.sdk.challenge;

import ru.lorvimex.tds.sdk.log.LogLevel;
import ru.lorvimex.tds.sdk.log.Logger;

public class TransactionTimer {
    public static int threadCounter = 0;

    public final Thread thread;
    public boolean started;

    public TransactionTimer(String sdkTransactionId, int timeoutMs, Runnable onTimeout) {
        thread = new Thread(() -> {
            try {
                Logger.log(LogLevel.INFO, "Timer started. sdkTransactionID: " + sdkTransactionId);
                Thread.sleep(timeoutMs);
                if (onTimeout != null) {
                    Logger.log(LogLevel.INFO, "Timer timed out. sdkTransactionID: " + sdkTransactionId);
                    onTimeout.run();
                }
            } catch (InterruptedException e) {
                Logger.log(LogLevel.INFO, "Timer interrupted. sdkTransactionID: " + sdkTransactionId);
            }
        }, "trn-timeout-" + sdkTransactionId + "-" + threadCounter++);
    }

    public synchronized void start() {
        // A Thread can only be started once, so after cancel resets started, the state check keeps
        // start from running it again.
        if (!started && thread.getState() == Thread.State.NEW) {
            thread.start();
            started = true;
        }
    }

    public synchronized void cancel() {
        thread.interrupt();
        started = false;
    }
}
