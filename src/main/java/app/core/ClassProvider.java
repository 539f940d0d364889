package app.core;

/**
 * Reports the class that an object provider stands for.
 */
public interface ClassProvider {
    Class getTargetClass();
}
