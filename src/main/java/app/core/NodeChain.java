/*
 * Contract for a chain that takes Node values through push and ChainItem values through insert,
 * and offers peek, clear and size; each Node links to a next Node and carries a ChainItem.
 */
package app.core;

public interface NodeChain {
    void push(Node node);
    ChainItem peek();
    void insert(ChainItem item);
    void clear();
    int size();

    public interface Node {
        Node next();
        ChainItem getItem();
    }
}
