package app.core;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards A/B test parameter changes to analytics. Throws if called before initialize() assigns
 * analytics.
 */
public final class AnalyticsParamsListener implements ParamsListener {
    @Override
    public void updateParams(List setParams, List unsetParams) {
        AnalyticsClient analytics = AppContainer.peekAnalytics();
        if (analytics == null) {
            Intrinsics.throwUninitializedPropertyAccessException("analytics");
            analytics = null;
        }
        analytics.updateParams(setParams, unsetParams);
    }
}
