// Stand-in for Firebase Realtime Database (the SDK is not served by the registry): one in-memory tree
// in this process. Writes are kept; child listeners hear of adds, changes and removals at once.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Listeners run on the writing thread before set returns, while the SDK delivers them on the main
 * thread.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    final Map<String, Object> root = new LinkedHashMap<>();
    final Map<String, List<ChildEventListener>> listeners = new HashMap<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, normalize(path));
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    static String normalize(String path) {
        StringBuilder out = new StringBuilder();
        for (String part : path.split("/")) {
            if (part.isEmpty()) continue;
            if (out.length() > 0) out.append('/');
            out.append(part);
        }
        return out.toString();
    }

    /** The value at the path: a Map for a node with children, else a leaf, or null. */
    synchronized Object get(String path) {
        Object node = root;
        if (path.isEmpty()) return node;
        for (String part : path.split("/")) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(part);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    void set(String path, Object value) {
        String parent;
        String key;
        Object old;
        synchronized (this) {
            int cut = path.lastIndexOf('/');
            parent = cut < 0 ? "" : path.substring(0, cut);
            key = path.substring(cut + 1);
            Map<String, Object> node = root;
            if (!parent.isEmpty()) {
                for (String part : parent.split("/")) {
                    Object next = node.get(part);
                    if (!(next instanceof Map)) {
                        next = new LinkedHashMap<String, Object>();
                        node.put(part, next);
                    }
                    node = (Map<String, Object>) next;
                }
            }
            // Removing a last child leaves its empty parent map, whereas the SDK drops empty
            // nodes.
            old = value == null ? node.remove(key) : node.put(key, value);
        }
        // Only listeners on the direct parent hear of a write; ancestors get no onChildChanged,
        // unlike the SDK.
        for (ChildEventListener listener : listenersOf(parent)) {
            if (value == null) {
                if (old != null) listener.onChildRemoved(new DataSnapshot(key, old));
            } else if (old == null) {
                listener.onChildAdded(new DataSnapshot(key, value), null);
            } else {
                listener.onChildChanged(new DataSnapshot(key, value), null);
            }
        }
    }

    synchronized List<ChildEventListener> listenersOf(String path) {
        List<ChildEventListener> list = listeners.get(path);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }
}
