package app.core;

/**
 * Pairs an annotation list with the property it annotates.
 */
public final class AnnotatedProperty extends AnnotatedElementBase implements CoroutineElementMarker{

    public final PropertyElement property;

    /**
     * Both arguments pass through em3.g before the superclass constructor runs.
     */
    public AnnotatedProperty(AnnotationList annotations, PropertyElement correspondingProperty) {
        em3.g(annotations, "annotations");
        em3.g(correspondingProperty, "correspondingProperty");
        super(annotations);
        this.property = correspondingProperty;
    }

}
