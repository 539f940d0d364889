/*
 * Turns A/B test parameter updates, given as key=value strings, into one map of user properties
 * and sends it to the analytics client in a single call.
 */
package app.core;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards A/B test parameter changes to analytics as user properties. Throws if called before
 * initialize() assigns analytics.
 */
public final class AnalyticsParamsListener implements ParamsListener {
    @Override
    public void updateParams(List<String> setParams, List<String> unsetParams) {
        AnalyticsClient analytics = AppContainer.peekAnalytics();
        if (analytics == null) {
            Intrinsics.throwUninitializedPropertyAccessException("analytics");
            analytics = null;
        }
        Map<String, Object> properties = new HashMap<>();
        // Unset keys map to null first; the set loop runs after, so a key in both lists keeps its
        // set value.
        for (String param : unsetParams) {
            properties.put(param.split("=", 2)[0], null);
        }
        for (String param : setParams) {
            // A limit of 2 splits only at the first '=': "a=b=c" gives key "a" and value "b=c",
            // and a string with no '=' gives a null value.
            String[] pair = param.split("=", 2);
            properties.put(pair[0], pair.length > 1 ? pair[1] : null);
        }
        analytics.updateUserProperties(properties);
    }
}
