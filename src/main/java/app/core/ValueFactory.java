/*
 * Forwards create to t77.a with the given int and returns its sx4.
 */
package app.core;

import app.core.sx4;
import app.core.t77;

public abstract class ValueFactory {
    public static final sx4 create(int id) {
        return t77.a(id);
    }
}
