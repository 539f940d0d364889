/*
 * Delivers the stored ResultData to each ResultListener passed to accept, handing over its primary
 * value and its secondary value cast to Map.
 */
package app.core;

import java.util.Map;

public final class ResultConsumer implements ValueConsumer {
    public final ResultData resultData;

    public ResultConsumer(ResultData resultData) {
        this.resultData = resultData;
    }

    @Override // app.core.ValueConsumer
    public final void accept(Object obj) {
        ResultData data = this.resultData;
        ((ResultListener) obj).onResult(data.getPrimary(), (Map) data.getSecondary());
    }
}
