/*
 * Helpers for script objects: keyIterator wraps a map's key iterator, and invokeFunction calls an
 * object's member function by name, falling back to a built-in hasOwnProperty when the object has
 * no member of that name.
 */
package app.core;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class ScriptObjects {
    public static Iterator keyIterator(Map map) {
        return new KeySetIterator(map.keySet().iterator());
    }

    public static ScriptValue invokeFunction(ScriptObject target, ScriptValue function, ScriptContext context, List args) {
        if (target.has(function.asString())) {
            ScriptValue member = target.get(function.asString());
            if (member instanceof ScriptFunction) {
                return ((ScriptFunction) member).invoke(context, args);
            }
            throw new IllegalArgumentException(String.format("%s is not a function", function.asString()));
        } else if (
                !"hasOwnProperty".equals(function.asString())) {
            throw new IllegalArgumentException(String.format("Object has no function %s", function.asString()));
        } else {
            ArgChecks.checkArgCount("hasOwnProperty", 1, args);
            return target.has(context.evaluate((ScriptValue) args.get(0)).asString()) ? ScriptValue.TRUE : ScriptValue.FALSE;
        }

    }
}
