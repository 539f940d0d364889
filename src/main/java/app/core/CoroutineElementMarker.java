package app.core;

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotated;

/**
 * Adds no members and only extends Annotated.
 */
public interface CoroutineElementMarker extends Annotated {
}
