/*
 * Defines ad token flags and their defaults in a static initializer; only the trustless token
 * timeout, default 2000 ms, is kept in a field for callers.
 */
package app.core;

public abstract class AdsTokenFlags {
    public static final FlagDefinition trustlessTokenTimeoutMillis;

    static {
        FlagDefinition.booleanFlag("gads:invalidate_token_at_refresh_start", true);
        FlagDefinition.booleanFlag("gms:expose_token_for_gma:enabled", true);
        FlagDefinition.booleanFlag("gads:referesh_rate_limit", false);
        trustlessTokenTimeoutMillis = FlagDefinition.longFlag("gads:timeout_for_trustless_token:millis", 2000L);
        FlagDefinition.booleanFlag("gads:token_anonymization:enabled", false);
        // 3600000 * 3 is 10,800,000 ms, which is three hours.
        FlagDefinition.longFlag("gads:cached_token:ttl_millis", 3600000 * 3);
    }
}
