package app.core;

import org.joda.time.DateTimeFieldType;

/**
 * Forwards every shown field operation unchanged to delegate. Subclasses override only what they
 * alter.
 */
public abstract class DecoratedDateTimeField extends AbstractDateTimeField {

    public final DateField delegate;

    public DecoratedDateTimeField(DateField dateTimeField, DateTimeFieldType dateTimeFieldType) {
        super(dateTimeFieldType);
        // Rejects a null or unsupported delegate here. As a result, delegate is never null and
        // every forwarded call below has a usable target.
        if (dateTimeField == null) {
            throw new IllegalArgumentException("The field must not be null");
        } else if (!dateTimeField.isFieldSupported()) {
            throw new IllegalArgumentException("The field must be supported");
        } else {
            this.delegate = dateTimeField;
        }
    }

    @Override
    public long add(long instant, int value) {
        return this.delegate.add(instant, value);
    }

    public final DateField getDelegate() {
        return this.delegate;
    }

    @Override
    public int get(long instant) {
        return this.delegate.get(instant);
    }

    @Override
    public DurationSpan getDurationField() {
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
    public DurationSpan getRangeDurationField() {
        return this.delegate.getRangeDurationField();
    }

    @Override
    public boolean isSupported() {
        // Forwards isSupported, which is a different call from the isFieldSupported check the
        // constructor used.
        return this.delegate.isSupported();
    }
}
