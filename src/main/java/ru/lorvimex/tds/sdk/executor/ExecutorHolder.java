package ru.lorvimex.tds.sdk.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared background executor of the SDK's network exchanges.
 */
public final class ExecutorHolder {
    public static final ExecutorService executor = Executors.newCachedThreadPool();
}
