package app.core;

import kotlin.reflect.jvm.internal.impl.types.model.KotlinTypeMarker;

/**
 * Adds nothing to KotlinTypeMarker beyond narrowing the type.
 */
public interface TypeMarker extends KotlinTypeMarker {
}
