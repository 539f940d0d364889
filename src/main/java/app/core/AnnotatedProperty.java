/*
 * Pairs a set of annotations, handed to the superclass, with the property descriptor they belong
 * to.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotatedImpl;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations;

public final class AnnotatedProperty extends AnnotatedImpl implements CoroutineElementMarker{

    /**
     * Holds the correspondingProperty argument, which cannot be null once construction finishes
     * because the constructor rejects null.
     */
    public final PropertyDescriptor property;

    /**
     * Both arguments are checked for null right after the superclass constructor runs.
     */
    public AnnotatedProperty(Annotations annotations, PropertyDescriptor correspondingProperty) {
        super(annotations);
        Intrinsics.checkNotNullParameter(annotations, "annotations");
        Intrinsics.checkNotNullParameter(correspondingProperty, "correspondingProperty");
        this.property = correspondingProperty;
    }

}
