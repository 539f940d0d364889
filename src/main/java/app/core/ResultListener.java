/*
 * Callback that receives one result value together with a map of parameters.
 */
package app.core;

import java.util.Map;

public interface ResultListener {
	void onResult(Object value, Map params);
}
