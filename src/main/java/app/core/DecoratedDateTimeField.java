/*
 * Wraps a Joda-Time DateTimeField under a field type given by the caller, so the reported type can
 * differ from the wrapped field's own type. The constructor validates the wrapped field before
 * storing it, and each overridden query and add then reads that stored delegate, so its units,
 * range and duration fields apply unless a subclass replaces them.
 */
package app.core;

import org.joda.time.DateTimeField;
import org.joda.time.DateTimeFieldType;
import org.joda.time.DurationField;
import org.joda.time.field.BaseDateTimeField;

/**
 * Forwards every shown field operation unchanged to delegate. Subclasses override only what they
 * alter. isSupported stays the base class's true, which the constructor's check guarantees.
 */
public abstract class DecoratedDateTimeField extends BaseDateTimeField {

    public final DateTimeField delegate;

    /**
     * A null or unsupported field is rejected with IllegalArgumentException, so delegate is never
     * null once construction succeeds.
     */
    public DecoratedDateTimeField(DateTimeField dateTimeField, DateTimeFieldType dateTimeFieldType) {
        super(dateTimeFieldType);
        if (dateTimeField == null) {
            throw new IllegalArgumentException("The field must not be null");
        } else if (!dateTimeField.isSupported()) {
            throw new IllegalArgumentException("The field must be supported");
        } else {
            this.delegate = dateTimeField;
        }
    }

    @Override
    public long add(long instant, int value) {
        return this.delegate.add(instant, value);
    }

    public final DateTimeField getDelegate() {
        return this.delegate;
    }

    @Override
    public int get(long instant) {
        return this.delegate.get(instant);
    }

    @Override
    public DurationField getDurationField() {
        return this.delegate.getDurationField();
    }

    @Override
    public int getMinimumValue() {
        return this.delegate.getMinimumValue();
    }

    @Override
    public int getMaximumValue() {
        return this.delegate.getMaximumValue();
    }

    @Override
    public DurationField getRangeDurationField() {
        return this.delegate.getRangeDurationField();
    }
}
