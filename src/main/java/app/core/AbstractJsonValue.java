/*
 * Base for JSON tree values that are not containers: iteration goes through the final iterator(),
 * which hands off to createIterator(), an empty iterator unless a subclass overrides it.
 */
package app.core;

import com.fasterxml.jackson.core.TreeNode;

import java.util.Iterator;

public abstract class AbstractJsonValue extends SerializableValue.Base implements TreeNode, Iterable {
    @Override
    public boolean k() {
        return false;
    }

    public boolean isContainer() {
        return false;
    }

    public abstract String asText();

    @Override // java.lang.Iterable
    public final Iterator iterator() {
        return createIterator();
    }

    public Iterator createIterator() {
        return IteratorUtils.emptyIterator();
    }
}
