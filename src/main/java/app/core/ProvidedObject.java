package app.core;

/**
 * Target class reported by ObjectClassProvider.
 */
public class ProvidedObject {
}
