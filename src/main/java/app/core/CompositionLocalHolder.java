/*
 * Abstract holder whose subclasses supply the value that getProvidedValue returns.
 */
package app.core;

public abstract class CompositionLocalHolder {


    public abstract androidx.compose.runtime.o_2 getProvidedValue();

}
