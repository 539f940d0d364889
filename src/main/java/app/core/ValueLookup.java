/*
 * Returns the Value stored for a string key.
 */
package app.core;

public interface ValueLookup {

    Value lookup(String key);

}
