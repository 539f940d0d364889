/*
 * Abstract sink for JSON reader input, with one mutable static slot for a shared instance.
 */
package app.core;

import com.google.gson.stream.JsonReader;

public abstract class EventDispatcher {
   public static EventDispatcher instance;

   public abstract void dispatch(JsonReader jsonInput);
}
