/*
 * Abstract builder whose setters return the builder for chaining, before build yields a
 * BuiltRequest.
 */
package app.core;

public abstract class RequestBuilder2 {
   public abstract RequestBuilder2 setLabel(String label);

   public abstract RequestBuilder2 setNumber(int number);

   public abstract BuiltRequest build();
}
