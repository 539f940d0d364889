// Stand-in for Firebase Realtime Database's Query: listens to the children of one path.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Map;

public class Query {
    final FirebaseDatabase database;
    final String path;

    Query(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /** Reports each present child as added, then every later change under the path. */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        synchronized (database) {
            database.listeners.computeIfAbsent(path, p -> new ArrayList<>()).add(listener);
        }
        Object node = database.get(path);
        if (node instanceof Map) {
            for (Map.Entry<?, ?> child : new ArrayList<>(((Map<?, ?>) node).entrySet())) {
                listener.onChildAdded(new DataSnapshot(String.valueOf(child.getKey()), child.getValue()), null);
            }
        }
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        synchronized (database) {
            if (database.listeners.containsKey(path)) {
                database.listeners.get(path).remove(listener);
            }
        }
    }
}
