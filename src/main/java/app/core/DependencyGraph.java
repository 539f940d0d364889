/*
 * A directed graph of arbitrary nodes, each mapped to the list of nodes it points to, or to null
 * while it has none, with edge lists recycled through a small pool. Nodes must be added with
 * addNode before addEdge can link them. clear returns every list to the pool. topologicalSort runs
 * a depth-first search from each node and returns an order in which every node comes after all
 * nodes in its list, or throws when a cycle exists.
 */
package app.core;

import androidx.collection.SimpleArrayMap;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class DependencyGraph {
    /**
     * Keeps at most 10 released lists for reuse; obtainList creates a new list when the pool is
     * empty.
     */
    public final Pools.Pool nodePool = new Pools.SimplePool(10);
    public final SimpleArrayMap adjacency = new SimpleArrayMap();
    public final ArrayList sortedResult = new ArrayList();
    public final HashSet visited = new HashSet();

    public void addEdge(Object node, Object successor) {
        if (!this.adjacency.containsKey(node) || !this.adjacency.containsKey(successor)) {
            throw new IllegalArgumentException("All nodes must be present in the graph before being added as an edge");
        }
        ArrayList successors = (ArrayList) this.adjacency.get(node);
        if (successors == null) {
            successors = obtainList();
            this.adjacency.put(node, successors);
        }
        // The list is never checked for duplicates, so adding the same edge twice stores the
        // successor twice.
        successors.add(successor);
    }

    public void addNode(Object node) {
        if (this.adjacency.containsKey(node)) {
            return;
        }
        this.adjacency.put(node, null);
    }

    public void clear() {
        int size = this.adjacency.size();
        for (int i = 0; i < size; i++) {
            ArrayList list = (ArrayList) this.adjacency.valueAt(i);
            if (list != null) {
                releaseList(list);
            }
        }
        this.adjacency.clear();
    }

    public boolean containsNode(Object node) {
        return this.adjacency.containsKey(node);
    }

    // Depth-first visit; a node met again while still on the current path means a cycle.
    public final void visitNode(Object node, ArrayList sortResult, HashSet visited) {
        if (sortResult.contains(node)) {
            return;
        }
        // For edges A to B and B to A, visiting A puts A on the path, then B, then meets A again
        // on the path and throws. Recursion depth grows with the length of the longest path.
        if (visited.contains(node)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        visited.add(node);
        ArrayList arrayList = (ArrayList) this.adjacency.get(node);
        if (arrayList != null) {
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                visitNode(arrayList.get(i), sortResult, visited);
            }
        }
        visited.remove(node);
        sortResult.add(node);
    }

    public final ArrayList obtainList() {
        ArrayList arrayList = (ArrayList) this.nodePool.acquire();
        return arrayList == null ? new ArrayList() : arrayList;
    }

    public List getSuccessors(Object node) {
        return (List) this.adjacency.get(node);
    }

    /**
     * Returns null, not an empty list, when no node points to the given node.
     */
    public List getPredecessors(Object node) {
        int size = this.adjacency.size();
        ArrayList arrayList = null;
        for (int i = 0; i < size; i++) {
            ArrayList list = (ArrayList) this.adjacency.valueAt(i);
            if (list != null && list.contains(node)) {
                if (arrayList == null) {
                    arrayList = new ArrayList();
                }
                arrayList.add(this.adjacency.keyAt(i));
            }
        }
        return arrayList;
    }

    /**
     * Returns the shared sortedResult list itself, which the next call clears and refills. For
     * edges A to B and B to C, the result is C, B, A.
     */
    public ArrayList topologicalSort() {
        this.sortedResult.clear();
        this.visited.clear();
        int size = this.adjacency.size();
        for (int i = 0; i < size; i++) {
            visitNode(this.adjacency.keyAt(i), this.sortedResult, this.visited);
        }
        return this.sortedResult;
    }

    public boolean hasPredecessor(Object node) {
        int size = this.adjacency.size();
        for (int i = 0; i < size; i++) {
            ArrayList list = (ArrayList) this.adjacency.valueAt(i);
            if (list != null && list.contains(node)) {
                return true;
            }
        }
        return false;
    }

    public final void releaseList(ArrayList list) {
        list.clear();
        this.nodePool.release(list);
    }
}
