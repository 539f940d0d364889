/*
 * Value representation holding one property name and its type, both checked for null when
 * constructed. contains matches only that one name, and toPairs returns a one-element list pairing
 * the name with the type. It passes null to its base constructor.
 */
package app.core;

import java.util.List;

public final class InlineClassRepresentation extends ValueRepresentation {
    public final PropertyName underlyingPropertyName;
    public final BaseTypeMarker underlyingType;

    public InlineClassRepresentation(PropertyName underlyingPropertyName, BaseTypeMarker underlyingType) {
        super(null);
        NullChecks.checkParameter(underlyingPropertyName, "underlyingPropertyName");
        NullChecks.checkParameter(underlyingType, "underlyingType");
        this.underlyingPropertyName = underlyingPropertyName;
        this.underlyingType = underlyingType;
    }

    @Override
    public boolean contains(PropertyName name) {
        // The argument is checked before comparing, like the constructor arguments.
        NullChecks.checkParameter(name, "name");
        return NullChecks.areEqual(this.underlyingPropertyName, name);
    }

    @Override
    public List toPairs() {
        // The list has exactly one pair, built from the two fields on each call.
        return ListUtils.listOf(PairFactory.of(this.underlyingPropertyName, this.underlyingType));
    }

    public final PropertyName getUnderlyingPropertyName() {
        return this.underlyingPropertyName;
    }

    public final BaseTypeMarker getUnderlyingType() {
        return this.underlyingType;
    }

    @Override
    public String toString() {
        return "InlineClassRepresentation(underlyingPropertyName=" + this.underlyingPropertyName + ", underlyingType=" + this.underlyingType + ")";
    }
}
