package app.core;

import java.util.List;

/**
 * Receives A/B test parameters as "experiment=group" entries: those now set and those dropped.
 */
public interface ParamsListener {
    void updateParams(List<String> setParams, List<String> unsetParams);
}
