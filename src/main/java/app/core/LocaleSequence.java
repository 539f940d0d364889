/*
 * Read-only, indexed collection of Locale values with a tag and attached data.
 */
package app.core;

import java.util.Locale;

public interface LocaleSequence {

    String getTag();

    Object getData();

    Locale get(int index);

    boolean isEmpty();

    int size();
}
