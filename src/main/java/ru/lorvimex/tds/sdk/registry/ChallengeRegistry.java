package ru.lorvimex.tds.sdk.registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Handlers of the open challenges by SDK transaction id, so that a challenge screen finds its
 * transaction.
 */
public final class ChallengeRegistry {
    public static final Map<String, ChallengeActionHandler> handlers = new ConcurrentHashMap<>();

    public static void register(String sdkTransactionId, ChallengeActionHandler handler) {
        handlers.put(sdkTransactionId, handler);
    }

    public static void unregister(String sdkTransactionId) {
        handlers.remove(sdkTransactionId);
    }

    public static ChallengeActionHandler find(String sdkTransactionId) {
        return sdkTransactionId == null ? null : handlers.get(sdkTransactionId);
    }
}
