/*
 * Each get casts factory to TypedValueSource, fetches a SourceValue and returns it wrapped in a
 * new WrappedValue.
 */
package app.core;

public final class WrappedValueProvider implements ValueProvider {
   public final ValueSource factory;

   public WrappedValueProvider(ValueSource factory) {
      this.factory = factory;
   }

   @Override
   public final Object get() {
      SourceValue value = ((TypedValueSource) this.factory).get();
      return new WrappedValue(value);
   }
}
