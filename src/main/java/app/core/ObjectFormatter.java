/*
 * Writes a value to an Appendable in a given FormatStyle; appending may throw IOException.
 */
package app.core;

import java.io.IOException;

public interface ObjectFormatter {
    public void format(Object value, Appendable appendable, FormatStyle style) throws IOException;
}
