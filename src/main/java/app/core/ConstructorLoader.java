package app.core;

import java.lang.reflect.Constructor;

/**
 * Loads the constructor of an optional extension class (ClassNotFoundException when absent).
 */
public interface ConstructorLoader {
    Constructor loadConstructor() throws Exception;
}
